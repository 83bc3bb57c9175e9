/*
 * Gives activities a white status bar with dark icons on API 23 and above, set in onCreate. It
 * first tries a vendor dark-mode extra flag reached by reflection. If any step of that throws, or
 * the window is null, it uses the standard light-status-bar flag instead. Subclasses get this by
 * calling super.onCreate, and setTransparentStatusBar is an opt-in way to lay content under a
 * transparent bar.
 */
package com.solrarix.red.wallet.page

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.qgame.qhongbao.R

open class BaseActivity : AppCompatActivity() {
    /**
     * Each write to systemUiVisibility replaces the whole flag set. So calling this after
     * super.onCreate drops the light-status-bar flag set there, and its transparent colour
     * replaces the white.
     */
    fun setTransparentStatusBar() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        if (Build.VERSION.SDK_INT >= 23) {
            window.statusBarColor = resources.getColor(R.color.white)
            // 先尝试 MIUI 的状态栏深色模式，失败时只使用系统的浅色状态栏标志
            var result = false
            try {
                if (window != null) {
                    val windowManager = window::class.java
                    try {
                        val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                        val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                        val darkModeFlag = field.getInt(layoutParams)
                        val setExtraFlags = windowManager.getMethod("setExtraFlags", Int::class.java, Int::class.java)
                        // Passing the flag as both value and mask sets only that bit.
                        setExtraFlags.invoke(window, darkModeFlag, darkModeFlag)
                        if (Build.VERSION.SDK_INT >= 23) {
                            try {
                                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            } catch (ignored: Throwable) {
                            }
                        }
                        result = true
                    } catch (ignored: Throwable) {
                    }
                }
            } finally {
                if (!result) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                }
            }
        }

    }
}
