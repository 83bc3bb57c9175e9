/*
 * Shows mission rows, each with a title carrying its progress, a progress bar and a status button,
 * all filled from the missions list. onCreateViewHolder inflates item_mission into a
 * MissionViewHolder that caches the three views, and onBindViewHolder casts back to that holder.
 * Taps on started missions send the row's MissionItem to listener.
 */
package app.wallet.mission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.callbacks.ClickListener
import app.util.UiUtils.bindClick
import com.solrarix.red.common.bean.MissionItem
import com.solrarix.red.wallet.contant.MissionStatusEnum
import com.qgame.qhongbao.R

class MissionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: ClickListener<MissionItem>? = null

    /**
     * Read directly by the adapter, so replacing or editing the list does not refresh any row by
     * itself.
     */
    var missions: MutableList<MissionItem> = mutableListOf()

    override fun getItemCount() = missions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MissionViewHolder).let { viewHolder ->
            val item = missions[position]
            // Captured at bind time, so a row calls the listener present when it was bound; a
            // listener set later reaches it only on the next bind.
            val currentListener = listener
            // For title Watch with current_progress 2 and max_progress 5 this reads Watch(2/5),
            // and the bar gets max 5 and progress 2.
            viewHolder.nameView.text = item.title + "(" + "${item.current_progress}" + "/" + "${item.max_progress}" + ")"
            viewHolder.progressBar.max = item.max_progress
            viewHolder.progressBar.progress = item.current_progress
            // Set on every bind because holders are reused; the finished branch turns it off again
            // below.
            viewHolder.statusButton.isClickable = true
            if (item.status == MissionStatusEnum.MISSION_START.value) {
                // These two mission names get the claim label; every other started mission gets
                // the go-and-complete label.
                if (item.mission == "FeelingLuckyRedEnvelope" || item.mission == "LuckyRedEnvelope") {
                    viewHolder.statusButton.text = "领取"
                } else {
                    viewHolder.statusButton.text = "去完成"
                }
                viewHolder.statusButton.setBackgroundResource(R.drawable.red_wallet_list_round_light_bg)
                viewHolder.statusButton.bindClick {
                    currentListener?.onClick(item)
                }
            } else if (item.status == MissionStatusEnum.MISSION_DONE.value) {
                viewHolder.statusButton.isClickable = false
                viewHolder.statusButton.text = "已完成"
                viewHolder.statusButton.setBackgroundResource(R.drawable.shape_grey_btn_bg)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_mission, parent, false)
        return MissionViewHolder(root)
    }

    class MissionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val nameView: TextView = itemView.findViewById(R.id.missionNameView)

        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBarView)

        val statusButton: Button = itemView.findViewById(R.id.statusButton)
    }
}
