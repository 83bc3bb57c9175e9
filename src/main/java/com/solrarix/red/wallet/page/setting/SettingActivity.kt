/*
 * Builds the profile settings screen. Tapping the user id sends a tracking event and copies the id
 * to the clipboard. Each profile delivered by ProfileStore rebuilds the screen: header fields are
 * refreshed, the scroll container is cleared, and three groups of rows (profile, settings, about)
 * are added with a spacer after each, ending with a bottom view. Clickable rows pass numbered
 * click listeners bound to this activity. The sound row uses a plain item view, while the others
 * use the arrow variant.
 */
package com.solrarix.red.wallet.page.setting

import com.google.android.material.appbar.MaterialToolbar
import android.widget.TextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import app.util.UiUtils.bindClick
import app.util.UiUtils.showToast
import app.core.AppContext
import app.core.ProfileStore
import app.util.SharedPreferencesUtil
import app.setting.ui.SettingBottomView
import app.red.ui.page.setting.SettingItemClickListener
import app.setting.ui.SettingItemData
import app.setting.ui.SettingItemView
import app.setting.ui.SettingArrowItemView
import app.setting.ui.SettingsClickTracker
import app.track.Tracker
import com.bumptech.glide.Glide
import com.solrarix.red.common.bean.Profile
import com.solrarix.red.wallet.page.BaseActivity
import com.qgame.qhongbao.R
import java.math.RoundingMode
import java.text.NumberFormat

class SettingActivity: BaseActivity() {

    var hasLoaded = false

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        findViewById<MaterialToolbar>(R.id.materialToolbar).setNavigationOnClickListener { onBackPressed() }

        // The handler re-reads loginData on each tap, and the !! throws if no login data is
        // stored.
        findViewById<TextView>(R.id.userIdView).bindClick {
            // Report the copy click before copying the user id
            val event = Tracker.ActionEvent()
            event.eventName = "pu_copy_click"
            event.platform = "android"
            event.pageName = "SettingsPage"
            event.module = "SettingsPage"
            event.actionName = "tap"
            event.extendInfo = null
            event.send()
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The label "userId" only describes the clip; the pasted text is the numeric id as a
            // string.
            val clip = ClipData.newPlainText("userId", SharedPreferencesUtil.get().loginData!!.user_id.toString())
            clipboard.setPrimaryClip(clip)
            showToast("复制成功!")
        }

        // Everything below runs inside the observer callback, so each delivered profile rebuilds
        // the header and all rows from scratch.
        ProfileStore.observeProfile(this, Observer<Profile> { profile ->
            Glide.with(this).load(profile.avatar).placeholder(R.mipmap.icon_default_image).into(findViewById<ImageView>(R.id.userAvatorView))
            findViewById<TextView>(R.id.userNameView).text = profile.nick_name
            // The ID text comes from stored login data, not from the profile, and uses the same !!
            // as the copy handler.
            findViewById<TextView>(R.id.userIdView).text = "ID: " + SharedPreferencesUtil.get().loginData!!.user_id.toString()

            // Clearing first keeps a later profile from stacking a second copy of every row below
            // the first.
            findViewById<LinearLayout>(R.id.scrollContentView).removeAllViews()

            // Cash is given in cents; show it with two decimals, rounded down
            val cash = profile.cash * 1.0 / 100
            val nf = NumberFormat.getInstance()
            // Setting both minimum and maximum to two pads whole amounts: cash 500 becomes 5.0,
            // shown as 5.00.
            nf.maximumFractionDigits = 2
            nf.minimumFractionDigits = 2
            // FLOOR cuts off any extra digits instead of rounding them up.
            nf.roundingMode = RoundingMode.FLOOR
            // Without grouping, cash 1234567 shows as 12345.67 rather than 12,345.67.
            nf.isGroupingUsed = false

            // showDivide = false is set only on the last row of each group.
            val profileList = arrayOf(
                SettingItemData(
                    iconRes = R.mipmap.personal_icon_wallet,
                    title = AppContext.application.getString(R.string.setting_wallet),
                    subtitle = "${nf.format(cash)}元",
                    onClick = SettingItemClickListener(0, this)
                ),
                SettingItemData(
                    iconRes = R.mipmap.personal_icon_group,
                    title = AppContext.application.getString(R.string.setting_group),
                    subtitle = profile.group_id.toString()
                ),
                SettingItemData(
                    iconRes = R.mipmap.personal_icon_people,
                    title = AppContext.application.getString(R.string.setting_person),
                    subtitle = profile.group_people.toString()
                ),
                SettingItemData(
                    iconRes = R.mipmap.personal_icon_ranking,
                    title = AppContext.application.getString(R.string.setting_rang),
                    showDivide = false,
                    onClick = SettingItemClickListener(1, this)
                )
            )

            val settingList = arrayOf(
                SettingItemData(
                    iconRes = R.mipmap.personal_icon_sound_effect,
                    title = AppContext.application.getString(R.string.setting_sound),
                    onClick = SettingsClickTracker
                ),
                SettingItemData(
                    iconRes = R.mipmap.personal_icon_version,
                    title = AppContext.application.getString(R.string.setting_version),
                    subtitle = "1.2.0.1",
                    onClick = SettingItemClickListener(2, this)
                ),
                SettingItemData(
                    iconRes = R.mipmap.icon_customer_serviceqq,
                    title = AppContext.application.getString(R.string.setting_customer_qq),
                    subtitle = profile.service_qq,
                    onClick = SettingItemClickListener(3, this)
                ),
                SettingItemData(
                    iconRes = R.mipmap.icon_raiders,
                    title = AppContext.application.getString(R.string.setting_rule),
                    showDivide = false,
                    onClick = SettingItemClickListener(4, this)
                )
            )

            val aboutList = arrayOf(
                SettingItemData(
                    iconRes = R.mipmap.icon_policy_user,
                    title = AppContext.application.getString(R.string.setting_policy_user),
                    onClick = SettingItemClickListener(5, this)
                ),
                SettingItemData(
                    iconRes = R.mipmap.icon_policy_privacy,
                    title = AppContext.application.getString(R.string.setting_policy_privacy),
                    showDivide = false,
                    onClick = SettingItemClickListener(6, this)
                )
            )


            // Rows are added in array order, so array order is on-screen order.
            profileList.forEach { findViewById<LinearLayout>(R.id.scrollContentView).addView(SettingArrowItemView(this, it)) }

            // The view is inflated against findViewById<LinearLayout>(R.id.scrollContentView) so it gets its layout params, then
            // added explicitly.
            LayoutInflater.from(this).inflate(R.layout.view_space, findViewById<LinearLayout>(R.id.scrollContentView), false).let { spacingView ->
                findViewById<LinearLayout>(R.id.scrollContentView).addView(spacingView)
            }

            settingList.forEach {
                // The sound row is recognised by comparing its title with the same string
                // resource, so it gets SettingItemView instead of the arrow variant; the match
                // holds as long as both titles come from R.string.setting_sound.
                if (AppContext.application.getString(R.string.setting_sound) == it.title) {
                    findViewById<LinearLayout>(R.id.scrollContentView).addView(SettingItemView(this, it))
                } else {
                    findViewById<LinearLayout>(R.id.scrollContentView).addView(SettingArrowItemView(this, it))
                }
            }

            // Same spacer as after the profile group; each inflate call makes a fresh view, since
            // one view cannot be added to a parent twice.
            LayoutInflater.from(this).inflate(R.layout.view_space, findViewById<LinearLayout>(R.id.scrollContentView), false).let { spacingView ->
                findViewById<LinearLayout>(R.id.scrollContentView).addView(spacingView)
            }

            aboutList.forEach { findViewById<LinearLayout>(R.id.scrollContentView).addView(SettingArrowItemView(this, it)) }

            // A third spacer separates the about group from the bottom view.
            LayoutInflater.from(this).inflate(R.layout.view_space, findViewById<LinearLayout>(R.id.scrollContentView), false).let { spacingView ->
                findViewById<LinearLayout>(R.id.scrollContentView).addView(spacingView)
            }

            // Type 17 is the share row, which opens the invite page.
            findViewById<LinearLayout>(R.id.scrollContentView).addView(SettingBottomView(this, 17))
        })
    }

}
