/*
 * Holds two launcher-flow tests. The first plays the splash countdown second by second, follows
 * its intent into MainActivity, checks the first tab and page, then backgrounds and restores the
 * app to see the app-open ad tried again. The second leaves the splash by a tap or by Back during
 * its countdown, and checks that once it is destroyed no later start is queued.
 */
package com.fenbetor.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as the launcher runs it: README's start command runs this test and prints what
 * each screen shows. The device's part, starting the manifest's startup provider, is played here.
 */
public class LaunchTest extends AppTest {
    @Test
    public void splashCountsDownThenOpensMainOnFirstPage() {
        // Runs the manifest's startup provider under its authority first, as the device would
        // before the first activity.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.fenbetor.jaapsahib.androidx-startup");
        // Clears the log so triedAppOpenAd counts only attempts made during this launch.
        ShadowLog.clear();
        ActivityController<LandingPage> splashScreen = Robolectric.buildActivity(LandingPage.class).setup();
        LandingPage splash = splashScreen.get();
        TextView appName = splash.findViewById(R.id.textAppNameGurmukhi);
        TextView timer = splash.findViewById(R.id.timer);
        System.out.println("LandingPage: " + appName.getText());
        // Four rounds of 1 + 999 ms cover 4000 ms; the 1 ms step lets the tick due at each second
        // update the timer before it is printed.
        for (int second = 0; second < 4; second++) {
            idle(1);
            System.out.println("LandingPage: " + timer.getText());
            idle(999);
        }
        // The extra 100 ms lets the countdown's end run and start MainActivity.
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(triedAppOpenAd());
        // Destroys the splash before building main, as the system does after the splash finishes.
        splashScreen.pause().stop().destroy();

        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mainScreen.get();
        idle(100);
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        String tab = tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
        // The first page's view carries the tag "myview0", and its text view must hold page 1 of
        // the Gurmukhi text.
        TextView page = pager.findViewWithTag("myview0").findViewById(R.id.page1_data);
        System.out.println("MainActivity: tab " + tab + " of " + tabs.getTabCount() + ", page text: " + page.getText());
        assertEquals("1/58", tab);
        assertEquals(main.getString(R.string.Gurmukhi_page1_data), page.getText().toString());

        // The app goes to the background and comes back: GlobalVariables.onStart tries the ad again.
        mainScreen.pause().stop();
        // One second in the background before returning.
        idle(1000);
        // Cleared so that only the restart can produce the expected log line.
        ShadowLog.clear();
        mainScreen.restart().start().resume();
        assertTrue(triedAppOpenAd());
    }

    @Test
    public void splashLeftDuringItsCountdownOpensNoFurtherReader() {
        ActivityController<LandingPage> tapped = Robolectric.buildActivity(LandingPage.class).setup();
        idle(1000);
        // A touch-up on the root layout after 1 s must start MainActivity at once.
        tapped.get().onTouch(tapped.get().findViewById(R.id.RL), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(tapped.get()).getNextStartedActivity().getComponent().getClassName());
        tapped.pause().stop().destroy();
        // 4000 ms more passes the countdown's end, and the destroyed splash must not queue a
        // second start.
        idle(4000);
        assertNull(shadowOf(tapped.get()).getNextStartedActivity());

        ActivityController<LandingPage> left = Robolectric.buildActivity(LandingPage.class).setup();
        idle(1000);
        // Back during the countdown must finish the splash, and the later wait must still queue no
        // start.
        left.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        idle(4000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    static boolean triedAppOpenAd() {
        // An attempt shows as this exact message under the AppOpenAdManager tag, logged when no
        // app-open ad has loaded.
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream().anyMatch(log -> log.msg.equals("The app open ad is not ready yet."));
    }
}
