/*
 * Shows the user's level number and avatar in a horizontal row inflated from a layout, and keeps
 * both current by observing ProfileStore for the lifetime of the hosting activity. Each profile
 * update rewrites the level text and starts a fresh Glide load for the avatar image.
 */
package com.solrarix.red.wallet.page.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.core.ProfileStore
import com.bumptech.glide.Glide
import com.solrarix.red.common.bean.Profile
import com.solrarix.red.wallet.R
import java.util.Objects

class HomeLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context)
            .inflate(com.qgame.qhongbao.R.layout.view_button_home_level, this, true)
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException
        // while the view is being built; the observer is registered with that activity as its
        // owner.
        ProfileStore.observeProfile(context as AppCompatActivity, Observer<Profile> { profile ->
            findViewById<AppCompatTextView>(R.id.levelTextView).text = "${profile.level}"
            val activity = context as FragmentActivity
            Objects.requireNonNull(
                activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed)."
            )
            // The avatar URL is read from ProfileStore.profile, not from the profile passed
            // to the observer.
            Glide.with(activity).load(ProfileStore.profile?.avatar).placeholder(com.qgame.qhongbao.R.mipmap.icon_default_image).into(findViewById<AppCompatImageView>(R.id.userAvatorView))
        })

    }
}
