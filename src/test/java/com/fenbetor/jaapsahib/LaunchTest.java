package com.fenbetor.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start, as the launcher runs it: README's start command runs this test and prints what
 * each screen shows.
 */
public class LaunchTest extends AppTest {
    @Test
    public void splashCountsDownThenOpensMainOnFirstPage() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.fenbetor.jaapsahib.androidx-startup");
        LandingPage splash = Robolectric.buildActivity(LandingPage.class).setup().get();
        TextView appName = splash.findViewById(R.id.textAppNameGurmukhi);
        TextView timer = splash.findViewById(R.id.timer);
        System.out.println("LandingPage: " + appName.getText());
        for (int second = 0; second < 4; second++) {
            idle(1);
            System.out.println("LandingPage: " + timer.getText());
            idle(999);
        }
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(100);
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        String tab = tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString();
        TextView page = pager.findViewWithTag("myview0").findViewById(R.id.page1_data);
        System.out.println("MainActivity: tab " + tab + " of " + tabs.getTabCount() + ", page text: " + page.getText());
        assertEquals("1/58", tab);
        assertEquals(main.getString(R.string.Gurmukhi_page1_data), page.getText().toString());
    }
}
