/*
 * Keeps a launch counter and an app-rate flag in the default shared preferences, reached through
 * one lazily created instance per process. Every write goes through apply, so it is queued
 * asynchronously rather than committed before the method returns.
 */
package com.fenbetor.jaapsahib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

class AppPreferences {

    private static final String PREF_LAUNCH_COUNT = "pref_launch_count";
    private static final String PREF_APP_RATE = "pref_app_rate";

    private static AppPreferences sInstance;
    private final SharedPreferences mPrefs;

    private AppPreferences(Context context) {
        this.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Only the first caller's context is used to build the instance; contexts passed on later
     * calls are ignored.
     */
    static AppPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppPreferences(context);
        }
        return sInstance;
    }

    void setAppRate() {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(PREF_APP_RATE, false);
        editor.apply();
    }

    int getLaunchCount() {
        return mPrefs.getInt(PREF_LAUNCH_COUNT, 0);
    }

    /**
     * A missing count reads as 0, so the first call stores 1.
     */
    void incrementLaunchCount() {
        int launchCount = getLaunchCount();

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PREF_LAUNCH_COUNT, ++launchCount);
        editor.apply();

    }

    /**
     * Removing the key makes getLaunchCount fall back to its default of 0 again.
     */
    void resetLaunchCount() {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove(PREF_LAUNCH_COUNT);
        editor.apply();

    }

}
