/*
 * Tests navigation and the side actions shared by the screens: drawer picks, Back, the rate and
 * share actions, feedback sending, and day and night colours of the text screens. Each test starts
 * screens through AppTest and reads what they started from Robolectric's queue of start requests.
 * Since each read consumes one request, a test must check the starts in the order the screen made
 * them.
 */
package com.fenbetor.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

public class DrawerTest extends AppTest {

    /**
     * Performs the menu item's action as a tap on it would, then runs what that posted.
     */
    static void pick(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle(0);
    }

    static String started(Activity screen) {
        // Consumes one queued start request, so a second call reads the next one.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerPicksStartTheirScreenAndFinishTheCurrentOneButThemeChanger() {
        // Home from any screen but the theme screen must start MainActivity and finish the current
        // screen.
        for (Class<? extends Activity> screen : List.of(MainActivity.class, aboutus.class, aboutapp.class, feedback.class, PrivacyPolicy.class)) {
            Activity activity = start(screen);
            pick(activity, R.id.home);
            assertEquals(MainActivity.class.getName(), started(activity));
            assertTrue(activity.isFinishing());
        }
        Map<Integer, Class<?>> picks = Map.of(R.id.aboutus, aboutus.class, R.id.aboutapp, aboutapp.class,
                R.id.feedback, feedback.class, R.id.privacypolicy, PrivacyPolicy.class, R.id.theme, themechanger.class);
        // From the theme screen every pick starts its target, yet the theme screen itself must
        // stay alive.
        for (Map.Entry<Integer, Class<?>> entry : picks.entrySet()) {
            Activity activity = start(themechanger.class);
            pick(activity, entry.getKey());
            assertEquals(entry.getValue().getName(), started(activity));
            assertFalse(activity.isFinishing());
        }
        MainActivity main = start(MainActivity.class);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabs)).getTabAt(7).select();
        idle(100);
        // Resetting to 0 first proves that the language pick writes the current page, 7, rather
        // than leaving an older value.
        prefs().edit().putInt("PageNumberJaapSahib", 0).commit();
        pick(main, R.id.language);
        assertEquals(7, prefs().getInt("PageNumberJaapSahib", -1));
        // The language pick must add a dialog fragment tagged "dialog" both on the main screen and
        // on a text screen.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
        aboutus about = start(aboutus.class);
        pick(about, R.id.language);
        assertNotNull(about.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStoreOrItsWebPage() {
        aboutus about = start(aboutus.class);
        pick(about, R.id.rateus);
        assertEquals("market://details?id=com.fenbetor.jaapsahib", shadowOf(about).getNextStartedActivity().getDataString());
        pick(about, R.id.moreapps);
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("market://search"));

        // From here startActivity throws for any intent nothing resolves. Only the two web URLs
        // are registered for a browser, so the screen must fall back to them once the market URIs
        // fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String web : new String[] {"https://play.google.com/store/apps/details?id=com.fenbetor.jaapsahib",
                "https://play.google.com/store/search?q=example+developer&c=apps"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new android.content.pm.ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }
        pick(about, R.id.rateus);
        assertEquals("https://play.google.com/store/apps/details?id=com.fenbetor.jaapsahib", shadowOf(about).getNextStartedActivity().getDataString());
        pick(about, R.id.moreapps);
        assertEquals("https://play.google.com/store/search?q=example+developer&c=apps", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void textScreensShowTheirTextInNightOrDayColoursAndBackReturnsToMain() {
        // Each row pairs a screen class with the string it must show.
        Object[][] screens = {{aboutus.class, R.string.aboutus_text}, {aboutapp.class, R.string.aboutapp_text}, {PrivacyPolicy.class, R.string.privacypolicy_text}};
        for (Object[] screen : screens) {
            prefs().edit().putString("NightMode", "No").commit();
            aboutus day = start((Class<? extends aboutus>) screen[0]);
            TextView text = day.findViewById(R.id.pagedata);
            assertEquals(day.getString((int) screen[1]), text.getText().toString());
            // With no saved text colour, the day text must come from the GlobalVariables default,
            // expected here as #247985.
            assertEquals(Color.parseColor("#247985"), text.getCurrentTextColor());
            // One child means the banner or its placeholder sits in the slot.
            assertEquals(1, ((android.widget.LinearLayout) day.findViewById(R.id.banner_container)).getChildCount());
            // Back must start MainActivity and finish the text screen.
            day.getOnBackPressedDispatcher().onBackPressed();
            assertEquals(MainActivity.class.getName(), started(day));
            assertTrue(day.isFinishing());

            prefs().edit().putString("NightMode", "Yes").commit();
            // The same screen under NightMode "Yes" must paint the text off-white and the layout
            // and drawer black.
            Activity night = start((Class<? extends Activity>) screen[0]);
            assertEquals(Color.parseColor("#EEEEEE"), ((TextView) night.findViewById(R.id.pagedata)).getCurrentTextColor());
            assertEquals(Color.BLACK, ((ColorDrawable) night.findViewById(R.id.mainCoordinateLayout).getBackground()).getColor());
            assertEquals(Color.BLACK, ((ColorDrawable) night.findViewById(R.id.nav_view).getBackground()).getColor());
        }
    }

    @Test
    public void feedbackSendsAMessageToAnEmailAppAndRefusesAnEmptyOne() {
        feedback screen = start(feedback.class);
        EditText message = screen.findViewById(R.id.txtMessage);
        // An empty field must set the error text and start nothing.
        click(screen.findViewById(R.id.btnSend));
        assertEquals(screen.getString(R.string.feedback_error), String.valueOf(message.getError()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        message.setText("Thank you");
        click(screen.findViewById(R.id.btnSend));
        // The started intent is a chooser, and the mail intent sits inside it as EXTRA_INTENT.
        Intent email = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Thank you", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDialogShowsOnItsLaunchCountsAndRateOrAskLaterActs() {
        // MainActivity's rating check reads this stored count: the test expects no dialog for 5,
        // but a dialog for 14 and for 4.
        prefs().edit().putInt("pref_launch_count", 5).commit();
        // Clears dialogs recorded earlier, so a dialog seen below can only come from this start.
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs().edit().putInt("pref_launch_count", 14).commit();
        MainActivity main = start(MainActivity.class);
        // Rate must open the store page and store pref_app_rate as false.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.fenbetor.jaapsahib", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(prefs().getBoolean("pref_app_rate", true));

        prefs().edit().putInt("pref_launch_count", 4).commit();
        start(MainActivity.class);
        // Ask-later must remove the launch count entirely rather than set it to a value.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertFalse(prefs().contains("pref_launch_count"));
    }

    @Test
    public void shareOffersTheAppsLinkInAChooser() {
        MainActivity main = start(MainActivity.class);
        // Share must start a chooser whose inner intent carries text with the app's store link.
        shadowOf(main).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.fenbetor.jaapsahib"));
    }

    @Test
    public void backFromThemeChangerOpensMainAndFromTheSplashJustCloses() {
        themechanger themes = start(themechanger.class);
        // Back on the theme screen must start MainActivity and finish, like the text screens.
        themes.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(MainActivity.class.getName(), started(themes));
        assertTrue(themes.isFinishing());
        LandingPage splash = start(LandingPage.class);
        // Back on the splash must finish it without queueing any start.
        splash.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
