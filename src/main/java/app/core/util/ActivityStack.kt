package app.core.util

import android.app.Activity

/**
 * The app's live activities, oldest first; LifecycleHelper keeps it.
 */
class ActivityStack private constructor() {
    val activities: MutableList<Activity> = ArrayList()

    companion object {
        private val INSTANCE = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack = INSTANCE
    }
}
