/*
 * Dialog that shows one page of meaning text, chosen by the "SelectedMeaningPage" preference, in
 * Gurmukhi or Hindi according to the "Language" preference. onCreateView fetches the page through
 * GetPathString_Gurmukhi or GetPathString_Hindi. It then rebuilds the page line by line in a
 * SpannableStringBuilder: in a line containing '#', the text before the last '#' gets the language
 * font, the whole line gets a highlight colour, and that '#' is removed, while other lines get a
 * plain colour. Night mode, font size and the close button's drawable also come from the default
 * shared preferences, and the close button dismisses the dialog.
 */
package com.fenbetor.jaapsahib;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

public class PageMeaning extends DialogFragment {

    /**
     * Attaches the bundle as the fragment's arguments, which the framework keeps when it
     * re-creates the fragment.
     */
    public static PageMeaning newInstance(Bundle bundle) {
        PageMeaning fragment = new PageMeaning();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.pagemeaning,container,false);
        TextView meaningTextView = rootview.findViewById(R.id.meaning_page1);

        // The view starts with the default typeface; the language font is applied below only
        // through spans, so text outside those spans keeps the default.
        Typeface tf = null;
        meaningTextView.setTypeface(tf);

        // All settings come from the default shared preferences of the attached context;
        // requireContext throws if the fragment is not attached.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext());

        RelativeLayout _layout = rootview.findViewById(R.id.layout);

        // Only "Yes" darkens the background; any other value leaves the layout's own background.
        String NightMode = sharedPref.getString("NightMode", "No");
        assert NightMode != null;
        if(NightMode.equals("Yes"))
        {
            _layout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.blackColor));
        }

        // Falls back to GlobalVariables.locale when no language is stored, and to "pa" if that is
        // null as well.
        String selectedLanguage = sharedPref.getString("Language", GlobalVariables.locale);
        if (selectedLanguage == null) {
            selectedLanguage = "pa";
        }
        String toPrintTempString = "";
        // Only "pa" and "hi" set a font and text. Any other code leaves tf null and the text
        // empty, so the dialog shows a single blank line.
        switch (selectedLanguage) {
            case "pa" -> {
                // Gurmukhi uses the font at GlobalVariables.path and Hindi the one at pathHindi.
                tf = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.path);
                toPrintTempString = GetPathString_Gurmukhi(sharedPref);
            }
            case "hi" -> {
                tf = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.pathHindi);
                toPrintTempString = GetPathString_Hindi(sharedPref);
            }
        }

        assert toPrintTempString != null;
        // split drops trailing empty strings but keeps blank lines in the middle, and each kept
        // line is re-appended with '\n'. For example, "a\n\nb\n" gives ["a", "", "b"] and is
        // rebuilt as "a\n\nb\n", so the result always ends in a newline.
        String[] mytext = toPrintTempString.split("\n");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (String s1 : mytext) {
            SpannableStringBuilder ssb1 = new SpannableStringBuilder(s1);
            // A line is highlighted if it holds a '#'. For example, for "abc#def" hashTag is 3,
            // the font span covers "abc", the colour span covers all seven characters, and
            // removing index 3 leaves "abcdef" with both spans shrunk to fit.
            if (s1.contains("#")) {
                // Because the last '#' is used, with several markers only the last is removed and
                // the font span reaches up to it: "a#b#c" keeps "a#b" in the span and shows
                // "a#bc".
                int hashTag = s1.lastIndexOf("#");
                // Both languages set the same span; tf already holds the font chosen for the
                // language above.
                switch (selectedLanguage) {
                    case "hi" -> ssb1.setSpan(new CustomTypefaceSpan("", tf), 0, hashTag, Spanned.SPAN_PRIORITY);
                    case "pa" -> ssb1.setSpan(new CustomTypefaceSpan("", tf), 0, hashTag, Spanned.SPAN_PRIORITY);
                }
                // The highlight colour is read only for marked lines; Color.parseColor throws
                // IllegalArgumentException if the stored string is not a colour it can parse.
                String selectedTextColor = sharedPref.getString("txtViewTextColor", GlobalVariables.txtView_TextColor);
                // In night mode marked lines are white and unmarked lines off-white, so the two
                // stay distinguishable; in day mode marked lines use the chosen colour and
                // unmarked lines black.
                if(NightMode.equals("Yes"))
                {
                    ssb1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireActivity(),R.color.whiteColor)), 0, s1.length(), 0);

                }
                else {
                    ssb1.setSpan(new ForegroundColorSpan(Color.parseColor(selectedTextColor)), 0, s1.length(), 0);
                }
                // The marker is removed after the spans are set, so the builder shifts the span
                // ends left by one and the colour span still ends at the new line end.
                ssb1.replace(hashTag, hashTag + 1, "");

            } else {
                if(NightMode.equals("Yes"))
                {
                    ssb1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireActivity(),R.color.offWhite)), 0, s1.length(), 0);
                }
                else {
                    ssb1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s1.length(), 0);
                }
            }
            ssb.append(ssb1);
            ssb.append('\n');
        }

        meaningTextView.setText(ssb);

        // The stored size is applied in sp, so it also follows the system font scale; the
        // GlobalVariables default is used when nothing is stored.
        float fontSize = sharedPref.getFloat("fontsize", GlobalVariables.fontsize);
        meaningTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontSize);

        Button _CloseButton = rootview.findViewById(R.id.CloseButton);

        // The preference holds a drawable resource id, used directly as the button background.
        int buttonDrawable = sharedPref.getInt("ButtonDrawable", GlobalVariables.button_drawable);
        _CloseButton.setBackgroundResource(buttonDrawable);

        // Closing only dismisses the dialog; nothing is passed back to the host.
        _CloseButton.setOnClickListener(v -> dismiss());




        return rootview;
    }

    /**
     * Maps the zero-based page index to its Gurmukhi string: index 0 is page1 and index 57 is
     * page58. Any index outside 0 to 57 falls through to the empty string at the end.
     */
    private String GetPathString_Gurmukhi(SharedPreferences sharedPref){
        // With no stored index, the first page (index 0) is shown.
        int selectedPage = sharedPref.getInt("SelectedMeaningPage",0);
        switch (selectedPage) {
            case 0:
                return getString(R.string.Gurmukhi_meaning_page1);
            case 1:
                return getString(R.string.Gurmukhi_meaning_page2);
            case 2:
                return getString(R.string.Gurmukhi_meaning_page3);
            case 3:
                return getString(R.string.Gurmukhi_meaning_page4);
            case 4:
                return getString(R.string.Gurmukhi_meaning_page5);
            case 5:
                return getString(R.string.Gurmukhi_meaning_page6);
            case 6:
                return getString(R.string.Gurmukhi_meaning_page7);
            case 7:
                return getString(R.string.Gurmukhi_meaning_page8);
            case 8:
                return getString(R.string.Gurmukhi_meaning_page9);
            case 9:
                return getString(R.string.Gurmukhi_meaning_page10);
            case 10:
                return getString(R.string.Gurmukhi_meaning_page11);
            case 11:
                return getString(R.string.Gurmukhi_meaning_page12);
            case 12:
                return getString(R.string.Gurmukhi_meaning_page13);
            case 13:
                return getString(R.string.Gurmukhi_meaning_page14);
            case 14:
                return getString(R.string.Gurmukhi_meaning_page15);
            case 15:
                return getString(R.string.Gurmukhi_meaning_page16);
            case 16:
                return getString(R.string.Gurmukhi_meaning_page17);
            case 17:
                return getString(R.string.Gurmukhi_meaning_page18);
            case 18:
                return getString(R.string.Gurmukhi_meaning_page19);
            case 19:
                return getString(R.string.Gurmukhi_meaning_page20);
            case 20:
                return getString(R.string.Gurmukhi_meaning_page21);
            case 21:
                return getString(R.string.Gurmukhi_meaning_page22);
            case 22:
                return getString(R.string.Gurmukhi_meaning_page23);
            case 23:
                return getString(R.string.Gurmukhi_meaning_page24);
            case 24:
                return getString(R.string.Gurmukhi_meaning_page25);
            case 25:
                return getString(R.string.Gurmukhi_meaning_page26);
            case 26:
                return getString(R.string.Gurmukhi_meaning_page27);
            case 27:
                return getString(R.string.Gurmukhi_meaning_page28);
            case 28:
                return getString(R.string.Gurmukhi_meaning_page29);
            case 29:
                return getString(R.string.Gurmukhi_meaning_page30);
            case 30:
                return getString(R.string.Gurmukhi_meaning_page31);
            case 31:
                return getString(R.string.Gurmukhi_meaning_page32);
            case 32:
                return getString(R.string.Gurmukhi_meaning_page33);
            case 33:
                return getString(R.string.Gurmukhi_meaning_page34);
            case 34:
                return getString(R.string.Gurmukhi_meaning_page35);
            case 35:
                return getString(R.string.Gurmukhi_meaning_page36);
            case 36:
                return getString(R.string.Gurmukhi_meaning_page37);
            case 37:
                return getString(R.string.Gurmukhi_meaning_page38);
            case 38:
                return getString(R.string.Gurmukhi_meaning_page39);
            case 39:
                return getString(R.string.Gurmukhi_meaning_page40);
            case 40:
                return getString(R.string.Gurmukhi_meaning_page41);
            case 41:
                return getString(R.string.Gurmukhi_meaning_page42);
            case 42:
                return getString(R.string.Gurmukhi_meaning_page43);
            case 43:
                return getString(R.string.Gurmukhi_meaning_page44);
            case 44:
                return getString(R.string.Gurmukhi_meaning_page45);
            case 45:
                return getString(R.string.Gurmukhi_meaning_page46);
            case 46:
                return getString(R.string.Gurmukhi_meaning_page47);
            case 47:
                return getString(R.string.Gurmukhi_meaning_page48);
            case 48:
                return getString(R.string.Gurmukhi_meaning_page49);
            case 49:
                return getString(R.string.Gurmukhi_meaning_page50);
            case 50:
                return getString(R.string.Gurmukhi_meaning_page51);
            case 51:
                return getString(R.string.Gurmukhi_meaning_page52);
            case 52:
                return getString(R.string.Gurmukhi_meaning_page53);
            case 53:
                return getString(R.string.Gurmukhi_meaning_page54);
            case 54:
                return getString(R.string.Gurmukhi_meaning_page55);
            case 55:
                return getString(R.string.Gurmukhi_meaning_page56);
            case 56:
                return getString(R.string.Gurmukhi_meaning_page57);
            case 57:
                return getString(R.string.Gurmukhi_meaning_page58);

        }
        // Reached for any index without a case, such as -1 or 58; onCreateView then shows a single
        // blank line.
        return "";
    }

    /**
     * Same mapping as GetPathString_Gurmukhi but over the Hindi strings. Both read the same
     * "SelectedMeaningPage" key, so a change of language keeps the same page number.
     */
    private String GetPathString_Hindi(SharedPreferences sharedPref){
        int selectedPage = sharedPref.getInt("SelectedMeaningPage",0);
        switch (selectedPage) {
            case 0:
                return getString(R.string.Hindi_meaning_page1);
            case 1:
                return getString(R.string.Hindi_meaning_page2);
            case 2:
                return getString(R.string.Hindi_meaning_page3);
            case 3:
                return getString(R.string.Hindi_meaning_page4);
            case 4:
                return getString(R.string.Hindi_meaning_page5);
            case 5:
                return getString(R.string.Hindi_meaning_page6);
            case 6:
                return getString(R.string.Hindi_meaning_page7);
            case 7:
                return getString(R.string.Hindi_meaning_page8);
            case 8:
                return getString(R.string.Hindi_meaning_page9);
            case 9:
                return getString(R.string.Hindi_meaning_page10);
            case 10:
                return getString(R.string.Hindi_meaning_page11);
            case 11:
                return getString(R.string.Hindi_meaning_page12);
            case 12:
                return getString(R.string.Hindi_meaning_page13);
            case 13:
                return getString(R.string.Hindi_meaning_page14);
            case 14:
                return getString(R.string.Hindi_meaning_page15);
            case 15:
                return getString(R.string.Hindi_meaning_page16);
            case 16:
                return getString(R.string.Hindi_meaning_page17);
            case 17:
                return getString(R.string.Hindi_meaning_page18);
            case 18:
                return getString(R.string.Hindi_meaning_page19);
            case 19:
                return getString(R.string.Hindi_meaning_page20);
            case 20:
                return getString(R.string.Hindi_meaning_page21);
            case 21:
                return getString(R.string.Hindi_meaning_page22);
            case 22:
                return getString(R.string.Hindi_meaning_page23);
            case 23:
                return getString(R.string.Hindi_meaning_page24);
            case 24:
                return getString(R.string.Hindi_meaning_page25);
            case 25:
                return getString(R.string.Hindi_meaning_page26);
            case 26:
                return getString(R.string.Hindi_meaning_page27);
            case 27:
                return getString(R.string.Hindi_meaning_page28);
            case 28:
                return getString(R.string.Hindi_meaning_page29);
            case 29:
                return getString(R.string.Hindi_meaning_page30);
            case 30:
                return getString(R.string.Hindi_meaning_page31);
            case 31:
                return getString(R.string.Hindi_meaning_page32);
            case 32:
                return getString(R.string.Hindi_meaning_page33);
            case 33:
                return getString(R.string.Hindi_meaning_page34);
            case 34:
                return getString(R.string.Hindi_meaning_page35);
            case 35:
                return getString(R.string.Hindi_meaning_page36);
            case 36:
                return getString(R.string.Hindi_meaning_page37);
            case 37:
                return getString(R.string.Hindi_meaning_page38);
            case 38:
                return getString(R.string.Hindi_meaning_page39);
            case 39:
                return getString(R.string.Hindi_meaning_page40);
            case 40:
                return getString(R.string.Hindi_meaning_page41);
            case 41:
                return getString(R.string.Hindi_meaning_page42);
            case 42:
                return getString(R.string.Hindi_meaning_page43);
            case 43:
                return getString(R.string.Hindi_meaning_page44);
            case 44:
                return getString(R.string.Hindi_meaning_page45);
            case 45:
                return getString(R.string.Hindi_meaning_page46);
            case 46:
                return getString(R.string.Hindi_meaning_page47);
            case 47:
                return getString(R.string.Hindi_meaning_page48);
            case 48:
                return getString(R.string.Hindi_meaning_page49);
            case 49:
                return getString(R.string.Hindi_meaning_page50);
            case 50:
                return getString(R.string.Hindi_meaning_page51);
            case 51:
                return getString(R.string.Hindi_meaning_page52);
            case 52:
                return getString(R.string.Hindi_meaning_page53);
            case 53:
                return getString(R.string.Hindi_meaning_page54);
            case 54:
                return getString(R.string.Hindi_meaning_page55);
            case 55:
                return getString(R.string.Hindi_meaning_page56);
            case 56:
                return getString(R.string.Hindi_meaning_page57);
            case 57:
                return getString(R.string.Hindi_meaning_page58);

        }
        // Out-of-range indexes give an empty page here too.
        return "";
    }

}
