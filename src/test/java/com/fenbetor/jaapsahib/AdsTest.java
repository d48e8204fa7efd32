/*
 * Tests the ad pieces on the host that AppTest prepares. They cover the banner slot falling back
 * to an "Ad space" placeholder in the screen's colours, MainActivity dropping a stale interstitial
 * when loading fails, and showing a loaded one when a play-through ends. They also check that the
 * consent manager's privacy status decides whether every drawer shows the privacy item, and that
 * the Audience Network starts only once.
 */
package com.fenbetor.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.fenbetor.jaapsahib.CommonFunctions.GoogleMobileAdsConsentManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

public class AdsTest extends AppTest {

    /**
     * Expects exactly one child in the banner container: a TextView reading "Ad space" in the
     * given text colour on a plain ColorDrawable background, and the cast fails if the background
     * is anything else.
     */
    static void assertPlaceholder(Activity screen, int textColor, int background) {
        LinearLayout banner = screen.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        TextView placeholder = (TextView) banner.getChildAt(0);
        assertEquals("Ad space", placeholder.getText().toString());
        assertEquals(textColor, placeholder.getCurrentTextColor());
        assertEquals(background, ((ColorDrawable) placeholder.getBackground()).getColor());
    }

    @Test
    public void bothBannersFailAndTheSlotShowsTheAdSpaceInTheScreensColours() {
        // Default preferences give black text on white; after NightMode is set to "Yes", the theme
        // screen must show off-white #EEEEEE on black.
        assertPlaceholder(start(aboutus.class), Color.BLACK, Color.WHITE);
        prefs().edit().putString("NightMode", "Yes").commit();
        assertPlaceholder(start(themechanger.class), Color.parseColor("#EEEEEE"), Color.BLACK);
    }

    /** Records where it was shown, as a loaded interstitial. */
    static class LoadedInterstitial extends InterstitialAd {
        /**
         * Stays null until show is called, so a non-null value proves the ad was shown and on
         * which activity.
         */
        Activity shownOn;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shownOn = activity;
        }
    }

    @Test
    public void aFailedLoadDropsAStaleInterstitialAndALoadedOneShowsAtTheEndOfAPath() {
        // Planted before MainActivity starts; the failed load in this host must clear it, and the
        // Facebook interstitial must report not loaded.
        GlobalVariables.googleInterstitialAd = new LoadedInterstitial();
        MainActivity main = start(MainActivity.class);
        assertNull(GlobalVariables.googleInterstitialAd);
        assertFalse(GlobalVariables.facebookInterstitialAd.isAdLoaded());

        LoadedInterstitial loaded = new LoadedInterstitial();
        GlobalVariables.googleInterstitialAd = loaded;
        tap(main.findViewById(R.id.toolbar_bottom), "Play");
        // Seeking to 1.5 s before the end of the 22:12 track and then running 3 s of looper time
        // lets playback finish, and the loaded interstitial must then be shown on the main screen.
        GlobalVariables._player.seekTo(TRACK_MS - 1500);
        idle(3000);
        assertSame(main, loaded.shownOn);
    }

    @Test
    public void consentAllowsAdsAndThePrivacyItemShowsExactlyWhenRequired() throws Exception {
        // AppTest clears the singleton before each test, so this is a fresh manager over the
        // host's real consent information, which allows ads and requires privacy options.
        GoogleMobileAdsConsentManager consent = GoogleMobileAdsConsentManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(consent.canRequestAds());
        assertTrue(consent.isPrivacyOptionsRequired());
        // On each screen with a drawer the privacy item is visible, and picking it must leave the
        // screen running rather than finishing it.
        for (Class<? extends Activity> screen : List.of(MainActivity.class, themechanger.class, aboutus.class,
                aboutapp.class, feedback.class, PrivacyPolicy.class)) {
            Activity activity = start(screen);
            NavigationView drawer = activity.findViewById(R.id.nav_view);
            assertTrue(drawer.getMenu().findItem(R.id.privacysettings).isVisible());
            drawer.getMenu().performIdentifierAction(R.id.privacysettings, 0);
            assertFalse(activity.isFinishing());
        }

        // Swaps the private consent information for a stub that reports NOT_REQUIRED; later
        // screens see it because getInstance keeps returning this same instance within the test.
        Field information = GoogleMobileAdsConsentManager.class.getDeclaredField("consentInformation");
        information.setAccessible(true);
        information.set(consent, new ConsentInformation() {
            @Override
            public boolean canRequestAds() {
                return true;
            }

            @Override
            public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
                return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }

            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            }
        });
        // A screen created after the swap reads the new status and must hide the privacy item.
        NavigationView drawer = start(aboutus.class).findViewById(R.id.nav_view);
        assertFalse(drawer.getMenu().findItem(R.id.privacysettings).isVisible());
    }

    @Test
    public void theAudienceNetworkStartsOnceAtAppCreation() {
        // The SDK is already initialized by app creation, before this test calls anything.
        assertTrue(AudienceNetworkAds.isInitialized(RuntimeEnvironment.getApplication()));
        ShadowLog.clear();
        // Because the SDK reports itself initialized, this call must register no listener, so
        // nothing is logged under the SDK tag after the clear.
        AudienceNetworkInitializeHelper.initialize(RuntimeEnvironment.getApplication());
        assertTrue(ShadowLog.getLogsForTag(AudienceNetworkAds.TAG).isEmpty());
    }
}
