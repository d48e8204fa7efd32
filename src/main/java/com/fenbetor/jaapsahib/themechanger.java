/*
 * Lets the user choose one of several colour themes and applies the saved choice each time the
 * screen is built. onCreate reads the default SharedPreferences to set the theme, the night-mode
 * colours and the text colour. It then wires each colour button to write its theme, seekbar
 * drawable, button drawable and text colour into both GlobalVariables statics and preferences, and
 * to call recreate(). The recreated activity runs onCreate again and reads the new values back
 * from preferences, so the stored keys are what link a click to the visible result. Back presses
 * lead to MainActivity, and drawer picks are passed to the shared Common helper.
 */
package com.fenbetor.jaapsahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.fenbetor.jaapsahib.CommonFunctions.Common;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

public class themechanger extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate and used by onNavigationItemSelected to handle drawer menu picks.
     */
    Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(themechanger.this);

        // setTheme must run before setContentView so the inflated views take the stored style. On
        // a first launch, when no "Theme" key exists yet, GlobalVariables.MyTheme supplies the
        // default.
        setTheme(sharedPrefs.getInt("Theme", GlobalVariables.MyTheme));
        setContentView(R.layout.themechanger);
        // Registers the callback field declared below, tied to this activity's lifecycle, so it
        // replaces the default back behaviour only while this screen is active.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        /*====================== Wake Lock Start =========================*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /* ===================== Wake Lock End =========================*/

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        RelativeLayout RLadView = findViewById(R.id.RLadView);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Common receives the ad containers, the "ThemeChanger" tag and the navigation view, and
        // the four nulls are passed as they are; it must exist before any drawer item can be
        // chosen, because onNavigationItemSelected forwards to it.
        common = new Common(this, bannerContainer, "ThemeChanger", RLadView,
                null, null, null, null, navigationView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        /*  ================== Start setting Transculent in navigation drawer   ==================  */
        
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens for drawer slides to animate the toolbar icon, and syncState then
        // matches the icon to the drawer's current open or closed state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Set Transculent in navigation drawer
        Resources res = this.getResources();
        // getIdentifier returns 0 when the platform dimension is not found, so the header margin
        // then stays 0 px; for example, a 24dp status bar at density 3 gives a 72 px top margin.
        int statusBarHeightId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (statusBarHeightId > 0) {
            statusBarHeight = res.getDimensionPixelSize(statusBarHeightId);
        }
        View header = navigationView.getHeaderView(0);
        ImageView imageView = header.findViewById(R.id.imageView);
        // The cast requires the header image to sit in a parent whose layout params carry margins.
        // Pushing the image down by the status bar height keeps it from being drawn under the
        // translucent status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        imageView.setLayoutParams(layoutParams);
        
    
        /*  ===================== End  ======================  */
        
    
        final JustifiedTextView txtView = findViewById(R.id.themepagedata);
        // The fallback is GlobalVariables.txtView_TextColor when no colour has been saved yet;
        // this string is only parsed in the light branch below.
        String txtViewTextColor = sharedPrefs.getString("txtViewTextColor",
                GlobalVariables.txtView_TextColor);
        String NightModePrefName = sharedPrefs.getString("NightMode", "No");

        // Only the exact string "Yes" selects the dark colours. A missing key defaults to "No",
        // and any other value also takes the light branch.
        if (NightModePrefName.equals("Yes")) {
            CoordinatorLayout mainCoordinateLayout =
                    findViewById(R.id.mainCoordinateLayout);
            mainCoordinateLayout.setBackgroundColor(ContextCompat.getColor(
                    this, R.color.blackColor));

            txtView.setTextColor(ContextCompat.getColor(
                    this, R.color.offWhite));

            navigationView.setBackgroundColor(ContextCompat.getColor(
                    this, R.color.blackColor));

            navigationView.setItemTextColor(ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.offWhite)));

            navigationView.setItemIconTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.offWhite)));
        } else {
            // Color.parseColor takes "#RRGGBB"-style strings such as "#d57401"; a malformed stored
            // value would throw IllegalArgumentException and stop onCreate.
            txtView.setTextColor(Color.parseColor(txtViewTextColor));
            navigationView.setBackgroundColor(ContextCompat.getColor(
                    this, R.color.whiteColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLACK));

        }

        // Yellow Theme
        ImageButton yellow = findViewById(R.id.imgyellow);
        // Every colour handler follows the same order: update the statics, store the preferences,
        // then recreate. Writing "No" for NightMode means that picking any colour also leaves
        // night mode.
        yellow.setOnClickListener(view0 -> {
            setTheme(R.style.Theme_Yellow);
            // Updating the statics lets code in the same process see the new theme at once without
            // reading preferences.
            GlobalVariables.MyTheme = R.style.Theme_Yellow;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_yellow;
            GlobalVariables.button_drawable = R.drawable.button_style_yellow;
            GlobalVariables.txtView_TextColor = "#d57401";

            // Store Current Selected Theme to SharedPreferences
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("Theme", R.style.Theme_Yellow);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_yellow);
            editor.putInt("ButtonDrawable", R.drawable.button_style_yellow);
            editor.putString("txtViewTextColor", "#d57401");
            editor.putString("NightMode", "No");
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the onCreate triggered by recreate already reads the new "Theme"
            // value.
            editor.apply();

            // Reset Activity to reflect theme changes
            recreate();
        });

        // Orange Theme
        ImageButton orange = findViewById(R.id.imgorange);
        // This handler stores Theme_Orange in both the statics and preferences; the style shown
        // after the restart comes from the stored "Theme" key that onCreate reads.
        orange.setOnClickListener(view1 -> {
            setTheme(R.style.Theme_Yellow);
            GlobalVariables.MyTheme = R.style.Theme_Orange;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_orange;
            GlobalVariables.button_drawable = R.drawable.button_style_orange;
            GlobalVariables.txtView_TextColor = "#E35110";

            // Store Current Selected Theme to SharedPreferences
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("Theme", R.style.Theme_Orange);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_orange);
            editor.putInt("ButtonDrawable", R.drawable.button_style_orange);
            editor.putString("txtViewTextColor", "#E35110");
            editor.putString("NightMode", "No");
            editor.apply();

            // Reset Activity to reflect theme changes
            recreate();
        });

        // Dark Grey Theme
        ImageButton darkgrey = findViewById(R.id.imgdarkgrey);
        // Same sequence for the dark grey style, with "#778899" saved as the page text colour.
        darkgrey.setOnClickListener(view2 -> {
            setTheme(R.style.Theme_DarkGrey);
            GlobalVariables.MyTheme = R.style.Theme_DarkGrey;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_darkgrey;
            GlobalVariables.button_drawable = R.drawable.button_style_darkgrey;
            GlobalVariables.txtView_TextColor = "#778899";

            // Store Current Selected Theme to SharedPreferences
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("Theme", R.style.Theme_DarkGrey);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_darkgrey);
            editor.putInt("ButtonDrawable", R.drawable.button_style_darkgrey);
            editor.putString("txtViewTextColor", "#778899");
            editor.putString("NightMode", "No");
            editor.apply();

            // Reset Activity to reflect theme changes
            recreate();
        });

        // Purple Theme
        ImageButton purple = findViewById(R.id.imgpurple);
        // Same sequence for the purple style, with "#7465b4" saved as the page text colour.
        purple.setOnClickListener(view3 -> {
            setTheme(R.style.Theme_Purple);
            GlobalVariables.MyTheme = R.style.Theme_Purple;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_purple;
            GlobalVariables.button_drawable = R.drawable.button_style_purple;
            GlobalVariables.txtView_TextColor = "#7465b4";

            // Store Current Selected Theme to SharedPreferences
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("Theme", R.style.Theme_Purple);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_purple);
            editor.putInt("ButtonDrawable", R.drawable.button_style_purple);
            editor.putString("txtViewTextColor", "#7465b4");
            editor.putString("NightMode", "No");
            editor.apply();

            // Reset Activity to reflect theme changes
            recreate();
        });

        // Blue Theme
        ImageButton blue = findViewById(R.id.imgblue);
        // Same sequence for the blue style, with "#3B5998" saved as the page text colour.
        blue.setOnClickListener(view4 -> {
            setTheme(R.style.Theme_Blue);
            GlobalVariables.MyTheme = R.style.Theme_Blue;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_blue;
            GlobalVariables.button_drawable = R.drawable.button_style_blue;
            GlobalVariables.txtView_TextColor = "#3B5998";

            // Store Current Selected Theme to SharedPreferences
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("Theme", R.style.Theme_Blue);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_blue);
            editor.putInt("ButtonDrawable", R.drawable.button_style_blue);
            editor.putString("txtViewTextColor", "#3B5998");
            editor.putString("NightMode", "No");
            editor.apply();

            // Reset Activity to reflect theme changes
            recreate();
        });

        // Green Theme
        ImageButton green = findViewById(R.id.imggreen);
        // Same sequence for the green style, with "#247985" saved as the page text colour.
        green.setOnClickListener(view5 -> {
            setTheme(R.style.Theme_Green);
            GlobalVariables.MyTheme = R.style.Theme_Green;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_green;
            GlobalVariables.button_drawable = R.drawable.button_style_green;
            GlobalVariables.txtView_TextColor = "#247985";

            // Store Current Selected Theme to SharedPreferences
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("Theme", R.style.Theme_Green);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_green);
            editor.putInt("ButtonDrawable", R.drawable.button_style_green);
            editor.putString("txtViewTextColor", "#247985");
            editor.putString("NightMode", "No");
            editor.apply();

            // Reset Activity to reflect theme changes
            recreate();
        });

        // New Purple Theme
        ImageButton newpurple = findViewById(R.id.imgnewpurple);
        // Same sequence for the NewPurple style and drawables; on restart the light branch parses
        // "#D63BB2" for the page text.
        newpurple.setOnClickListener(view6 -> {
            setTheme(R.style.Theme_NewPurple);
            GlobalVariables.MyTheme = R.style.Theme_NewPurple;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_newpurple;
            GlobalVariables.button_drawable = R.drawable.button_style_newpurple;
            GlobalVariables.txtView_TextColor = "#D63BB2";

            // Store Current Selected Theme to SharedPreferences
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("Theme", R.style.Theme_NewPurple);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_newpurple);
            editor.putInt("ButtonDrawable", R.drawable.button_style_newpurple);
            editor.putString("txtViewTextColor", "#D63BB2");
            editor.putString("NightMode", "No");
            editor.apply();

            // Reset Activity to reflect theme changes
            recreate();
        });
    }

    // Handle onBack button press using OnBackPressedDispatcher
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Perform custom back action      
            previousActivity();
            // Navigation to MainActivity happens on every back press, whether or not the drawer is
            // open; this check then closes the drawer only if it was open.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
        }
    };

    /**
     * Starts a fresh MainActivity and finishes this one, so this screen is not left beneath it on
     * the back stack.
     */
    void previousActivity() {
        Intent intent = new Intent(themechanger.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar has an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This screen has no option items of its own, so every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Common decides what the chosen item does. The drawer is closed afterwards in every case,
        // and returning true marks the item as selected.
        common.onNavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
