/*
 * Runs the main reading screen: 58 swipeable pages in a ViewPager2 with numbered tabs, a side
 * drawer, a bottom toolbar, and playback of one bundled audio recitation with a seekbar. Playback
 * state lives in static GlobalVariables fields (the player, the seekbar, the time labels and the
 * isPlaying/isPaused/isStopped flags), so it outlasts this activity when the activity is
 * recreated, and onCreate rebuilds the toolbar and seekbar from those flags. While playing, a
 * Handler runnable saves the position as PathTime once a second. Stop, back navigation and
 * onDestroy copy the position into PathTimeWhenStopped, and the Play action later offers to resume
 * from the larger of the two. Font size, night mode, full screen, language and the current page
 * are kept in the default SharedPreferences and applied again whenever a page is shown.
 */
package com.fenbetor.jaapsahib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.fenbetor.jaapsahib.CommonFunctions.Common;
import com.fenbetor.jaapsahib.CommonFunctions.GoogleMobileAdsConsentManager;
import com.fenbetor.jaapsahib.CommonFunctions.ZoomOutPageTransformer;

import java.util.Objects;

/**
 * The activity is also the drawer's item listener. Each drawer choice is handed to Common in
 * onNavigationItemSelected, which then closes the drawer.
 */
@SuppressWarnings("Convert2Lambda")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * These views are kept as fields because Enter_FullScreen and Exit_FullScreen hide and show
     * them long after onCreate has returned.
     */
    private AppBarLayout appBarLayout; private TabLayout _tabs; private Toolbar _toolbarBottom;
    /**
     * The Handler is built with the no-argument constructor while the activity is constructed, so
     * it is bound to the main thread's looper. The progress runnable posted to it therefore runs
     * where the seekbar and labels may be updated.
     */
    Common common;Handler handler = new Handler(); ListenToPhoneState phoneListener;
    /**
     * requestAudioFocus and abandonAudioFocus must receive the same listener object, so it is kept
     * in a field. onCreate assigns both of these fields before any toolbar action can use them.
     */
    LinearLayout bannerAdContainer; AudioManager audioManager; AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * fab is the floating button that leaves full screen. It is hidden in normal mode and shown
     * only by Enter_FullScreen.
     */
    private ViewPager2 viewPager; private FloatingActionButton fab;
    /**
     * Back navigation stores the live position as both PathTime and PathTimeWhenStopped, then
     * opens LandingPage and finishes. It also sets SavePathTime to "No" so that the onDestroy that
     * follows finish does not write the position again. Because the activity is then finishing,
     * onDestroy also leaves the saved page number untouched.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {@Override public void handleOnBackPressed() {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();editor.putString("SavePathTime", "No");
            editor.putString("isFullScreen", "No");
            if (GlobalVariables.isPlaying || GlobalVariables.isPaused){ editor.putInt("PathTime", GlobalVariables._player.getCurrentPosition()); editor.putInt("PathTimeWhenStopped", GlobalVariables._player.getCurrentPosition());}
            editor.apply(); previousActivity();
        }};

    /**
     * The setup order matters. The theme is applied before the layout is inflated, the pager is
     * restored before its page callback is registered, and the bottom menu is inflated before its
     * items are indexed. The player UI is rebuilt before the seekbar listener is attached.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "SetWorldReadable"}) @Override protected void onCreate(Bundle savedInstanceState) {
        int identifier, statusBarHeight;
        // setTheme only affects views inflated after it, so it must come before setContentView.
        // The Theme value is written by setNightMode, which restarts this activity so the new
        // theme takes effect.
        super.onCreate(savedInstanceState); SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this); setTheme(preferences.getInt("Theme", GlobalVariables.MyTheme));
        // GetAppVersionAndCheck can show an update dialog during creation. FLAG_KEEP_SCREEN_ON
        // stops the display from sleeping while the text is read or the audio plays.
        setContentView(R.layout.main); GetAppVersionAndCheck(); getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        //Banner Ad
        bannerAdContainer =  findViewById(R.id.banner_container); RelativeLayout _relativeLayout_toolbar = findViewById(R.id.RelativeLayout_toolbar); RelativeLayout _relativeLayout_BannerAd = findViewById(R.id.RLadView); RelativeLayout _relativeLayout_timerDisplay = findViewById(R.id.timerDisplay); RelativeLayout _relativeLayout_Seekbar = findViewById(R.id.relativeSeekbar);
        //PageNumber/Tab Bar
        ViewPagerAdapter viewPagerAdapter; _tabs = findViewById(R.id.tabs);viewPager = findViewById(R.id.viewpager);
        // Tab labels are one-based out of the fixed page count. Position 0 reads "1/58" and
        // position 57 reads "58/58", which matches getItemCount in ViewPagerAdapter.
        viewPagerAdapter = new ViewPagerAdapter(this); viewPager.setAdapter(viewPagerAdapter);new TabLayoutMediator(_tabs, viewPager, (tab, position) -> tab.setText(position + 1 + "/58")).attach();
        // Three pages on each side stay alive so that swiping does not rebuild them. The saved
        // page is restored with smoothScroll false, so the pager jumps straight there instead of
        // animating through every earlier page.
        viewPager.setPageTransformer(new ZoomOutPageTransformer());viewPager.setOffscreenPageLimit(3); viewPager.setCurrentItem(preferences.getInt("PageNumberJaapSahib", 0), false);
        // Language is read once here, with "pa" as the fallback. saveLanguage writes this same
        // value back on every scroll and selection.
        final String Language = preferences.getString("Language", "pa"); viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // Pages are found by the tag "myview" plus their index. The font is
                            // applied again on every scroll callback, so a page brought in by a
                            // swipe shows the current size. If the page is not created yet, the
                            // view is null and only the textSizeChanged flag is set.
                            View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
                            gettextviews_dynamic(view,  preferences.getFloat("fontsize", GlobalVariables.fontsize));
                            saveLanguage(Language);
                        }
            @Override public void onPageSelected(int position) {
                            // Every selected page is saved at once as PageNumberJaapSahib. This is
                            // why onDestroy can skip saving the page when the activity is
                            // finishing.
                            View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()); gettextviews_dynamic(view,  preferences.getFloat("fontsize", GlobalVariables.fontsize));
                            SharedPreferences.Editor editor = preferences.edit(); editor.putInt("PageNumberJaapSahib", position);
                            editor.apply(); viewPager.setCurrentItem(preferences.getInt("PageNumberJaapSahib", position));
                            saveLanguage(Language);
                        }});
        //Navigation Drawer
        NavigationView navigationView = findViewById(R.id.nav_view); navigationView.setNavigationItemSelectedListener(this);
        // Common receives the ad container, the layouts it may hide and the navigation view. It
        // loads both interstitial ads that are shown when a path reaches its end.
        common = new Common(this, bannerAdContainer, "MainActivity", _relativeLayout_BannerAd, _relativeLayout_timerDisplay, _relativeLayout_Seekbar, _tabs, _relativeLayout_toolbar, navigationView);
        common.loadGoogleInterstitialAd();common.LoadFacebookInterstitialAd();
        //Toolbar with Drawer
        appBarLayout = findViewById(R.id.appbar);
        // The toolbar becomes the action bar so that onCreateOptionsMenu fills it. The toggle
        // links it to the drawer, and syncState sets the drawer icon to match the drawer's current
        // state.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        CoordinatorLayout _coordinatorLayout = findViewById(R.id.main_coordinatelayout);
        _toolbarBottom = findViewById(R.id.toolbar_bottom);
        // Item positions in player_menu_items are relied on by index throughout: 0 is Play/Pause,
        // 3 is ZoomIn, 4 is ZoomOut and 5 is NightMode.
        _toolbarBottom.inflateMenu(R.menu.player_menu_items);
        // Any NightMode value other than "Yes", including a missing one, gives the light colours.
        // The overflow popup theme is switched as well, so that its text stays readable on the
        // matching background.
        if (!Objects.requireNonNull(preferences.getString("NightMode", "No")).equals("Yes")){
            _coordinatorLayout.setBackgroundColor( ContextCompat.getColor(this, R.color.whiteColor));
            navigationView.setBackgroundColor( ContextCompat.getColor(this, R.color.whiteColor));
            navigationView.setItemTextColor( ColorStateList.valueOf(Color.BLACK)); navigationView.setItemIconTintList( ColorStateList.valueOf(Color.BLACK));
            _toolbarBottom.getMenu().getItem(5).setIcon(R.drawable.ic_nightmode_white); _toolbarBottom.getMenu().getItem(5).setTitle("NightMode");
            toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);

        }else{
            _coordinatorLayout.setBackgroundColor( ContextCompat.getColor(this, R.color.blackColor));
            navigationView.setBackgroundColor( ContextCompat.getColor(this, R.color.blackColor));
            navigationView.setItemTextColor( ColorStateList.valueOf(ContextCompat.getColor(this, R.color.offWhite))); navigationView.setItemIconTintList( ColorStateList.valueOf(ContextCompat.getColor(this, R.color.offWhite)));
            _toolbarBottom.getMenu().getItem(5).setIcon(R.drawable.ic_nightmode_on_white); _toolbarBottom.getMenu().getItem(5).setTitle("NightMode");
            toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Dark);
        }
        //Make Navigation Drawer to full Screen
        identifier = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the platform's status_bar_height dimension cannot be found, the identifier is 0 and
        // the header image keeps no extra top margin.
        statusBarHeight = 0;
        if (identifier > 0) { statusBarHeight = this.getResources().getDimensionPixelSize(identifier);}
        @SuppressLint("InflateParams") View header = navigationView.getHeaderView(0);ImageView imageView = header.findViewById(R.id.imageView);
        // Pushing the header image down by the status bar height keeps it from sitting under the
        // status bar when the drawer is drawn full height.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams(); params.topMargin = statusBarHeight; imageView.setLayoutParams(params);
        //Player and Seekbar
        GlobalVariables._songCurrentDurationLabel =  findViewById(R.id.songCurrentDurationLabel); GlobalVariables._songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        // The seekbar background comes from the SeekbarTheme preference, which setNightMode writes
        // together with the theme.
        GlobalVariables.seekbar1  =  findViewById(R.id.seekBar1); final int seekbar_drawable = preferences.getInt("SeekbarTheme", GlobalVariables.seekbar_drawable); GlobalVariables.seekbar1.setBackgroundResource(seekbar_drawable);
        // The static player survives recreation, so when it is playing or paused its position and
        // duration are shown again and the toolbar shows the matching action. In any other state,
        // the old player is released and a fresh one is created, and the seekbar and labels are
        // hidden.
        if (GlobalVariables.isPlaying){_toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_pause_white); _toolbarBottom.getMenu().getItem(0).setTitle("Pause");GlobalVariables.seekbar1.setVisibility(View.VISIBLE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition())); GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));
        }else if (GlobalVariables.isPaused){ _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white); _toolbarBottom.getMenu().getItem(0).setTitle("Play");GlobalVariables.seekbar1.setVisibility(View.VISIBLE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition())); GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));
        }else{if (GlobalVariables._player != null) GlobalVariables._player.release(); GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile); GlobalVariables.seekbar1.setVisibility(View.GONE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE); GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);}
        // The seekbar maximum is set to the player's duration in milliseconds, so progress values
        // and seekTo positions use the same units.
        PrepareSeekbar();
        // The listener fires for user drags and also for setProgress calls from
        // updateProgressRunnable. Only drags seek the player, but the end-of-path check runs in
        // both cases.
        GlobalVariables.seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {@SuppressLint({"SetWorldReadable", "DefaultLocale"})
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { if (fromUser){ GlobalVariables._player.seekTo(seekBar.getProgress()); GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));}
                GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
                // The end of the path is detected in two ways: progress reaching the player's
                // duration, or the elapsed label reading "22:12". The same teardown runs in
                // updateProgressRunnable, so change both together. The teardown zeroes both saved
                // times and releases the stopped player for a freshly created one, so the next
                // Play starts from the beginning.
                if (seekBar.getProgress() == GlobalVariables._player.getDuration() || GlobalVariables._songCurrentDurationLabel.getText().equals("22:12")){ setPathTime();seekBar.setProgress(0); seekBar.setVisibility(View.GONE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE); GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE); GlobalVariables._player.stop(); GlobalVariables._player.release(); GlobalVariables._player = MediaPlayer.create(seekBar.getContext(), R.raw.audiofile); _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white); _toolbarBottom.getMenu().getItem(0).setTitle("Play"); GlobalVariables.isStopped = true; GlobalVariables.isPlaying = false; GlobalVariables.isPaused = false; GlobalVariables.showSeekbar = false; audioManager.abandonAudioFocus(afChangeListener); Toast.makeText(seekBar.getContext(), "Path is Stopped", Toast.LENGTH_SHORT).show();
                    // At the end of a path, a loaded Google interstitial is shown first. A
                    // Facebook interstitial is shown only when no Google ad is held and the
                    // Facebook ad reports that it is loaded. Otherwise nothing is shown.
                    if (GlobalVariables.googleInterstitialAd != null) {GlobalVariables.googleInterstitialAd.show(MainActivity.this);
                    } else if (GlobalVariables.facebookInterstitialAd == null || GlobalVariables.facebookInterstitialAd.isAdLoaded() == false) { }else { GlobalVariables.facebookInterstitialAd.show();}}}
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }});
        //Toolbar bottom
        final SharedPreferences.Editor editor = preferences.edit();
        float fontsize = preferences.getFloat("fontsize", GlobalVariables.fontsize);
        // Font sizes run from 14 to 50 in steps of 2. At the upper bound ZoomIn (item 3) starts
        // disabled and greyed, and at the lower bound ZoomOut (item 4) does.
        if (fontsize == 50){_toolbarBottom.getMenu().getItem(3).setEnabled(false); Objects.requireNonNull(_toolbarBottom.getMenu().getItem(3).getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }else {_toolbarBottom.getMenu().getItem(3).setEnabled(true); Objects.requireNonNull(_toolbarBottom.getMenu().getItem(3).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);}
        if (fontsize == 14){_toolbarBottom.getMenu().getItem(4).setEnabled(false); Objects.requireNonNull(_toolbarBottom.getMenu().getItem(4).getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }else {_toolbarBottom.getMenu().getItem(4).setEnabled(true); Objects.requireNonNull(_toolbarBottom.getMenu().getItem(4).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);}
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // A permanent loss of audio focus stops the path, and a transient loss or a request to
        // duck pauses it. Regaining focus calls Play, which resumes only a paused path.
        afChangeListener = focusChange -> { if (focusChange == AudioManager.AUDIOFOCUS_LOSS)  Stop(); else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) Pause(); else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) Pause() ; else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) Play();};
        _toolbarBottom.setOnMenuItemClickListener(item -> {
            // Dispatch is on the item's current title, not its id. Play/Pause swaps its title at
            // run time, so a tap goes to whichever action the item currently shows.
            switch (Objects.requireNonNull(item.getTitle()).toString()) {
                //Meaning
                case "Meaning":   FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); Fragment existingDialog = getSupportFragmentManager().findFragmentByTag("dialog");  if (existingDialog != null) {transaction.remove(existingDialog);}
                                // Any fragment already tagged "dialog" is removed first, so at
                                // most one such dialog exists. Adding to the back stack lets Back
                                // pop it. The selected tab is stored as SelectedMeaningPage.
                                transaction.addToBackStack(null); PageMeaning pageMeaning = PageMeaning.newInstance(null); pageMeaning.show(transaction, "dialog");editor.putInt("SelectedMeaningPage", _tabs.getSelectedTabPosition());editor.apply();  return true;
                //Zoom In
                case "ZoomIn": { float fontsize1 = preferences.getFloat("fontsize", GlobalVariables.fontsize);
                        // Example: at 48 the size becomes 50, ZoomIn greys out and ZoomOut is
                        // enabled again. At 50 or above the size is left as it is. Any other size
                        // grows by 2.
                        if (fontsize1==48) { item.setEnabled(false); Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY); _toolbarBottom.getMenu().getItem(4).setEnabled(true); Objects.requireNonNull(_toolbarBottom.getMenu().getItem(4).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); fontsize1+=2; editor.putFloat("fontsize",fontsize1);
                        }else if (fontsize1>=50) { item.setEnabled(false); Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        }else{ _toolbarBottom.getMenu().getItem(4).setEnabled(true); Objects.requireNonNull(_toolbarBottom.getMenu().getItem(4).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); fontsize1+=2; editor.putFloat("fontsize",fontsize1); }
                        // The new size is applied to the visible page right away. The neighbouring
                        // pages pick it up from the preference in onPageScrolled.
                        View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()); gettextviews_dynamic(view,fontsize1); editor.apply();return true; }
                //Zoom Out
                case "ZoomOut": { float fontsize1 = preferences.getFloat("fontsize", GlobalVariables.fontsize);
                        // Example: at 16 the size becomes 14, ZoomOut greys out and ZoomIn is
                        // enabled again. At 14 nothing changes. Any other size shrinks by 2.
                        if (fontsize1==16) { item.setEnabled(false); Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY); _toolbarBottom.getMenu().getItem(3).setEnabled(true); Objects.requireNonNull(_toolbarBottom.getMenu().getItem(3).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); fontsize1-=2; editor.putFloat("fontsize",fontsize1);
                        }else if(fontsize1==14){ //Already at the smallest size
                        }else{ _toolbarBottom.getMenu().getItem(3).setEnabled(true); Objects.requireNonNull(_toolbarBottom.getMenu().getItem(3).getIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY); fontsize1-=2; editor.putFloat("fontsize",fontsize1);}
                        View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem()); gettextviews_dynamic(view,fontsize1);editor.apply();return true;}
                //Night Mode
                case "NightMode": showNightModePopup();  return true;
                //Play
                case "Play": if(GlobalVariables.isPaused){  PrepareSeekbar(); GlobalVariables.seekbar1.setVisibility(View.VISIBLE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._player.start(); handler.removeCallbacks(updateProgressRunnable); handler.postDelayed(updateProgressRunnable, 1000); item.setIcon(R.drawable.ic_pause_white);item.setTitle("Pause"); GlobalVariables.isPlaying = true; GlobalVariables.isPaused = false; GlobalVariables.isStopped = false; GlobalVariables.showSeekbar = true; Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();
                }else{ int result=0; if(audioManager!=null) {result = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);} if (result == AudioManager.AUDIOFOCUS_GAIN) Play(); else if (result == AudioManager.AUDIOFOCUS_LOSS) Pause();  else if (result == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) Pause() ; else if (result == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) Pause();
                        // Play() acts only on a paused path, and this branch is reached when
                        // nothing is paused, so playback actually starts through
                        // showResumePathAlert. That method either asks whether to resume or starts
                        // from zero.
                        showResumePathAlert(item); }return true;
                //Pause
                case "Pause": if (GlobalVariables.isPlaying) if (GlobalVariables._player.isPlaying()) {  GlobalVariables._player.pause();  item.setIcon(R.drawable.ic_play_white); item.setTitle("Play");  GlobalVariables.isPaused = true; GlobalVariables.isPlaying = false; GlobalVariables.isStopped = false; GlobalVariables.showSeekbar = true;  Toast.makeText(this, "Path is Paused", Toast.LENGTH_SHORT).show();}return true;
                //Stop
                case "Stop":  if(GlobalVariables._player != null && (GlobalVariables._player.isPlaying() || GlobalVariables.isPaused)) { int timer = preferences.getInt("PathTime",GlobalVariables.PathTime); editor.putInt("PathTimeWhenStopped", timer);editor.apply();
                        GlobalVariables.seekbar1.setProgress(0); GlobalVariables.seekbar1.setVisibility(View.GONE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE); GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);  GlobalVariables._player.stop(); GlobalVariables._player.release(); GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile); _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);_toolbarBottom.getMenu().getItem(0).setTitle("Play"); GlobalVariables.isStopped = true; GlobalVariables.isPlaying = false; GlobalVariables.isPaused = false; GlobalVariables.showSeekbar = false; audioManager.abandonAudioFocus(afChangeListener); Toast.makeText(this, "Path is Stopped", Toast.LENGTH_SHORT).show();
                    }else {Toast.makeText(this, "Path is not Playing", Toast.LENGTH_SHORT).show();}return true; }
            // Unknown titles are still reported as handled. Language is saved once here, before
            // any page has scrolled.
            return true;}); saveLanguage(Language);
        // The launch count is raised before it is checked, so the rating dialog sees a count that
        // includes this launch.
        AppPreferences.getInstance(getApplicationContext()).incrementLaunchCount();showRateAppDialogIfNeeded();
        fab = findViewById(R.id.fab); fab.setOnClickListener(view -> Exit_FullScreen()); fab.setVisibility(View.INVISIBLE);
        //Listen to phone state
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Call-state listening is registered only below Android 12 (API level S). On newer
            // versions phoneListener stays null, so onDestroy has nothing to unregister.
            phoneListener = new ListenToPhoneState(this); TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);if (telephonyManager != null) { telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);}
        }
    }
    //Pause the path during calls and resume it when the call ends
    public class ListenToPhoneState extends PhoneStateListener {
        Context context;

        ListenToPhoneState(Context mcontext) {
            context = mcontext;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and an active call pause the path. The idle state calls Play, which resumes
            // only a paused path, so a path paused by hand also resumes after a call ends.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Play();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    Pause();
                    break;
            }
        }
    }
    //Navigate back to previous activity
    void previousActivity(){Intent intent = new Intent(this, LandingPage.class); intent.putExtra("PreviousActivityName", "MainActivity"); startActivity(intent); finish();}
    //Play Path
    public void Play(){ if(GlobalVariables.isPaused){  PrepareSeekbar(); GlobalVariables.seekbar1.setVisibility(View.VISIBLE);  GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._player.start();handler.removeCallbacks(updateProgressRunnable); handler.postDelayed(updateProgressRunnable, 1000); _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_pause_white); _toolbarBottom.getMenu().getItem(0).setTitle("Pause"); GlobalVariables.isPlaying = true; GlobalVariables.isPaused = false; GlobalVariables.isStopped = false; GlobalVariables.showSeekbar = true; Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();}} //Play Path
    //Pause Path
    public void Pause(){ if (GlobalVariables.isPlaying) {if(GlobalVariables._player.isPlaying()) {GlobalVariables._player.pause();  _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);  _toolbarBottom.getMenu().getItem(0).setTitle("Play"); GlobalVariables.isPaused = true; GlobalVariables.isPlaying = false; GlobalVariables.isStopped = false; GlobalVariables.showSeekbar = true; Toast.makeText(this, "Path is Paused", Toast.LENGTH_SHORT).show();}}} //Pause Path
    //Stop Path
    public void Stop(){if(GlobalVariables._player != null) if(GlobalVariables._player.isPlaying() || GlobalVariables.isPaused) {SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this); int timer = preferences.getInt("PathTime",GlobalVariables.PathTime); SharedPreferences.Editor editor = preferences.edit(); editor.putInt("PathTimeWhenStopped", timer);editor.apply();
        // The last saved PathTime is kept as PathTimeWhenStopped so that the next Play can offer
        // to resume. The player is stopped, released and replaced by a fresh one, so a new start
        // begins at zero, and audio focus is given up.
        GlobalVariables.seekbar1.setProgress(0); GlobalVariables.seekbar1.setVisibility(View.GONE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE); GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);  GlobalVariables._player.stop(); GlobalVariables._player.release(); GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile); _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);_toolbarBottom.getMenu().getItem(0).setTitle("Play"); GlobalVariables.isStopped = true; GlobalVariables.isPlaying = false; GlobalVariables.isPaused = false; GlobalVariables.showSeekbar = false; audioManager.abandonAudioFocus(afChangeListener); Toast.makeText(this, "Path is Stopped", Toast.LENGTH_SHORT).show();
    }}
    //Enter FullScreen Mode
    @SuppressLint("SetWorldReadable")public void Enter_FullScreen() { SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);SharedPreferences.Editor editor1 = preferences.edit(); editor1.putString("isFullScreen", "Yes");editor1.apply();
        // Every bar, the ad strip and the player controls become INVISIBLE rather than GONE, so
        // the page layout does not reflow. The exit button is tinted with the text colour in day
        // mode and white in night mode.
        appBarLayout.setVisibility(View.INVISIBLE); _tabs.setVisibility(View.INVISIBLE); _toolbarBottom.setVisibility(View.INVISIBLE); bannerAdContainer.setVisibility(View.INVISIBLE); GlobalVariables.seekbar1.setVisibility(View.INVISIBLE);  GlobalVariables._songCurrentDurationLabel.setVisibility(View.INVISIBLE); GlobalVariables._songTotalDurationLabel.setVisibility(View.INVISIBLE); fab.setVisibility(View.VISIBLE);if(! Objects.requireNonNull(preferences.getString("NightMode", "No")).equals("Yes")) {fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(preferences.getString("txtViewTextColor", GlobalVariables.txtView_TextColor)))); fab.setImageResource(R.drawable.ic_fullscreen_exit_white);}else{fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.whiteColor)));fab.setImageResource(R.drawable.ic_fullscreen_exit_black);}
    }
    //Exit FullScreen on FullScreen Exit Button Click
    @SuppressLint("SetWorldReadable")public void Exit_FullScreen(){SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);SharedPreferences.Editor editor = preferences.edit(); editor.putString("isFullScreen", "No");editor.apply();
        // The seekbar and time labels come back only when a path is playing or paused, which
        // matches what onCreate shows.
        appBarLayout.setVisibility(View.VISIBLE);  _tabs.setVisibility(View.VISIBLE); _toolbarBottom.setVisibility(View.VISIBLE); bannerAdContainer.setVisibility(View.VISIBLE); if(GlobalVariables.isPlaying || GlobalVariables.isPaused){GlobalVariables.seekbar1.setVisibility(View.VISIBLE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE); GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);} fab.setVisibility(View.INVISIBLE);
    }
    //Play the Path
    public void PlayPath(MenuItem item, int timer) { Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show(); GlobalVariables.seekbar1.setProgress(timer); GlobalVariables._player.seekTo(timer); GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition())); GlobalVariables._player.start(); handler.removeCallbacks(updateProgressRunnable); handler.postDelayed(updateProgressRunnable, 1000); PrepareSeekbar(); GlobalVariables.seekbar1.setVisibility(View.VISIBLE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);  GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE); item.setIcon(R.drawable.ic_pause_white); item.setTitle("Pause");  GlobalVariables.isPlaying = true;  GlobalVariables.isPaused = false; GlobalVariables.isStopped = false; GlobalVariables.showSeekbar = true;
    }
    //show Resume Pass Dialog Popup
    private void showResumePathAlert(MenuItem item) {
        // Both saved positions default to GlobalVariables.PathTime when the preference is missing.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this); int timer = preferences.getInt("PathTime",GlobalVariables.PathTime); int PathTimeWhenStopped = preferences.getInt("PathTimeWhenStopped",GlobalVariables.PathTime);
        // Example: PathTime 0 and PathTimeWhenStopped 5000 give 5000. PathTime 3000 and
        // PathTimeWhenStopped 0 give 3000. 3000 and 7000 give 7000. When both are 0 the result is
        // 0.
        if( timer == 0 && PathTimeWhenStopped != 0 ) timer = PathTimeWhenStopped; else if(( timer != 0 && PathTimeWhenStopped == 0 ))timer = timer; else timer = Math.max(timer, PathTimeWhenStopped);
        // The chosen position is stored in GlobalVariables.PathTime because the Resume button's
        // lambda reads it from there when it is tapped.
        GlobalVariables.PathTime = timer;
        // A zero position means there is nothing to resume, so the path starts from the beginning
        // with no dialog. This is the case after setPathTime has cleared both saved times.
        if(timer != 0) {
            TextView pathtextView_msg = new TextView(this); SpannableString pathspannableString_msg = new SpannableString(getString(R.string.resumePlay_Message)); Linkify.addLinks(pathspannableString_msg, Linkify.WEB_URLS); pathtextView_msg.setText(pathspannableString_msg); pathtextView_msg.setMovementMethod(LinkMovementMethod.getInstance()); pathtextView_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); pathtextView_msg.setTextColor(Color.parseColor("#468ED0")); pathtextView_msg.setPadding(70, 20, 20, 20);
            TextView pathtextTitle = new TextView(this); pathtextTitle.setText(getString(R.string.resumePlay_Title)); pathtextTitle.setPadding(70, 30, 20, 30); pathtextTitle.setTextSize(20);
            AlertDialog.Builder pathbuilder;
            // Resume seeks to the saved position and New starts from 0. Both go through PlayPath,
            // which starts the player, schedules the progress runnable and turns the item into
            // Pause.
            if(Objects.requireNonNull(preferences.getString("NightMode", "No")).equals("Yes")){pathbuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));pathtextTitle.setTextColor(Color.WHITE); }else{pathbuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));pathtextTitle.setTextColor(Color.BLACK); }pathbuilder.setPositiveButton(getString(R.string.resumePlay_btnResume), (dialog, which) -> PlayPath( item, GlobalVariables.PathTime));
            pathbuilder.setNeutralButton(getString(R.string.resumePlay_btnNew), (dialog, which) -> PlayPath(item, 0));
            pathbuilder.setView(pathtextView_msg); pathbuilder.setCustomTitle(pathtextTitle); pathbuilder.create().show();
        }else {PlayPath(item, 0);}
    }
    //Night Mode
    @SuppressLint("SetWorldReadable") public void setNightMode(String trueorfalse){
        // The theme, seekbar and button drawables and the colours are stored together so that
        // onCreate and the dialogs can rebuild the look after a restart.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);SharedPreferences.Editor editor = preferences.edit();
        // Only the exact strings "Yes" and "No" change the theme. Any other value writes nothing
        // but the NightMode key below.
        if(trueorfalse.equals("Yes")) {setTheme(R.style.Theme_DarkMode);GlobalVariables.MyTheme = R.style.Theme_DarkMode; GlobalVariables.seekbar_drawable=R.drawable.seekbarprogress_darkmode;GlobalVariables.button_drawable=R.drawable.button_style_darkmode; GlobalVariables.txtView_TextColor="#778899";
            editor.putInt("Theme", GlobalVariables.MyTheme); editor.putInt("SeekbarTheme", GlobalVariables.seekbar_drawable); editor.putInt("ButtonDrawable", GlobalVariables.button_drawable); editor.putString("txtViewTextColor", GlobalVariables.txtView_TextColor); editor.putString("PrimaryColor1", "#23282d"); editor.putString("PrimaryColor2", "#47515b"); editor.putString("PrimaryColor3", "#778899"); editor.apply();}
        if(trueorfalse.equals("No")) {setTheme(R.style.Theme_Yellow);GlobalVariables.MyTheme = R.style.Theme_Yellow; GlobalVariables.seekbar_drawable=R.drawable.seekbarprogress_yellow;GlobalVariables.button_drawable=R.drawable.button_style_yellow; GlobalVariables.txtView_TextColor="#d57401";
            editor.putInt("Theme", GlobalVariables.MyTheme); editor.putInt("SeekbarTheme", GlobalVariables.seekbar_drawable); editor.putInt("ButtonDrawable", GlobalVariables.button_drawable); editor.putString("txtViewTextColor", GlobalVariables.txtView_TextColor); editor.putString("PrimaryColor1", "#b26b00"); editor.putString("PrimaryColor2", "#4c2e00"); editor.putString("PrimaryColor3", "#FF9A00");editor.apply();}
        editor.putString("NightMode", trueorfalse);editor.apply();
        // The activity starts a new copy of itself and then finishes, so that onCreate applies the
        // saved theme before inflation. The static player and its flags carry over.
        Intent intent =  new Intent(this, MainActivity.class); startActivity(intent); finish();
    }
    //Ask To Choose Night Mode
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n", "SetWorldReadable"})public void showNightModePopup() {
        // The soft keyboard is hidden before the dialog opens so that it does not cover the
        // dialog.
        InputMethodManager imm = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE); imm.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this); String nightmode = preferences.getString("NightMode","No");
        TextView textView_msg = new TextView(this);TextView textTitle = new TextView(this); AlertDialog.Builder builder;
        // The message, title colour and dialog style follow the current mode. In both cases Yes
        // switches to the opposite mode through setNightMode, and No only closes the dialog.
        if(Objects.requireNonNull(nightmode).equals("No")){ SpannableString spannableString_msg = new SpannableString(getString(R.string.NightMode_Message)); Linkify.addLinks(spannableString_msg, Linkify.WEB_URLS); textView_msg.setText(spannableString_msg); textView_msg.setMovementMethod(LinkMovementMethod.getInstance()); textView_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); textView_msg.setTextColor(Color.parseColor("#468ED0")); textView_msg.setPadding(70, 20, 20, 20);
            textTitle.setText(getString(R.string.NightMode_Title));textTitle.setPadding(70, 30, 20, 30); textTitle.setTextSize(20); textTitle.setTextColor(Color.BLACK);
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
            builder.setPositiveButton(getString(R.string.NightMode_btnYes), (dialog, which) -> setNightMode("Yes"));
            builder.setNeutralButton(getString(R.string.NightMode_btnNo) ,(dialog, which) -> dialog.dismiss());builder.setView(textView_msg);
            builder.setCustomTitle(textTitle);
        }else {SpannableString spannableString_msg = new SpannableString(getString(R.string.NightMode_Message1)); Linkify.addLinks(spannableString_msg, Linkify.WEB_URLS);textView_msg.setText(spannableString_msg);textView_msg.setMovementMethod(LinkMovementMethod.getInstance());textView_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);textView_msg.setTextColor(Color.parseColor("#468ED0"));textView_msg.setPadding(70, 20, 20, 20);
            textTitle.setText(getString(R.string.NightMode_Title1)); textTitle.setPadding(70, 30, 20, 30); textTitle.setTextSize(20);textTitle.setTextColor(Color.WHITE);
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
            builder.setPositiveButton(getString(R.string.NightMode_btnYes), (dialog, which) -> setNightMode("No"));
            builder.setNeutralButton(getString(R.string.NightMode_btnNo),(dialog, which) -> dialog.dismiss());builder.setView(textView_msg);
            builder.setCustomTitle(textTitle);
        }builder.create().show();
    }
    //Set Path Time
    @SuppressLint("SetWorldReadable") public void setPathTime(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this); SharedPreferences.Editor editor = preferences.edit();
        // Both saved times are set to zero when a path reaches its end, so the next Play starts
        // from the start with no resume dialog.
        editor.putInt("PathTime",0); editor.putInt("PathTimeWhenStopped",0);editor.apply();
    }
    public void PrepareSeekbar(){
        // The elapsed label is reset to the StartTime string only when nothing is playing or
        // paused. A resumed path keeps its current time.
        GlobalVariables.seekbar1.setMax(GlobalVariables._player.getDuration());if (GlobalVariables.isPlaying==false && GlobalVariables.isPaused==false){ GlobalVariables._songCurrentDurationLabel.setText(this.getString(R.string.StartTime)); }GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));
    }
    public String milliSecondsToTimer(long milliseconds) {
        // Example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. 65,000 ms gives 0 hours, 1
        // minute and 5 seconds.
        String finalTimerString = ""; String secondsString;int hours = (int) (milliseconds / (1000 * 60 * 60));int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // The hour part appears only when it is above zero, and minutes and seconds are padded to
        // two digits. So the examples above read "1:02:05" and "01:05".
        if (hours > 0) {finalTimerString = hours + ":";} secondsString = (seconds < 10) ? "0" + seconds : "" + seconds;finalTimerString = (minutes < 10) ? finalTimerString + "0" + minutes + ":" + secondsString : finalTimerString + minutes + ":" + secondsString; return finalTimerString;  }
    /**
     * Once posted, this runs every second and reposts itself while a path is playing. Every post
     * first drops a pending run, so only one chain runs. It stores the position as PathTime, then
     * moves the seekbar and the elapsed label. Setting the progress also fires the seekbar
     * listener, whose end check matches the one below.
     */
    final Runnable updateProgressRunnable = new Runnable() { @Override public void run() {
            // The position is written to preferences on every tick, so PathTime lags the player by
            // at most one second.
            SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(getApplication());SharedPreferences.Editor editor1 = preferences1.edit(); editor1.putInt("PathTime", GlobalVariables._player.getCurrentPosition());  editor1.apply();
            GlobalVariables.seekbar1.setProgress(GlobalVariables._player.getCurrentPosition()); GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
            // Setting the progress has already run the seekbar listener's end check, so this check
            // can run the same teardown a second time on one tick.
            if (GlobalVariables.seekbar1.getProgress() == GlobalVariables._player.getDuration() || GlobalVariables._songCurrentDurationLabel.getText().equals("22:12")){ setPathTime();GlobalVariables.seekbar1.setProgress(0); GlobalVariables.seekbar1.setVisibility(View.GONE); GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE); GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE); GlobalVariables._player.stop(); GlobalVariables._player.release(); GlobalVariables._player = MediaPlayer.create(GlobalVariables.seekbar1.getContext(), R.raw.audiofile); _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white); _toolbarBottom.getMenu().getItem(0).setTitle("Play"); GlobalVariables.isStopped = true; GlobalVariables.isPlaying = false; GlobalVariables.isPaused = false; GlobalVariables.showSeekbar = false; audioManager.abandonAudioFocus(afChangeListener); Toast.makeText(GlobalVariables.seekbar1.getContext(), "Path is Stopped", Toast.LENGTH_SHORT).show();
                // The ad choice matches the seekbar listener's: Google first, then Facebook only
                // if it is loaded.
                if (GlobalVariables.googleInterstitialAd != null) {GlobalVariables.googleInterstitialAd.show(MainActivity.this);
                } else if (GlobalVariables.facebookInterstitialAd == null || !GlobalVariables.facebookInterstitialAd.isAdLoaded()) { }else { GlobalVariables.facebookInterstitialAd.show();}
            }  if (GlobalVariables.isPlaying) handler.postDelayed(this, 1000);}  
    };
    @Override protected void onPause() {super.onPause();} @Override protected void onResume() {super.onResume();}
    /**
     * Positions are saved only when SavePathTime isn't "No" and a path is playing or paused, and
     * the flag is then set to "No". The current tab is stored as the page to reopen only when the
     * screen is not finishing, since onPageSelected has already saved every page shown and a
     * finishing screen would overwrite a page chosen in GoToPage. Full screen is always cleared, and
     * the call listener registered in onCreate is removed.
     */
    @SuppressLint("SetWorldReadable")@Override protected void onDestroy() { SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this); SharedPreferences.Editor editor = preferences.edit(); if (!isFinishing()) editor.putInt("PageNumberJaapSahib",_tabs.getSelectedTabPosition()); editor.putString("isFullScreen", "No"); String savePathTime = preferences.getString("SavePathTime", "Yes"); if(!savePathTime.equals("No")){ if (GlobalVariables.isPlaying || GlobalVariables.isPaused){editor.putString("SavePathTime", "No");editor.putInt("PathTime", GlobalVariables._player.getCurrentPosition()); editor.putInt("PathTimeWhenStopped", GlobalVariables._player.getCurrentPosition());}} editor.apply(); if (phoneListener != null) { TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); if (telephonyManager != null) telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);} super.onDestroy();}
    /**
     * The notification icon is hidden only when IsShowMessageFromWebApi is "N".
     * ShowMessageFetchedFromWebApi opens the message only when the value is "Y".
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) { getMenuInflater().inflate(R.menu.right_menu_drawer, menu);return true;} @Override public boolean onPrepareOptionsMenu(Menu menu) { super.onPrepareOptionsMenu(menu); SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);String isShowNotificationIcon = preferences.getString("IsShowMessageFromWebApi","N"); MenuItem menuItem = menu.findItem(R.id.notification);if (menuItem != null) menuItem.setVisible(!isShowNotificationIcon.equals("N")); return true;}
    @SuppressLint("SetWorldReadable")@Override public boolean onOptionsItemSelected(MenuItem item) { int id = item.getItemId();
        // The current tab is saved before the GoToPage dialog opens. As with Meaning, any existing
        // "dialog" fragment is replaced and the new one is added to the back stack.
        if (id == R.id.go) { SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);SharedPreferences.Editor editor = preferences.edit(); editor.putInt("PageNumberJaapSahib",_tabs.getSelectedTabPosition());editor.apply();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment existingDialog = getSupportFragmentManager().findFragmentByTag("dialog");
            if (existingDialog != null) {
                transaction.remove(existingDialog); }
            transaction.addToBackStack(null);
            GoToPage goToPage = GoToPage.newInstance(null);
            goToPage.show(transaction, "dialog");
            return true; }
        else if( id == R.id.share){ Intent sendIntent = new Intent(Intent.ACTION_SEND); try { String shareBody = "Download app by clicking on the link\n https://play.google.com/store/apps/details?id=com.fenbetor.jaapsahib";  sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Install Jaap Sahib Paath with Audio");sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);  sendIntent.setType("text/plain"); startActivity(Intent.createChooser(sendIntent, "Choose a Share client :")); } catch (Exception e) {} }
        else if (id == R.id.fullScreen) { Enter_FullScreen(); }
        else if (id == R.id.notification) { ShowMessageFetchedFromWebApi(); }
        // After the action bar items are handled here, the call still falls through to the
        // superclass. Its result is returned, so handled items do not report true.
        return super.onOptionsItemSelected(item); }
    /**
     * Every drawer item goes to Common, and the drawer is then closed from the start edge.
     */
    @Override public boolean onNavigationItemSelected(@NonNull MenuItem item) {common.onNavigationItemSelected(item);  DrawerLayout drawer = findViewById(R.id.drawer_layout);drawer.closeDrawer(GravityCompat.START);return true;}
    //Set Font Size on Slide
    @SuppressLint("SetWorldReadable")public void gettextviews_dynamic(View v, Float fontText) { SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); String language = sharedPreferences.getString("Language", GlobalVariables.locale); Typeface typeFace = null;
        assert language != null;
        // Only "pa" and "hi" load a typeface, from the asset paths held in GlobalVariables. For
        // any other language typeFace stays null and the platform default is used.
        switch (language) { case "pa": typeFace = Typeface.createFromAsset(getAssets(), GlobalVariables.path); break;case "hi": typeFace = Typeface.createFromAsset(getAssets(), GlobalVariables.pathHindi); break;}
        // A null view or a layout without linear_layout1 skips styling. The textSizeChanged flag
        // is still set.
        if (v != null) {LinearLayout linearLayout = v.findViewById(R.id.linear_layout1);
            if (linearLayout != null) {TextView textView_Data = linearLayout.findViewById(R.id.page1_data);textView_Data.setTypeface(null);
                // The typeface is cleared first, then set again for "pa" or "hi". The size is
                // always applied in sp.
                if (sharedPreferences.getString("Language", GlobalVariables.locale).equals("pa") || sharedPreferences.getString("Language", GlobalVariables.locale).equals("hi")) {textView_Data.setTypeface(typeFace); } else {textView_Data.setTypeface(null);}textView_Data.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontText);}}
        GlobalVariables.textSizeChanged=true;
    }
    /**
     * The localechanged flag is set on every save, even when the language has not changed.
     */
    private void saveLanguage(String Language) { SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); SharedPreferences.Editor editor = sharedPreferences.edit(); editor.putString("Language", Language);editor.putBoolean("localechanged", true); editor.apply();}
    /**
     * The rating dialog appears on launches 5, 15, 35, 55, 75 and 85 only. Ask Later resets the
     * count, so the cycle starts again from the beginning.
     */
    private void showRateAppDialogIfNeeded() { int counter = AppPreferences.getInstance(getApplicationContext()).getLaunchCount(); switch (counter) { case 5: case 15: case 35: case 55: case 75: case 85: createAppRatingDialog(getString(R.string.rate_app_title),  getString(R.string.rate_app_message)).show(); break; default: break;  } }
    /**
     * The builder is returned unshown, and showRateAppDialogIfNeeded creates and shows it.
     */
    @SuppressLint({ "ClickableViewAccessibility", "SetTextI18n" }) private AlertDialog.Builder createAppRatingDialog(String title, String content) { InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); if (imm != null) {imm.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);}
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); TextView textView = new TextView(this);
        SpannableString spannableString = new SpannableString(content); Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        textView.setText(spannableString); textView.setMovementMethod(LinkMovementMethod.getInstance()); textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); textView.setTextColor(Color.parseColor("#468ED0")); textView.setPadding(70, 20, 20, 20);  TextView textTitle = new TextView(this);  textTitle.setText(title); textTitle.setPadding(70, 30, 20, 30); textTitle.setTextSize(20); AlertDialog.Builder builder;
        if (Objects.requireNonNull(sharedPreferences.getString("NightMode", "No")).equals("Yes")) { builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark)); textTitle.setTextColor(Color.WHITE); } else {builder = new AlertDialog.Builder( new ContextThemeWrapper(this, R.style.AlertDialogCustomLight)); textTitle.setTextColor(Color.BLACK); }
        // Rate opens the store listing and records the rating through AppPreferences. Ask Later
        // dismisses the dialog and resets the launch count.
        builder.setPositiveButton(getString(R.string.dialog_app_rate), (dialog, which) -> { openAppInPlayStore(this); AppPreferences.getInstance(getApplicationContext()).setAppRate();}); builder.setNeutralButton(getString(R.string.dialog_ask_later), (dialog, which) ->  {dialog.dismiss(); AppPreferences.getInstance(getApplicationContext()).resetLaunchCount();}); builder.setView(textView); builder.setCustomTitle(textTitle); return builder;
    }
    /**
     * The market URI is tried first. If no app can handle it, ActivityNotFoundException triggers
     * the web listing instead. FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start
     * either one.
     */
    public static void openAppInPlayStore(Context context) {try {Intent playStoreIntent = new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenbetor.jaapsahib"));  playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);context.startActivity(playStoreIntent); } catch (ActivityNotFoundException e) {Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenbetor.jaapsahib")); browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); context.startActivity(browserIntent); }
    }
    /**
     * The body and title come from preferences stored by the web API fetch. Links in the body
     * become clickable, and Ok only closes the dialog.
     */
    private void ShowMessageFetchedFromWebApi(){ SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);  if(preferences.getString("IsShowMessageFromWebApi","N").equals("Y")){  TextView textView_msg = new TextView(this);  SpannableString spannableString_msg = new SpannableString(preferences.getString("MessageBodyFromWebApi","")); Linkify.addLinks(spannableString_msg, Linkify.WEB_URLS);   textView_msg.setText(spannableString_msg);  textView_msg.setMovementMethod(LinkMovementMethod.getInstance());  textView_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);  textView_msg.setTextColor(Color.parseColor("#468ED0"));  textView_msg.setPadding(70, 20, 20, 20); TextView textTitle = new TextView(this);  textTitle.setText(preferences.getString("MessageTitleFromWebApi",""));  textTitle.setPadding(70, 30, 20, 30); textTitle.setTextSize(20); AlertDialog.Builder builder;  if (preferences.getString("NightMode","No").equals("Yes")) {  builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark)); textTitle.setTextColor(Color.WHITE);  }else { builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight)); textTitle.setTextColor(Color.BLACK); }  builder.setPositiveButton("Ok", (dialog, which) -> {});  builder.setView(textView_msg); builder.setCustomTitle(textTitle); builder.create().show();  } }
    /**
     * The dialog is shown only when an update is flagged and the stored version differs from the
     * installed one. An empty stored version also counts as different. Update Now opens the stored
     * URL.
     */
    public void GetAppVersionAndCheck() { SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this); boolean IsUpdateRequired = preferences.getBoolean("IsUpdateRequiredFromWebApi",false); if(IsUpdateRequired) {String currentVersion = getAppVersion(getApplicationContext()); if(!TextUtils.equals(preferences.getString("CurrentVersionFromWebApi",""), currentVersion)) {  TextView textView_msg = new TextView(this); SpannableString spannableString_msg = new SpannableString("Please update the app to latest version to get the new features."); Linkify.addLinks(spannableString_msg, Linkify.WEB_URLS); textView_msg.setText(spannableString_msg); textView_msg.setMovementMethod(LinkMovementMethod.getInstance()); textView_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16); textView_msg.setTextColor(Color.parseColor("#468ED0")); textView_msg.setPadding(70, 20, 20, 20); TextView textTitle = new TextView(this); textTitle.setText(getString(R.string.NewUpdateAvailable)); textTitle.setPadding(70, 30, 20, 30); textTitle.setTextSize(20); AlertDialog.Builder builder;  if (Objects.requireNonNull(preferences.getString("NightMode", "No")).equals("Yes")) { builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));textTitle.setTextColor(Color.WHITE); }else{ builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight)); textTitle.setTextColor(Color.BLACK); } builder.setPositiveButton("Update Now", (dialog, which) ->  { redirectStore(preferences.getString("UpdateUrlFromWebApi","")); }); builder.setView(textView_msg); builder.setCustomTitle(textTitle); builder.create().show(); } } }
    /**
     * Letters and hyphens are removed from versionName before the comparison, so "2.1-beta"
     * becomes "2.1". If the package cannot be found, the result stays empty.
     */
    public void redirectStore(String updateUrl) { final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)); marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);startActivity(marketIntent);} private String getAppVersion(Context context) { String result = ""; try { result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName; result = result.replaceAll("[a-zA-Z]|-", "");} catch (PackageManager.NameNotFoundException e) { }return result; }
    //View Pagger Adapter
    public static class ViewPagerAdapter extends FragmentStateAdapter {
        /**
         * FragmentStateAdapter ties the page fragments to this activity's lifecycle and fragment
         * manager.
         */
        public ViewPagerAdapter(FragmentActivity fa) {super(fa); }
        /**
         * Each page is built from its position alone, and tags such as "myview" plus the index are
         * looked up on those pages.
         */
        @NonNull @Override public Fragment createFragment(int position) {return page1.newInstance(position); }
        /**
         * The count must match the "/58" in the tab labels set in onCreate.
         */
        @Override public int getItemCount() {return 58; } // Number of objects to create
    } //Adapter Creation
}
