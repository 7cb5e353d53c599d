/*
 * Tracks every open activity, in the order they opened, so all of them can be finished at once.
 */
package com.prirerex.xiaoyi.base

import android.app.Activity

/** The stack of open activities, fed by BaseActivity. */
object AppManager {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // Loops over a copy, since finishing can lead to removeActivity changing the list during
        // the loop.
        for (activity in ArrayList(activities)) activity.finish()
        activities.clear()
    }
}
