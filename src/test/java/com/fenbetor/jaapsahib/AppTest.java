/*
 * Base class whose @Before runs before every subclass test, resetting singletons and
 * GlobalVariables to fresh-process values. Its helpers drive the main looper: start and next build
 * an activity through setup and then run 100 ms of posted work, while click and tap perform a
 * click and run what is already due.
 */
package com.fenbetor.jaapsahib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.fenbetor.jaapsahib.CommonFunctions.GoogleMobileAdsConsentManager;
import com.fenbetor.jaapsahib.WepApiFiles.CallWebService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Host set-up shared by the tests: the device's media decoder knows the raw audio (22:12 long),
 * and the process-wide state a fresh process would have is restored, since Robolectric keeps
 * static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * 22 × 60 000 + 12 000 = 1 332 000 ms, the track's duration.
     */
    static final int TRACK_MS = 1332000;

    @Before
    public void setUpHost() throws Exception {
        // Registers the raw audio's resource URI, so ShadowMediaPlayer reports a duration of
        // TRACK_MS with no preparation delay when the app loads that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.audiofile),
                new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // Clears only the static fields whose type is the class itself, the singleton slot, so the
        // next getInstance builds a new instance; other statics of these classes are kept.
        for (Class<?> singleton : new Class<?>[] {AppPreferences.class, CallWebService.class, GoogleMobileAdsConsentManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton) {
                    field.setAccessible(true);
                    // The null receiver is how reflection sets a static field.
                    field.set(null, null);
                }
            }
        }
        GlobalVariables._player = null;
        GlobalVariables.isPlaying = GlobalVariables.isPaused = GlobalVariables.isStopped = false;
        GlobalVariables.PathTime = 0;
        GlobalVariables.MyTheme = R.style.Theme_Green;
        GlobalVariables.googleInterstitialAd = null;
        GlobalVariables.facebookInterstitialAd = null;
    }

    static android.content.SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by this span and runs every task that becomes due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(View view) {
        view.performClick();
        // Runs only the tasks already due, such as those the click posted.
        idle(0);
    }

    /** Taps the bottom-bar or toolbar item that shows this title. */
    static void tap(View bar, String title) {
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view in the bar carries the title as text or
        // content description.
        click(found.get(0));
    }

    static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle(100);
        return activity;
    }

    /** Opens the screen that the activity started last, as the system would. */
    static Activity next(Activity from) {
        // Takes the most recent start request off Robolectric's queue; if none was made this is
        // null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Passes the intent along, so the new activity's getIntent sees the same extras the
            // system would deliver.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle(100);
            return activity;
        } catch (ClassNotFoundException e) {
            // Turns a class name that does not load into a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
