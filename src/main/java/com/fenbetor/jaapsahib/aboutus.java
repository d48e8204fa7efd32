/*
 * Builds one text screen from three fields that a subclass may overwrite in its constructor before
 * onCreate reads them: the layout to inflate, the string shown in the pagedata view, and the
 * sender name handed to Common. onCreate applies the saved theme, inflates the layout, routes Back
 * to MainActivity, gives Common the drawer and banner container, wires the toolbar's drawer
 * toggle, then colours the text and drawer for night or day. Drawer picks go to Common, after
 * which the drawer closes.
 */
package com.fenbetor.jaapsahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;
import com.fenbetor.jaapsahib.CommonFunctions.Common;

/**
 * Text screen with the toolbar, drawer and banner of the other screens. About app and Privacy
 * policy are this screen with their own text; feedback adds a message form to it. The sender
 * names the screen for Common.
 */
public class aboutus extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set in onCreate with this screen's banner container, sender and drawer, and every drawer
     * pick is delegated to it.
     */
    Common common;
    /**
     * These field initialisers run before a subclass constructor's body, so the values a subclass
     * assigns there replace these defaults before onCreate reads them.
     */
    String sender = "AboutUs";
    int layout = R.layout.aboutus;
    int text = R.string.aboutus_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be set before setContentView so the inflated views pick it up.
        setTheme(sharedPrefs.getInt("Theme", GlobalVariables.MyTheme));
        // Whatever layout is chosen must hold every id looked up below (nav_view,
        // banner_container, toolbar, drawer_layout, pagedata, mainCoordinateLayout), or those
        // lookups return null and the calls on them throw.
        setContentView(layout);
        // Back always leaves for MainActivity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(aboutus.this, MainActivity.class));
                // Finishing removes this screen, so it is not left under the new MainActivity.
                finish();
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Common receives the sender so it can tell which screen it is serving, and the container
        // where the banner or its placeholder goes.
        common = new Common(this, findViewById(R.id.banner_container), sender, navigationView);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Draws the toolbar's drawer icon to match the drawer's current open or closed state.
        toggle.syncState();

        TextView txtView = findViewById(R.id.pagedata);
        txtView.setText(text);
        // Only the exact string "Yes" enables night colours.
        if (sharedPrefs.getString("NightMode", "No").equals("Yes")) {
            findViewById(R.id.mainCoordinateLayout).setBackgroundColor(ContextCompat.getColor(this, R.color.blackColor));
            txtView.setTextColor(ContextCompat.getColor(this, R.color.offWhite));
            navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.blackColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.offWhite)));
            navigationView.setItemIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.offWhite)));
        } else {
            // Day text colour is the saved hex string, or GlobalVariables.txtView_TextColor when
            // none is saved, and Color.parseColor throws on a string it cannot parse.
            txtView.setTextColor(Color.parseColor(sharedPrefs.getString("txtViewTextColor", GlobalVariables.txtView_TextColor)));
            navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.whiteColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLACK));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        common.onNavigationItemSelected(item);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Common acts first, and only then does the drawer close on this screen.
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the pick as handled, so the item shows as selected.
        return true;
    }
}
