/*
 * Application subclass that starts data loading and ad SDK setup when the process starts, and
 * holds process-wide mutable state in static fields that activities share: locale, font, theme
 * resources, the media player and its playback flags, the seek bar and duration labels. Activity
 * lifecycle callbacks record the foreground activity, and the process lifecycle observer's onStart
 * shows a cached Google app open ad on it when the app comes to the foreground. The inner manager
 * holds one ad at a time, drops it after four hours or once it has been shown, and reloads only
 * when the consent manager allows requests.
 */
package com.fenbetor.jaapsahib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.fenbetor.jaapsahib.CommonFunctions.GoogleMobileAdsConsentManager;
import com.fenbetor.jaapsahib.WepApiFiles.CallWebService;

import java.util.Date;

public class GlobalVariables extends Application
        implements
            Application.ActivityLifecycleCallbacks,
            DefaultLifecycleObserver {
    /**
     * These statics live for the whole process and other classes read and write them directly;
     * they return to these defaults only when the process restarts.
     */
    public static String locale = "pa";
    public static boolean localeChanged = false;

    public static String path = "fonts/gurblipi.ttf";
    public static String pathHindi = "fonts/gurbanihindi.ttf";
    public static boolean textSizeChanged = false;
    public  static  Float  fontsize = 16f;
    public static Boolean showSeekbar=false;

    public  static int MyTheme=R.style.Theme_Green;
    public static int seekbar_drawable = R.drawable.seekbarprogress_green;
    public static int button_drawable = R.drawable.button_style_green;
    public static String txtView_TextColor ="#247985";
    public static android.media.MediaPlayer _player;
    public static boolean isPlaying = false;
    public static boolean isStopped=false;
    public static boolean isPaused = false;
    public static int counter =0;
    private Activity currentActivity;
    public static InterstitialAd facebookInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitialAd;
    public static SeekBar seekbar1;
    public static TextView  _songCurrentDurationLabel= null;
    public static TextView  _songTotalDurationLabel= null;
    public static int PathTime=0;

    private AppOpenAdManager appOpenAdManager;
    @Override
    public void onCreate() {
        super.onCreate();
        CallWebService.getInstance(getApplicationContext()).GetAllData();

        AudienceNetworkInitializeHelper.initialize(getApplicationContext());
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Built here rather than in a field initializer because its instance initializer calls
        // getApplicationContext, which needs the Application to be attached to its base context
        // first.
        appOpenAdManager = new AppOpenAdManager();
    }

    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // Fires when the whole process moves to the foreground, not for each activity; it shows a
        // cached ad over the last recorded activity, or starts a load if none is ready.
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    public void onActivityStarted(Activity activity) {
        // While an ad is showing, activities started in the meantime are not recorded, so
        // currentActivity keeps the screen the ad was shown over.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }



    public void loadAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    public void showAdIfAvailable(
            @NonNull final Activity activity, @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
        // Public entry point for activities: the listener runs once the ad is dismissed or fails
        // to show, or immediately when no ad is ready.
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

   public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    private class AppOpenAdManager {

        /**
         * appOpenAd holds at most one loaded ad; isLoadingAd blocks overlapping loads, and
         * isShowingAd blocks a second show until a full-screen callback clears it.
         */
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        private long loadTime = 0;

        /** Constructor. */
        public AppOpenAdManager() {
        }

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        private void loadAd(Context context) {

            // Skips the request while a load is in flight or an unexpired ad is already cached, so
            // at most one ad is held.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            String adUnitId = context.getString(R.string.google_live_open_ad_unit_id);
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();

            AppOpenAd.load(
                    context, adUnitId, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // The load timestamp feeds the four-hour expiry check used by
                            // isAdAvailable.
                            loadTime = (new Date()).getTime();
                            Log.d(LOG_TAG, "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Only the flag is cleared on failure; no retry is scheduled here, so
                            // the next showAdIfAvailable call triggers a new load.
                            isLoadingAd = false;
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /** Check if ad was loaded more than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo() {
            // Example: an ad loaded 3 h 59 min ago gives 14,340,000 ms, under the 14,400,000 ms
            // limit, so it is still usable; at exactly 4 h it counts as expired.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * 4));
        }

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
        }

        /**
         * Used by the process onStart hook, which has no listener to notify.
         */
        private void showAdIfAvailable(@NonNull final Activity activity) {
            showAdIfAvailable(
                    activity,
                    () -> {
                    });
        }

        /** Show the ad if one isn't already showing. */
        private void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull OnShowAdCompleteListener onShowAdCompleteListener) {
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                // The listener is told to continue before any load starts, so callers never wait
                // on a network request; the load uses currentActivity, not the activity passed in.
                onShowAdCompleteListener.onShowAdComplete();
                if (googleMobileAdsConsentManager.canRequestAds()) {
                    loadAd(currentActivity);
                }
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad first means a dismissed ad is never shown again, and
                            // isAdAvailable reports false until the reload completes.
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();
                            if (googleMobileAdsConsentManager.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;

                            Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();
                            if (googleMobileAdsConsentManager.canRequestAds()) {
                                loadAd(activity);
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                        }
                    });
            // Set before show so that an onStart arriving while the ad opens is turned away by the
            // check at the top.
            isShowingAd = true;
            appOpenAd.show(activity);
        }



        private static final String LOG_TAG = "AppOpenAdManager";
        private final GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

        {
            // The instance initializer runs at construction, so the consent manager is fetched
            // once per manager and is in place before any load or show.
            googleMobileAdsConsentManager =
                    GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        }
    }
}
