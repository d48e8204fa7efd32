/*
 * Handles banner ads, interstitial ads and navigation drawer actions for the app's screens, each
 * screen identified by a sender tag. A constructor reads shared preferences, uses the sender tag
 * to cast the context to its activity, shows or hides the privacy-settings menu item, starts the
 * Mobile Ads SDK and requests a Google banner. If that banner fails, a Facebook banner is tried,
 * and if that errors a plain "ad space" text view fills the ad layout. The interstitial loaders
 * keep their ads in static GlobalVariables fields, which hold null when no ad is ready.
 * onNavigationItemSelected starts the chosen screen and then finishes the current one according to
 * the sender tag.
 */
package com.fenbetor.jaapsahib.CommonFunctions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.fenbetor.jaapsahib.GlobalVariables;
import com.fenbetor.jaapsahib.LandingPage;
import com.fenbetor.jaapsahib.MainActivity;
import com.fenbetor.jaapsahib.PrivacyPolicy;
import com.fenbetor.jaapsahib.R;
import com.fenbetor.jaapsahib.aboutapp;
import com.fenbetor.jaapsahib.aboutus;
import com.fenbetor.jaapsahib.feedback;
import com.fenbetor.jaapsahib.language_selection;
import com.fenbetor.jaapsahib.themechanger;

/**
 * Bound to one screen through its context, ad layout and sender tag; the ad methods write into
 * _adLayout and the menu handler branches on _sender.
 */
public class Common {

    /**
     * These five fields are set only by the longer constructor and stay null with the short one;
     * of them, only _tabs is read here, in the language menu branch.
     */
    RelativeLayout _rlAdView;
    RelativeLayout _rrTimerDisplay;
    RelativeLayout _rrRelativeSeekbar;
    TabLayout _tabs;
    RelativeLayout _toolbarBottom;
    NavigationView _navigationView;

    private final Context _context;
    private final LinearLayout _adLayout;
    /**
     * Must equal one of the case strings in CreateActivity and FinishActivity, such as
     * "MainActivity"; any other value leaves _activity null and makes FinishActivity do nothing.
     */
    private final String _sender;
    GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * Default shared preferences, the source of the ad unit ids and of the "NightMode" flag.
     */
    final SharedPreferences _prefs;

    /**
     * Set by CreateActivity and passed to the consent manager's privacy options form.
     */
    Activity _activity;



    /**
     * The steps run in order: preferences, consent manager, activity lookup, menu visibility, SDK
     * start and then the banner request. CreateActivity throws ClassCastException if the context
     * is not the class its sender tag names.
     */
    public Common(Context context, LinearLayout adLayout, String sender, NavigationView navigationView) {
        _context = context;
        _adLayout = adLayout;
        _sender = sender;
        _navigationView = navigationView;
        _prefs = PreferenceManager.getDefaultSharedPreferences(_context);

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(context);

        CreateActivity();
        // findItem returns null when the menu has no privacysettings item, so the drawer menu must
        // contain it; the item is shown only when the consent manager reports that privacy options
        // are required.
        navigationView.getMenu().findItem(R.id.privacysettings).setVisible(googleMobileAdsConsentManager.isPrivacyOptionsRequired());

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(context, initializationStatus -> { });

        // The initialize callback is empty, so the banner request goes out at once instead of
        // waiting for the SDK to finish starting.
        loadGoogleBannerAd();
    }

    /**
     * Same flow as the short constructor, but it also stores the screen's views; MainActivity
     * needs this form because the language menu item reads _tabs there.
     */
    public Common(Context context, LinearLayout adLayout, String sender, RelativeLayout rlAdView, RelativeLayout rrTimerDisplay, RelativeLayout rrRelativeSeekbar, TabLayout _tabs, RelativeLayout toolbarBottom, NavigationView navigationView) {
        _context = context;
        _adLayout = adLayout;
        _sender = sender;
        _rlAdView = rlAdView;
        _rrTimerDisplay = rrTimerDisplay;
        _rrRelativeSeekbar = rrRelativeSeekbar;
        this._tabs = _tabs;
        _toolbarBottom = toolbarBottom;
        _navigationView = navigationView;
        _prefs = PreferenceManager.getDefaultSharedPreferences(_context);

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(context);

        CreateActivity();

        navigationView.getMenu().findItem(R.id.privacysettings).setVisible(googleMobileAdsConsentManager.isPrivacyOptionsRequired());

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(context, initializationStatus -> { });

        loadGoogleBannerAd();
    }

    /**
     * The ad unit id comes from the "GoogleBannerAdIdFromWebApi" preference, or from the string
     * resource when that key is absent. The view is added to _adLayout only in onAdLoaded, so a
     * failed request leaves the layout as it was.
     */
    void loadGoogleBannerAd() {
        String bannerAdId =
                PreferenceManager.getDefaultSharedPreferences(_context).getString("GoogleBannerAdIdFromWebApi", _context.getString(R.string.google_live_banner_ad_unit_id));

        // Create an ad view.
        final AdView _mAdView = new AdView(_context);
        // The size and the unit id are both set before loadAd, which the AdView requires.
        _mAdView.setAdSize(AdSize.BANNER);
        // Ad unit id from preferences, falling back to strings.xml.
        _mAdView.setAdUnitId(bannerAdId);
        // Start loading the ad in the background.

        AdRequest adRequest = new AdRequest.Builder().build();
        _mAdView.loadAd(adRequest);
        // The layout params are set before onAdLoaded adds the view, so the banner fills _adLayout
        // from the moment it appears.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        _mAdView.setLayoutParams(lp);
        _mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            // Every load error, whatever its code, leads to one Facebook attempt; the Google
            // banner is not requested again.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Fall back to a Facebook banner.
                loadFacebookBannerAd();
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
            }

            @Override
            public void onAdLoaded() {
                // Adding the view and making the layout visible happen together, so the layout
                // turns visible only once a banner has loaded.
                _adLayout.addView(_mAdView);
                _adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });
    }

    /**
     * The Facebook unit id is read from its own preference key, "BannerAdIdFromWebApi", with a
     * string resource as fallback. On success the view fills _adLayout; on error the placeholder
     * text replaces it.
     */
    void loadFacebookBannerAd() {
        String bannerAdId =
                PreferenceManager.getDefaultSharedPreferences(_context).getString("BannerAdIdFromWebApi", _context.getString(R.string.facebook_live_banner_ad_unit_id));

        // Create an ad view.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(_context, bannerAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Children are cleared before the request, so the later ad or placeholder is the only view
        // in the layout.
        _adLayout.removeAllViews();

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener(){
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                ShowAdSpaceTextView();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                _adLayout.addView(adView);
                _adLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Builds the placeholder shown when no banner loads. Only the exact value "Yes" gives the dark
     * colours; a missing key defaults to "No" and gives black text on white.
     */
    void ShowAdSpaceTextView(){
        String nightMode =  _prefs.getString("NightMode", "No");

        final TextView tv = new TextView(_context);
        tv.setText(_context.getString(R.string.AdSpace));
        tv.setAllCaps(true);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        // setHeight takes pixels, so the box is 150 px tall whatever the screen density.
        tv.setHeight(150);

        if (nightMode.equals("Yes")) {
            tv.setTextColor(ContextCompat.getColor(_context, R.color.offWhite));
            tv.setBackgroundColor(ContextCompat.getColor(_context, R.color.blackColor));
        } else {
            tv.setTextColor(ContextCompat.getColor(_context, R.color.blackColor));
            tv.setBackgroundColor(ContextCompat.getColor(_context, R.color.whiteColor));
        }
        tv.setGravity(Gravity.CENTER);
        _adLayout.addView(tv);
    }

    /**
     * Only loads; the ad is kept in GlobalVariables.googleInterstitialAd, where null means no
     * interstitial is ready to show. The id comes from "GoogleInterstitialAdIdFromWebApi", or from
     * the resource when that key is absent.
     */
    public void loadGoogleInterstitialAd() {
        String interstitialAdId = _prefs.getString("GoogleInterstitialAdIdFromWebApi", _context.getString(R.string.google_live_interstitial_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(_context,interstitialAdId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        GlobalVariables.googleInterstitialAd = interstitialAd;
                        // The callback is attached as soon as the ad is stored, so dismissing the
                        // ad clears the field and the same ad is not shown twice.
                        GlobalVariables.googleInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                GlobalVariables.googleInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Called when ad fails to show.
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load also drops any earlier ad held in the field.
                        GlobalVariables.googleInterstitialAd = null;
                    }
    });
    }

    /**
     * Loads a Facebook interstitial whose id comes from "InterstitialAdIdFromWebApi", falling back
     * to the string resource. The static field is cleared when the ad is dismissed; an error
     * leaves it as it was.
     */
    public void LoadFacebookInterstitialAd() {
        String interstitialAdId =
                _prefs.getString("InterstitialAdIdFromWebApi", _context.getString(R.string.facebook_live_interstitial_ad_unit_id));
        // The field is assigned before loading starts, so a non-null value here does not mean the
        // ad is ready to display.
        GlobalVariables.facebookInterstitialAd = new com.facebook.ads.InterstitialAd(_context, interstitialAdId);
        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                GlobalVariables.facebookInterstitialAd = null;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                GlobalVariables.facebookInterstitialAd = (com.facebook.ads.InterstitialAd) ad;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The field is read back right after it is assigned, so the request runs on the instance
        // created a few lines earlier.
        GlobalVariables.facebookInterstitialAd.loadAd(
                GlobalVariables.facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Casts the context to the activity class named by _sender; a tag with no case leaves
     * _activity null.
     */
    private void CreateActivity(){
        switch (_sender) {
            case "LandingPage":
                _activity = ((LandingPage) _context);
                break;
            case "PrivacyPolicy":
                _activity = ((PrivacyPolicy) _context);
                break;
            case "Feedback":
                _activity = ((feedback) _context);
                break;
            case "ThemeChanger":
                _activity = ((themechanger) _context);
                break;
            case "AboutUs":
                _activity = ((aboutus) _context);
                break;
            case "MainActivity":
                _activity = ((MainActivity) _context);
                break;
            case "AboutApp":
                _activity = ((aboutapp) _context);
                break;
        }
    }

    /**
     * Closes the current screen after the handler has started another one; a tag with no case here
     * leaves the current screen open.
     */
    private void FinishActivity(){
        switch (_sender) {
            case "LandingPage":
                ((LandingPage) _context).finish();
                 break;
            case "PrivacyPolicy":
                ((PrivacyPolicy) _context).finish();
                 break;
            case "Feedback":
                ((feedback) _context).finish();
                 break;
            case "AboutUs":
                ((aboutus) _context).finish();
                 break;
            case "MainActivity":
                ((MainActivity) _context).finish();
                 break;
            case "AboutApp":
                ((aboutapp) _context).finish();
                 break;

        }
    }

    /**
     * Branches on the menu item id. Screen items start their activity and then finish this one.
     * The language item opens a dialog over the current screen, the store links open with
     * FLAG_ACTIVITY_NEW_TASK, and privacy settings shows the consent form, all without closing the
     * screen.
     */
    public void onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            Intent intent = new Intent(_context, MainActivity.class);
            _context.startActivity(intent);
            FinishActivity();
        } else if (id == R.id.aboutus) {
            Intent intent = new Intent(_context, aboutus.class);
            _context.startActivity(intent);
            FinishActivity();
        } else if (id == R.id.language) {
            // Saves the index of the selected tab, for example 2 when the third tab is selected,
            // under "PageNumberJaapSahib". This needs the longer constructor, because _tabs is
            // null otherwise.
            if(_sender.equals("MainActivity")){
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(_context).edit();
                editor.putInt("PageNumberJaapSahib", _tabs.getSelectedTabPosition());
                editor.apply();
            }
            // Create the language selection dialog fragment and show it
            FragmentManager fragmentManager = ((FragmentActivity) _context).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Any dialog already shown under the "dialog" tag is removed first, so only one
            // language dialog is open. addToBackStack lets the back button pop the transaction.
            Fragment prev = fragmentManager.findFragmentByTag("dialog");
            if (prev != null) {
                transaction.remove(prev);
            }
            transaction.addToBackStack(null);

            language_selection languageSelectionDialogFragment = language_selection.newInstance(null);
            languageSelectionDialogFragment.show(transaction, "dialog");
        } else if (id == R.id.theme) {
            Intent intent = new Intent(_context, themechanger.class);
            _context.startActivity(intent);
            FinishActivity();
        } else if (id == R.id.feedback) {
            Intent intent = new Intent(_context, feedback.class);
            _context.startActivity(intent);
            FinishActivity();
        } else if (id == R.id.rateus) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenbetor.jaapsahib"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenbetor.jaapsahib"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(intent);
            }
        } else if (id == R.id.aboutapp) {
            Intent intent = new Intent(_context, aboutapp.class);
            _context.startActivity(intent);
            FinishActivity();
        } else if (id == R.id.moreapps) {
            try {
                // Same pattern as the rate-us item: the market search comes first, and the web
                // search is used when no store app can take it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=example+developer&c=apps"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                _context.startActivity(intent);
            }
        } else if (id == R.id.privacypolicy) {
            Intent intent = new Intent(_context, PrivacyPolicy.class);
            _context.startActivity(intent);
            FinishActivity();
        } else if (id == R.id.privacysettings) {
            // Uses the activity resolved by CreateActivity; form errors reach an empty lambda and
            // are ignored.
            googleMobileAdsConsentManager.showPrivacyOptionsForm(_activity, formError -> { });
        }
    }

}
