/*
 * Checks the reading screen of MainActivity: 58 tabbed pages in the saved script, the zoom limits,
 * the meaning and go-to-page dialogs, the language and night-mode switches, the theme chooser and
 * full screen. Tests seed preferences before starting an activity, act through menus and dialogs,
 * then read the preferences again. Where a choice restarts the activity, next() gives the new one,
 * whose state shows the choice took effect. The helpers find the shown page's text by its view
 * tag, the selected tab's label, and the dialog fragment tagged dialog.
 */
package com.fenbetor.jaapsahib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ReaderTest extends AppTest {

    /**
     * Pages carry the tag myview plus their position, so this finds the text view of the page now
     * on screen. It fails with a null pointer if that page has not been laid out.
     */
    static TextView pageText(MainActivity main) {
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        return pager.findViewWithTag("myview" + pager.getCurrentItem()).findViewById(R.id.page1_data);
    }

    /**
     * Tab labels read page/total, for example 10/58.
     */
    static String selectedTab(Activity main) {
        TabLayout tabs = main.findViewById(R.id.tabs);
        return String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    /**
     * Returns null once the dialog is dismissed, which the meaning test relies on.
     */
    static DialogFragment dialog(MainActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void pagesShowTheirTextInTheSavedScriptAndTheShownPageIsSaved() {
        // PageNumberJaapSahib is zero-based: a saved 9 selects the tab 10/58 and shows the Hindi
        // text of page 10. Language hi picks the Hindi strings and a typeface.
        prefs().edit().putString("Language", "hi").putInt("PageNumberJaapSahib", 9).commit();
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(58, tabs.getTabCount());
        assertEquals("58/58", String.valueOf(tabs.getTabAt(57).getText()));
        assertEquals("10/58", selectedTab(main));
        assertEquals(main.getString(R.string.Hindi_page10_data), pageText(main).getText().toString());
        assertNotNull(pageText(main).getTypeface());

        ((ViewPager2) main.findViewById(R.id.viewpager)).setCurrentItem(20, false);
        // Lets the page-change callback run; moving to item 20 saves 20 and shows page 21.
        idle(100);
        assertEquals(20, prefs().getInt("PageNumberJaapSahib", -1));
        assertEquals(main.getString(R.string.Hindi_page21_data), pageText(main).getText().toString());
    }

    @Test
    public void zoomMovesTheSavedSizeByTwoAndStopsAt50And14() {
        // Starts at 48, one step of 2 below the maximum of 50.
        prefs().edit().putFloat("fontsize", 48).commit();
        MainActivity main = start(MainActivity.class);
        Toolbar bar = main.findViewById(R.id.toolbar_bottom);
        tap(bar, "ZoomIn");
        assertEquals(50f, prefs().getFloat("fontsize", 0), 0);
        // The size is applied in sp, so the expected pixel size is 50 sp converted with the
        // device's display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 50, main.getResources().getDisplayMetrics()),
                pageText(main).getTextSize(), 0.01);
        // Menu item 3 is disabled at the maximum, and item 4 at the minimum of 14. A further tap
        // past either limit leaves the saved size unchanged.
        assertFalse(bar.getMenu().getItem(3).isEnabled());
        tap(bar, "ZoomIn");
        assertEquals(50f, prefs().getFloat("fontsize", 0), 0);
        tap(bar, "ZoomOut");
        assertEquals(48f, prefs().getFloat("fontsize", 0), 0);
        assertTrue(bar.getMenu().getItem(3).isEnabled());

        prefs().edit().putFloat("fontsize", 16).commit();
        // A new activity started from 16 checks the lower limit: 16 minus 2 is 14.
        main = start(MainActivity.class);
        bar = main.findViewById(R.id.toolbar_bottom);
        tap(bar, "ZoomOut");
        assertEquals(14f, prefs().getFloat("fontsize", 0), 0);
        assertFalse(bar.getMenu().getItem(4).isEnabled());
        tap(bar, "ZoomOut");
        assertEquals(14f, prefs().getFloat("fontsize", 0), 0);
    }

    @Test
    public void meaningShowsTheSelectedPagesMeaningWithItsMarkedLineStyled() {
        // Saved page 4 is Ang 5, so the meaning dialog shows the fifth page's heading and meaning.
        prefs().edit().putInt("PageNumberJaapSahib", 4).commit();
        MainActivity main = start(MainActivity.class);
        tap(main.findViewById(R.id.toolbar_bottom), "Meaning");
        PageMeaning meaning = (PageMeaning) dialog(main);
        TextView text = meaning.requireView().findViewById(R.id.meaning_page1);
        assertEquals("ਅੰਗ 5\nਅਰਥ 5\n", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        CustomTypefaceSpan script = spanned.getSpans(0, 1, CustomTypefaceSpan.class)[0];
        // The first line, five characters long, gets the custom typeface and the colour #247985.
        // Offset 8 lies in the second line, because the first line and its newline take six
        // characters, and that line is black.
        assertEquals("ਅੰਗ 5".length(), spanned.getSpanEnd(script));
        assertEquals(Color.parseColor("#247985"), spanned.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Color.BLACK, spanned.getSpans(8, 9, ForegroundColorSpan.class)[0].getForegroundColor());
        click(meaning.requireView().findViewById(R.id.CloseButton));
        // The close button dismisses the fragment, so the lookup by tag finds nothing.
        assertNull(dialog(main));
    }

    @Test
    public void goToPageSavesTheAngZeroBasedAndRestartsOnItButRejectsOtherEntries() {
        // Built through a controller rather than start, so the old screen can be paused, stopped
        // and destroyed later, after the new one has opened.
        ActivityController<MainActivity> oldScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = oldScreen.get();
        idle(100);
        shadowOf(main).clickMenuItem(R.id.go);
        idle(0);
        View view = dialog(main).requireView();
        EditText entry = view.findViewById(R.id.txtgoto);
        TextInputLayout layout = view.findViewById(R.id.txtInputLayoutgoto);
        // An empty entry gets a prompt. The entries 0, 59 and 123 fall outside 1 to 58 and get the
        // range error, leaving the saved page at 0 and the screen open.
        click(view.findViewById(R.id.btnGO));
        assertEquals("Enter Ang Number", String.valueOf(layout.getError()));
        for (String wrong : new String[] {"0", "59", "123"}) {
            entry.setText(wrong);
            click(view.findViewById(R.id.btnGO));
            assertEquals("Enter Ang Number between 1 to 58", String.valueOf(layout.getError()));
            assertEquals(0, prefs().getInt("PageNumberJaapSahib", -1));
            assertFalse(main.isFinishing());
        }
        entry.setText("12");
        click(view.findViewById(R.id.btnGO));
        // Ang 12 is saved zero-based as 11. The screen then finishes and the next one opens on tab
        // 12/58.
        assertEquals(11, prefs().getInt("PageNumberJaapSahib", -1));
        assertTrue(main.isFinishing());
        assertEquals("12/58", selectedTab(next(main)));
        // The old screen is destroyed after the new one opened, and the chosen Ang stays saved.
        oldScreen.pause().stop().destroy();
        assertEquals(11, prefs().getInt("PageNumberJaapSahib", -1));
        assertEquals("12/58", selectedTab(start(MainActivity.class)));
    }

    @Test
    public void languageDialogStoresTheChoiceAndRestartsInThatScript() {
        MainActivity main = start(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.language, 0);
        // Runs pending work so the language dialog fragment is added before dialog() looks it up.
        idle(0);
        // RB2 stores hi and restarts the activity, which then shows Hindi page 1. RB1 below stores
        // pa and shows the Gurmukhi text.
        click(dialog(main).requireView().findViewById(R.id.RB2));
        assertEquals("hi", prefs().getString("Language", null));
        assertTrue(main.isFinishing());
        MainActivity hindi = (MainActivity) next(main);
        assertEquals(hindi.getString(R.string.Hindi_page1_data), pageText(hindi).getText().toString());

        ((NavigationView) hindi.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.language, 0);
        idle(0);
        click(dialog(hindi).requireView().findViewById(R.id.RB1));
        assertEquals("pa", prefs().getString("Language", null));
        assertEquals(hindi.getString(R.string.Gurmukhi_page1_data), pageText((MainActivity) next(hindi)).getText().toString());
    }

    @Test
    public void nightModeYesSwitchesToTheDarkThemeAndBack() {
        MainActivity main = start(MainActivity.class);
        tap(main.findViewById(R.id.toolbar_bottom), "NightMode");
        // Yes stores NightMode Yes and Theme_DarkMode. The restarted activity uses that theme,
        // with a black background and text colour #EEEEEE.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Yes", prefs().getString("NightMode", null));
        assertEquals(R.style.Theme_DarkMode, prefs().getInt("Theme", 0));
        MainActivity night = (MainActivity) next(main);
        assertEquals(R.style.Theme_DarkMode, (int) shadowOf(night).callGetThemeResId());
        assertEquals(Color.BLACK, ((ColorDrawable) night.findViewById(R.id.main_coordinatelayout).getBackground()).getColor());
        assertEquals(Color.parseColor("#EEEEEE"), pageText(night).getCurrentTextColor());

        tap(night.findViewById(R.id.toolbar_bottom), "NightMode");
        AlertDialog back = ShadowAlertDialog.getLatestAlertDialog();
        // In night mode the same item switches back, storing NightMode No and the yellow theme.
        click(back.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("No", prefs().getString("NightMode", null));
        assertEquals(R.style.Theme_Yellow, (int) shadowOf(next(night)).callGetThemeResId());
    }

    @Test
    public void eachThemeButtonStoresItsThemeAndMainActivityUsesIt() {
        // Night mode is on beforehand, so each theme click can be seen to set NightMode back to
        // No.
        prefs().edit().putString("NightMode", "Yes").commit();
        ActivityController<themechanger> controller = Robolectric.buildActivity(themechanger.class).setup();
        // Each row holds the chooser button, then the theme, seekbar drawable, button drawable and
        // text colour that the click must store.
        Object[][] themes = {
                {R.id.imgyellow, R.style.Theme_Yellow, R.drawable.seekbarprogress_yellow, R.drawable.button_style_yellow, "#d57401"},
                {R.id.imgorange, R.style.Theme_Orange, R.drawable.seekbarprogress_orange, R.drawable.button_style_orange, "#E35110"},
                {R.id.imgdarkgrey, R.style.Theme_DarkGrey, R.drawable.seekbarprogress_darkgrey, R.drawable.button_style_darkgrey, "#778899"},
                {R.id.imgpurple, R.style.Theme_Purple, R.drawable.seekbarprogress_purple, R.drawable.button_style_purple, "#7465b4"},
                {R.id.imgblue, R.style.Theme_Blue, R.drawable.seekbarprogress_blue, R.drawable.button_style_blue, "#3B5998"},
                {R.id.imgnewpurple, R.style.Theme_NewPurple, R.drawable.seekbarprogress_newpurple, R.drawable.button_style_newpurple, "#D63BB2"},
                {R.id.imggreen, R.style.Theme_Green, R.drawable.seekbarprogress_green, R.drawable.button_style_green, "#247985"}};
        for (Object[] theme : themes) {
            themechanger before = controller.get();
            click(before.findViewById((int) theme[0]));
            assertEquals(theme[1], prefs().getInt("Theme", 0));
            assertEquals(theme[2], prefs().getInt("SeekbarTheme", 0));
            assertEquals(theme[3], prefs().getInt("ButtonDrawable", 0));
            assertEquals(theme[4], prefs().getString("txtViewTextColor", null));
            assertEquals("No", prefs().getString("NightMode", null));
            // After each click the chooser is replaced by a new instance using the chosen theme,
            // and a new MainActivity starts with that theme too. The next row clicks the new
            // instance.
            assertEquals(theme[1], shadowOf(controller.get()).callGetThemeResId());
            assertTrue(before != controller.get());
            assertEquals(theme[1], shadowOf(start(MainActivity.class)).callGetThemeResId());
        }
    }

    @Test
    public void fullScreenHidesTheBarsAndTheExitButtonBringsThemBack() {
        MainActivity main = start(MainActivity.class);
        // The four bars go INVISIBLE rather than GONE, and the floating button shows only while
        // they are hidden.
        int[] bars = {R.id.appbar, R.id.tabs, R.id.toolbar_bottom, R.id.banner_container};
        shadowOf(main).clickMenuItem(R.id.fullScreen);
        for (int bar : bars) {
            assertEquals(View.INVISIBLE, main.findViewById(bar).getVisibility());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        click(main.findViewById(R.id.fab));
        for (int bar : bars) {
            assertEquals(View.VISIBLE, main.findViewById(bar).getVisibility());
        }
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fab).getVisibility());
    }
}
