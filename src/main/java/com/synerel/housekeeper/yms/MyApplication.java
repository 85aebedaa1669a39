package com.synerel.housekeeper.yms;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * The application: keeps the activities that are open (the screens add themselves in onCreate and
 * remove themselves in onDestroy).
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private final List<Activity> activities = new LinkedList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
