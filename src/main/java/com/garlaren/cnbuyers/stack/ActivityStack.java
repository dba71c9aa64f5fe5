/*
 * Keeps a static stack of activities so any code can reach the top one or finish groups of them.
 * The finishing helpers remove entries and call finish. exitApp finishes everything, kills the
 * package's background processes and ends the process. Stack is a synchronized Vector, but
 * iterating it while another thread changes it can still fail.
 */
package com.garlaren.cnbuyers.stack;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.Stack;

/**
 * 功能：Activity栈管理器
 */

public class ActivityStack {

    private static Stack<Activity> activities = new Stack<>();

    public static void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public static Activity getCurrentActivity() {
        // Throws NoSuchElementException when the stack is empty.
        return activities.lastElement();
    }

    public static Activity getPreviousActivity() {
        // Needs at least two entries; with only one, index -1 makes get throw
        // ArrayIndexOutOfBoundsException.
        return activities.get(activities.size() - 2);
    }

    public static void popCurrentActivity() {
        // pop throws EmptyStackException on an empty stack. Otherwise the top activity is removed
        // and then finished.
        activities.pop().finish();
    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            // An activity that is already finishing is not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Takes a destroyed activity off the stack without finishing it, also when it is destroyed to be
     * recreated.
     */
    public static void removeDestroyedActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Only the exact class matches, not a subclass, and only the first match is handled.
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
                // Returning right away is required: removeActivity has just changed the stack, and
                // continuing the for-each would throw ConcurrentModificationException.
                return;
            }
        }
    }

    public static void finishAllActivities() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Cleared after the loop, since clearing during the for-each would break the iteration.
        activities.clear();
    }

    public static void exitApp(Context context) {
        try {
            finishAllActivities();
            ActivityManager activityMgr = (ActivityManager)context. getSystemService(Context.ACTIVITY_SERVICE);
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. Without it,
            // the SecurityException lands in the catch and System.exit is skipped.
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void finishAllExcept(Class<?> cls) {
        // Matches are gathered first because removeActivity changes the stack, which cannot happen
        // while it is being iterated.
        Stack<Activity> tempList = new Stack<>();
        for (Activity a : activities) {
            if (!a.getClass().equals(cls)) {
                tempList.add(a);
            }
        }
        for (Activity a : tempList) {
            removeActivity(a);
        }
        activities.removeAll(tempList);
        tempList.clear();
    }
}
