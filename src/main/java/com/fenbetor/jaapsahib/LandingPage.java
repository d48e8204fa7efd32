/*
 * Splash screen that either counts down and then opens the main screen, or, when started with a
 * "PreviousActivityName" extra, waits for a tap. On a fresh launch onCreate starts a four-second
 * CountDownTimer and asks GoogleMobileAdsConsentManager for consent. Once ads may be requested,
 * initializeMobileAdsSdk starts the ads SDK and has the GlobalVariables application load an ad.
 * When the timer ends, the application is asked to show that ad, and the callback it is given
 * calls startMainActivity. A tap, the Back callback and the timer can each end the activity, and
 * onFinish checks isFinishing so the timer opens nothing after a tap or Back.
 */
package com.fenbetor.jaapsahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.fenbetor.jaapsahib.CommonFunctions.GoogleMobileAdsConsentManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LandingPage extends AppCompatActivity implements View.OnTouchListener {
    private static final String LOG_TAG = "SplashActivity";
    private static final long COUNTER_TIME_MILLISECONDS = 4000;
    /**
     * Set by the first initializeMobileAdsSdk call, so the SDK start and ad load run at most once
     * per activity even though both the consent callback and the direct check in onCreate may call
     * it.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    CircularProgressIndicator _avi;
    /**
     * Whole seconds left for the loading text; rounded up in onTick and set to 0 when the timer
     * finishes.
     */
    private long secondsRemaining;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * Back closes the splash without opening the main screen; because finish() makes isFinishing
     * true, the timer's onFinish then returns early.
     */
    private final OnBackPressedCallback onBackPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    finish();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landingpage);
        _avi = findViewById(R.id.avi);

        // Keeps the display awake while the splash is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        RelativeLayout homeLayout = findViewById(R.id.RL);
        TextView textView5 = findViewById(R.id.textView5);
        String PreviousActivityName = getIntent().getStringExtra("PreviousActivityName");
        // With the extra present the spinner is hidden and textView5 shown, so only a tap can
        // leave; without it the countdown below leads on. Both branches register the same touch
        // listener.
        if (PreviousActivityName != null){
            _avi.setVisibility(View.INVISIBLE);
            textView5.setVisibility(View.VISIBLE);
            homeLayout.setOnTouchListener(this);
        }
        else{
            textView5.setVisibility(View.INVISIBLE);
            homeLayout.setOnTouchListener(this);
        }

        // Only a fresh launch (no extra) runs the countdown, consent gathering and ads setup.
        if (PreviousActivityName == null) {
            createTimer();

            googleMobileAdsConsentManager =
                    GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
            googleMobileAdsConsentManager.gatherConsent(
                    this,
                    error -> {
                        if (error != null) {
                            // Consent not obtained in current session.
                            Log.w(
                                    LOG_TAG,
                                    String.format("%s: %s", error.getErrorCode(), error.getMessage()));
                        }
                        if (googleMobileAdsConsentManager.canRequestAds()) {
                            initializeMobileAdsSdk();
                        }

                    });

            // Also checked right away, so the SDK can start without waiting for the consent
            // callback when ads can already be requested; the atomic flag keeps the callback from
            // starting it a second time.
            if (googleMobileAdsConsentManager.canRequestAds()) {
                initializeMobileAdsSdk();
            }

        }
        RelativeLayout imageRL = findViewById(R.id.RLImage);

        Window window = getWindow();

        // Translucency is cleared and system-bar background drawing enabled because
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // translucency off.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);


        TextView appNameGurmukhiTextView = findViewById(R.id.textAppNameGurmukhi);
        TextView gurmukhiTextView = findViewById(R.id.textGurmukhi);
        TextView hindiTextView = findViewById(R.id.textHindi);
        TextView popkTextView = findViewById(R.id.textView4);

        // The asset font at GlobalVariables.path is applied only to the app name view; the other
        // text views keep the fonts from the layout.
        Typeface tf = Typeface.createFromAsset(getAssets(), GlobalVariables.path);

        appNameGurmukhiTextView.setTypeface(tf);
        appNameGurmukhiTextView.setText(getString(R.string.app_name_Gurmukhi_Hindi));

        // Resets the shared counter each time the splash is created.
        GlobalVariables.counter = 0;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Manage Night Mode Settings
        String NightMode = prefs.getString("NightMode", "No");
        assert NightMode != null;
        // NightMode is stored as a string; only "Yes" picks the dark colours, and any other value,
        // including the default "No", gives the light ones.
        if(NightMode.equals("Yes"))
        {
            homeLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.blackColor));
            imageRL.setBackgroundResource(R.drawable.borderdesigndark);
            appNameGurmukhiTextView.setTextColor(ContextCompat.getColor(this,R.color.offWhite));
            gurmukhiTextView.setTextColor(ContextCompat.getColor(this,R.color.offWhite));
            hindiTextView.setTextColor(ContextCompat.getColor(this,R.color.offWhite));
            popkTextView.setTextColor(ContextCompat.getColor(this,R.color.offWhite));
            textView5.setTextColor(ContextCompat.getColor(this,R.color.offWhite));

        }
        else{
            homeLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.whiteColor));
            imageRL.setBackgroundResource(R.drawable.borderdesign);
            appNameGurmukhiTextView.setTextColor(ContextCompat.getColor(this,R.color.blackColor));
            gurmukhiTextView.setTextColor(ContextCompat.getColor(this,R.color.blackColor));
            hindiTextView.setTextColor(ContextCompat.getColor(this,R.color.blackColor));
            popkTextView.setTextColor(ContextCompat.getColor(this,R.color.blackColor));
            textView5.setTextColor(ContextCompat.getColor(this,R.color.blackColor));

        }

    }

    private void createTimer() {
        final TextView counterTextView = findViewById(R.id.timer);
        CountDownTimer countDownTimer =
                new CountDownTimer(COUNTER_TIME_MILLISECONDS, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The integer division below always rounds down, so add one to the
                        // seconds remaining in order to round up.
                        secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
                        // For example, with 2500 ms left toSeconds gives 2, so the text shows 3.
                        counterTextView.setText(getString(R.string.LandingPage_LoadingText, secondsRemaining));
                    }

                    @Override
                    public void onFinish() {
                        // A splash that was tapped or left with Back opens nothing more.
                        if (isFinishing()) return;
                        secondsRemaining = 0;

                        GlobalVariables application = (GlobalVariables) getApplication();
                        // The main screen opens from this callback, and only while ads may be
                        // requested at that moment; otherwise the splash stays until it is tapped
                        // or left with Back.
                        application.showAdIfAvailable(
                                LandingPage.this,
                                () -> {
                                    if (googleMobileAdsConsentManager.canRequestAds()) {
                                        startMainActivity();
                                    }

                                });
                    }
                };

        countDownTimer.start();
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        GlobalVariables application = (GlobalVariables) getApplication();
        // The ad is loaded through the application object so that the timer's onFinish can ask
        // that same object to show it.
        application.loadAd(this);
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        // Stop any running or paused playback and reset the player
        if(GlobalVariables._player !=null){
            // Acts only when the shared player is playing or marked paused; an idle player is left
            // untouched.
            if (GlobalVariables._player.isPlaying() || GlobalVariables.isPaused){
                GlobalVariables._player.stop();
                GlobalVariables._player.release();
                // A stopped MediaPlayer cannot start again without being prepared, so it is released
                // and a new player from create() takes its place.
                GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);
                // The shared flags are reset so that other screens see a stopped player rather
                // than a paused one.
                GlobalVariables.isStopped = true;
                GlobalVariables.isPlaying = false;
                GlobalVariables.isPaused = false;
            }
        }

        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the release of a touch shows the spinner and opens the main screen. Returning true
        // for every event consumes the down event, which is what lets the later ACTION_UP reach
        // this listener.
        if (event.getAction()==MotionEvent.ACTION_UP){
            _avi.setVisibility(View.VISIBLE);
            startMainActivity();
        }
        return true;
    }
}
