/*
 * Starts process-wide services when the app launches and tracks the current activity through
 * lifecycle callbacks. Screens share a few things through static accessors: the application, the
 * top activity, the default EventBus, and one mutable list of picked photo paths that the publish
 * and photo screens change in place. Device ids are read from preferences. The request device id
 * is made once and reused as the analytics id, and the cloud ad uuid is kept under its own key.
 * Static members that read instance, such as getNetworkType, work only after onCreate has run.
 */
package com.cylalin.forum;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.base.util.prefs.PreferenceHelper;
import app.core.CloudAdUtils;
import app.crash.CrashHandler;
import app.offline.OfflineH5Manager;
import app.forum.base.config.AppConfig;

/**
 * The application: starts Fresco and the crash handler, keeps track of the foreground activity,
 * and holds the app-wide state the screens share (event bus, picked photos, push state, ids).
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate, so it is null for any code that runs before the application is created.
     */
    private static MyApplication instance;
    /**
     * Holds the last activity that was created or resumed. A paused or stopped activity stays here
     * until another one is created or resumed, or until it is itself destroyed.
     */
    private static Activity topActivity;
    /** Photos picked for the post being written, in the order shown. */
    private static final List<String> mSeletedImg = new ArrayList<>();

    /** Push state and the vendors' registration ids; no push service runs here, so they keep these values. */
    public static boolean pushStatus;
    public static String pushErrStr = "";
    public static String huaweiToken = "";
    public static String meizuPushId = "";
    public static String vivoToken = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Fresco must be initialized before any SimpleDraweeView is inflated, so it runs before
        // any screen can open.
        Fresco.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Also set on create, so a screen counts as top even before its first resume.
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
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
                // The identity check keeps the current top when an older activity is destroyed.
                // For example, A resumes, then B resumes, then A is destroyed: the top stays B.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
        CrashHandler.getInstance().init(this);
        OfflineH5Manager.INSTANCE.fetchOfflineList(this);
        CloudAdUtils.INSTANCE.scheduleUuidRetry();
        CloudAdUtils.INSTANCE.reportUserInfo();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    /**
     * Returns the shared list itself, not a copy. An add, remove or reorder here is seen by every
     * screen that reads it.
     */
    public static List<String> getmSeletedImg() {
        return mSeletedImg;
    }

    public static int getSiteId() {
        return AppConfig.SITE_ID;
    }

    /** The id the cloud ad service gave this device; "" until it answers, "0" when it gave none. */
    public static String getCloudAdUuid() {
        return PreferenceHelper.getInstance().getString("cloud_ad_uuid", "");
    }

    public static void setCloudAdUuid(String uuid) {
        PreferenceHelper.getInstance().putString("cloud_ad_uuid", uuid);
    }

    /** The device id for analytics; without the Umeng SDK it is the app's own device id. */
    public static String getUmid() {
        return getRequestDeviceId();
    }

    /** Without the Umeng push SDK there is no device token. */
    public static String getUmengDeviceToken() {
        return "";
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType() {
        // Reads instance, so this throws if it is called before onCreate.
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** A random id made on first use and kept in the preferences. */
    public static String getRequestDeviceId() {
        String id = PreferenceHelper.getInstance().getString("device_id", "");
        // An empty stored value means no id has been made yet, so the id is generated on the first
        // call and read back on every later one.
        if (id.isEmpty()) {
            // Removing the four dashes from the 36-character UUID string leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            PreferenceHelper.getInstance().putString("device_id", id);
        }
        return id;
    }
}
