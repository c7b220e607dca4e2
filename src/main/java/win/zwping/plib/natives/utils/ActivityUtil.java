/*
 * TRACKER keeps ACTIVITIES up to date once track has registered it. Create and resume move an
 * activity to the end of the list, and destroy removes it. The last entry is therefore the most
 * recently created or resumed activity that still lives. startActivity picks its Context from that
 * entry. The finish helpers loop over copies of the list.
 */
package win.zwping.plib.natives.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import win.zwping.plib.Util;

/**
 * The living activities, newest last (tracked by the callbacks Util.init registers), and starting one without
 * a Context.
 */
public final class ActivityUtil {
    /**
     * Entries are held as strong references until onActivityDestroyed removes them.
     */
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Removing before adding keeps each activity in the list once. Removing one that is
            // absent does nothing.
            ACTIVITIES.remove(activity);
            ACTIVITIES.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // the one in front is the top activity
            ACTIVITIES.remove(activity);
            ACTIVITIES.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }
    };

    private ActivityUtil() {
    }

    /** Tracks the activities of this application from now on (those of an earlier one are not its own). */
    public static void track(Application application) {
        // The list is emptied before the callbacks are registered.
        ACTIVITIES.clear();
        application.registerActivityLifecycleCallbacks(TRACKER);
    }

    @Nullable
    public static Activity getTopActivity() {
        // Null before any activity is created, or once all of them are destroyed.
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.getLast();
    }

    public static void startActivity(Class<? extends Activity> clz) {
        startActivity(null, clz, null);
    }

    public static void startActivity(@Nullable Bundle extras, Class<? extends Activity> clz) {
        startActivity(extras, clz, null);
    }

    /** From the top activity, or from the application as a new task when there is none. */
    public static void startActivity(@Nullable Bundle extras, Class<? extends Activity> clz, @Nullable Bundle options) {
        Activity top = getTopActivity();
        Context context = top != null ? top : Util.getApp();
        Intent intent = new Intent(context, clz);
        if (extras != null) intent.putExtras(extras);
        // An Application context can only start an activity with FLAG_ACTIVITY_NEW_TASK. Starting
        // from an activity keeps the new one in that activity's task.
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, options);
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        // Classes are matched exactly, so a subclass of clz is not finished.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) if (activity.getClass() == clz) activity.finish();
    }

    public static void finishAllActivitiesExceptNewest() {
        List<Activity> older = new ArrayList<>(ACTIVITIES);
        // The newest entry is the last one, which is dropped from the copy. With one activity or
        // none, nothing is finished.
        if (!older.isEmpty()) older.remove(older.size() - 1);
        for (Activity activity : older) activity.finish();
    }
}
