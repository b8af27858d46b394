package app.core

import android.app.Activity
import java.util.Stack

/**
 * Keeps live activities so that finishAll can close every screen at once.
 */
class ActivityStack {

    private var activities: Stack<Activity>? = Stack()

    fun push(activity: Activity?) {
        if (activities == null) {
            activities = Stack()
        }
        if (activity != null) {
            activities?.add(activity)
        }
    }

    /**
     * Drops a destroyed activity from the stack.
     */
    fun remove(activity: Activity?) {
        activities?.remove(activity)
    }

    /**
     * Finishes every stacked activity of the given class and drops it from the stack.
     */
    fun finishActivity(cls: Class<*>) {
        activities?.filter { it.javaClass == cls }?.forEach {
            it.finish()
            activities?.remove(it)
        }
    }

    fun finishAll() {
        if (activities == null) {
            return
        }

        // finish() does not remove an activity from the stack, so the stack is cleared after the
        // loop to drop the references.
        for (activity in activities!!) {
            activity.finish()
        }
        activities?.clear()
    }

    companion object {

        // created lazily on first access
        @JvmStatic
        var instance: ActivityStack? = null
            /**
             * The getter is synchronized so concurrent first calls create only one instance.
             */
            @Synchronized get() {
                if (field == null) {
                    field = ActivityStack()
                }

                return field
            }
            private set
    }
}
