package com.torvolio.app02.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of open activities. BaseActivity adds itself in onCreate and is removed in
 * onDestroy, so the top of the stack is the activity opened last that is still alive.
 */
public class AppManager {
    private static final Stack<BaseActivity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(BaseActivity activity) {
        activityStack.add(activity);
    }

    /**
     * Only takes the activity off the stack; it is not finished.
     */
    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The activity added last, or null when none is open.
     */
    public synchronized BaseActivity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Removes the activity and finishes it unless it is already finishing or destroyed.
     */
    public void killActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeActivity(activity);
        finishIfAlive(activity);
    }

    private static void finishIfAlive(Activity activity) {
        // A destroyed instance is not finished: after a configuration change its replacement
        // would be closed instead.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void killActivity(Class<?> cls) {
        Stack<BaseActivity> copy;
        synchronized (this) {
            copy = new Stack<>();
            for (BaseActivity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    copy.add(activity);
                }
            }
        }
        for (BaseActivity activity : copy) {
            killActivity(activity);
        }
    }

    public void killAllActivity() {
        Stack<BaseActivity> copy;
        synchronized (this) {
            copy = new Stack<>();
            copy.addAll(activityStack);
            activityStack.clear();
        }
        for (BaseActivity activity : copy) {
            if (activity != null) {
                finishIfAlive(activity);
            }
        }
    }
}
