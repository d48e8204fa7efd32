/*
 * Displays one page of text, chosen by a zero-based page index held in the fragment arguments and
 * by the "Language" preference. onCreateView applies night-mode colours and picks a typeface and
 * text. For "hi" it uses the Hindi font path and GetPathString_Hindi, and for "pa" the Gurmukhi
 * font path and GetPathString_Gurmukhi. It then applies the saved font size and tags the root view
 * with the page index. Each lookup method maps indexes 0 to 57 onto 58 string resources and
 * returns an empty string for any other index.
 */
package com.fenbetor.jaapsahib;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

public class page1 extends Fragment {
    /**
     * Argument key under which newInstance stores the page index and onCreateView reads it back.
     */
    private static final String ARG_PAGE_NUMBER="page_number";

    public page1() {
    }

    /**
     * pageNumber is zero-based. The lookup methods accept 0 to 57, and any other value shows an
     * empty page.
     */
    public static page1 newInstance (int pageNumber) {
        page1 fragment = new page1();
        Bundle args=new Bundle();
        args.putInt(ARG_PAGE_NUMBER,pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page1, container, false);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        TextView textView=rootView.findViewById(R.id.page1_data);
        String nightModeStatus = preferences.getString("NightMode","No");
        // Colours change only when the value is exactly "Yes"; otherwise the layout's own colours
        // are kept, since there is no light-mode branch here.
        if (nightModeStatus.equals("Yes"))
        {
            CoordinatorLayout myLayout = rootView.findViewById(R.id.main_content);
            myLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(),R.color.blackColor));
            textView.setTextColor(ContextCompat.getColor(requireActivity(),R.color.offWhite));
        }
        // The typeface is reset first. If the language is neither "hi" nor "pa", the switch below
        // matches nothing, so the text view keeps the default typeface and whatever text the
        // layout gives it.
        textView.setTypeface(null);
        Bundle bundle =getArguments();
        // Defaults to 0, the first page, when there are no arguments. getInt also returns 0 when
        // the key is absent.
        int pageNumber=0;
        if (bundle != null) {
             pageNumber=bundle.getInt(ARG_PAGE_NUMBER);
        }
        // Falls back to GlobalVariables.locale when no "Language" preference is stored, and then
        // to "pa" if that fallback is null.
        String localeLanguage = preferences.getString("Language", GlobalVariables.locale);
        if (localeLanguage == null) {localeLanguage = "pa";}
        // For example, with "hi" and pageNumber 3, the view gets the font at
        // GlobalVariables.pathHindi and the text Hindi_page4_data.
        switch (localeLanguage) {
            case "hi":
                textView.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.pathHindi));
                textView.setText(GetPathString_Hindi(pageNumber));
                break;
            case "pa":
                textView.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.path));
                textView.setText(GetPathString_Gurmukhi(pageNumber));
                break;
        }
        // The size is in scaled pixels and comes from the float "fontsize" preference, defaulting
        // to GlobalVariables.fontsize. It is applied after the text, so every language uses the
        // same size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, preferences.getFloat("fontsize", GlobalVariables.fontsize));
        // Each page's root view gets a distinct tag that findViewWithTag can look up. For example,
        // page index 5 gives "myview5".
        rootView.setTag("myview"+pageNumber);
        return rootView;
    }

    /**
     * Each case shifts the zero-based index to the one-based resource name: index 0 gives
     * Gurmukhi_page1_data and index 57 gives Gurmukhi_page58_data.
     */
    private String GetPathString_Gurmukhi(int pageNumber) {
        switch (pageNumber) {
            case 0:
                return getString(R.string.Gurmukhi_page1_data);
            case 1:
                return getString(R.string.Gurmukhi_page2_data);
            case 2:
                return getString(R.string.Gurmukhi_page3_data);
            case 3:
                return getString(R.string.Gurmukhi_page4_data);
            case 4:
                return getString(R.string.Gurmukhi_page5_data);
            case 5:
                return getString(R.string.Gurmukhi_page6_data);
            case 6:
                return getString(R.string.Gurmukhi_page7_data);
            case 7:
                return getString(R.string.Gurmukhi_page8_data);
            case 8:
                return getString(R.string.Gurmukhi_page9_data);
            case 9:
                return getString(R.string.Gurmukhi_page10_data);
            case 10:
                return getString(R.string.Gurmukhi_page11_data);
            case 11:
                return getString(R.string.Gurmukhi_page12_data);
            case 12:
                return getString(R.string.Gurmukhi_page13_data);
            case 13:
                return getString(R.string.Gurmukhi_page14_data);
            case 14:
                return getString(R.string.Gurmukhi_page15_data);
            case 15:
                return getString(R.string.Gurmukhi_page16_data);
            case 16:
                return getString(R.string.Gurmukhi_page17_data);
            case 17:
                return getString(R.string.Gurmukhi_page18_data);
            case 18:
                return getString(R.string.Gurmukhi_page19_data);
            case 19:
                return getString(R.string.Gurmukhi_page20_data);
            case 20:
                return getString(R.string.Gurmukhi_page21_data);
            case 21:
                return getString(R.string.Gurmukhi_page22_data);
            case 22:
                return getString(R.string.Gurmukhi_page23_data);
            case 23:
                return getString(R.string.Gurmukhi_page24_data);
            case 24:
                return getString(R.string.Gurmukhi_page25_data);
            case 25:
                return getString(R.string.Gurmukhi_page26_data);
            case 26:
                return getString(R.string.Gurmukhi_page27_data);
            case 27:
                return getString(R.string.Gurmukhi_page28_data);
            case 28:
                return getString(R.string.Gurmukhi_page29_data);
            case 29:
                return getString(R.string.Gurmukhi_page30_data);
            case 30:
                return getString(R.string.Gurmukhi_page31_data);
            case 31:
                return getString(R.string.Gurmukhi_page32_data);
            case 32:
                return getString(R.string.Gurmukhi_page33_data);
            case 33:
                return getString(R.string.Gurmukhi_page34_data);
            case 34:
                return getString(R.string.Gurmukhi_page35_data);
            case 35:
                return getString(R.string.Gurmukhi_page36_data);
            case 36:
                return getString(R.string.Gurmukhi_page37_data);
            case 37:
                return getString(R.string.Gurmukhi_page38_data);
            case 38:
                return getString(R.string.Gurmukhi_page39_data);
            case 39:
                return getString(R.string.Gurmukhi_page40_data);
            case 40:
                return getString(R.string.Gurmukhi_page41_data);
            case 41:
                return getString(R.string.Gurmukhi_page42_data);
            case 42:
                return getString(R.string.Gurmukhi_page43_data);
            case 43:
                return getString(R.string.Gurmukhi_page44_data);
            case 44:
                return getString(R.string.Gurmukhi_page45_data);
            case 45:
                return getString(R.string.Gurmukhi_page46_data);
            case 46:
                return getString(R.string.Gurmukhi_page47_data);
            case 47:
                return getString(R.string.Gurmukhi_page48_data);
            case 48:
                return getString(R.string.Gurmukhi_page49_data);
            case 49:
                return getString(R.string.Gurmukhi_page50_data);
            case 50:
                return getString(R.string.Gurmukhi_page51_data);
            case 51:
                return getString(R.string.Gurmukhi_page52_data);
            case 52:
                return getString(R.string.Gurmukhi_page53_data);
            case 53:
                return getString(R.string.Gurmukhi_page54_data);
            case 54:
                return getString(R.string.Gurmukhi_page55_data);
            case 55:
                return getString(R.string.Gurmukhi_page56_data);
            case 56:
                return getString(R.string.Gurmukhi_page57_data);
            case 57:
                return getString(R.string.Gurmukhi_page58_data);
            // Indexes below 0 or above 57 return an empty string, so the page shows no text
            // instead of failing.
            default:
                return "";
        }
    }

    //region Hindi Path
    private String GetPathString_Hindi(int pageNumber) {
        // Uses the same index-to-resource mapping and range as GetPathString_Gurmukhi, so both
        // languages have the same 58 pages. Index 10, for example, gives Hindi_page11_data.
        switch (pageNumber) {
            case 0:
                return getString(R.string.Hindi_page1_data);
            case 1:
                return getString(R.string.Hindi_page2_data);
            case 2:
                return getString(R.string.Hindi_page3_data);
            case 3:
                return getString(R.string.Hindi_page4_data);
            case 4:
                return getString(R.string.Hindi_page5_data);
            case 5:
                return getString(R.string.Hindi_page6_data);
            case 6:
                return getString(R.string.Hindi_page7_data);
            case 7:
                return getString(R.string.Hindi_page8_data);
            case 8:
                return getString(R.string.Hindi_page9_data);
            case 9:
                return getString(R.string.Hindi_page10_data);
            case 10:
                return getString(R.string.Hindi_page11_data);
            case 11:
                return getString(R.string.Hindi_page12_data);
            case 12:
                return getString(R.string.Hindi_page13_data);
            case 13:
                return getString(R.string.Hindi_page14_data);
            case 14:
                return getString(R.string.Hindi_page15_data);
            case 15:
                return getString(R.string.Hindi_page16_data);
            case 16:
                return getString(R.string.Hindi_page17_data);
            case 17:
                return getString(R.string.Hindi_page18_data);
            case 18:
                return getString(R.string.Hindi_page19_data);
            case 19:
                return getString(R.string.Hindi_page20_data);
            case 20:
                return getString(R.string.Hindi_page21_data);
            case 21:
                return getString(R.string.Hindi_page22_data);
            case 22:
                return getString(R.string.Hindi_page23_data);
            case 23:
                return getString(R.string.Hindi_page24_data);
            case 24:
                return getString(R.string.Hindi_page25_data);
            case 25:
                return getString(R.string.Hindi_page26_data);
            case 26:
                return getString(R.string.Hindi_page27_data);
            case 27:
                return getString(R.string.Hindi_page28_data);
            case 28:
                return getString(R.string.Hindi_page29_data);
            case 29:
                return getString(R.string.Hindi_page30_data);
            case 30:
                return getString(R.string.Hindi_page31_data);
            case 31:
                return getString(R.string.Hindi_page32_data);
            case 32:
                return getString(R.string.Hindi_page33_data);
            case 33:
                return getString(R.string.Hindi_page34_data);
            case 34:
                return getString(R.string.Hindi_page35_data);
            case 35:
                return getString(R.string.Hindi_page36_data);
            case 36:
                return getString(R.string.Hindi_page37_data);
            case 37:
                return getString(R.string.Hindi_page38_data);
            case 38:
                return getString(R.string.Hindi_page39_data);
            case 39:
                return getString(R.string.Hindi_page40_data);
            case 40:
                return getString(R.string.Hindi_page41_data);
            case 41:
                return getString(R.string.Hindi_page42_data);
            case 42:
                return getString(R.string.Hindi_page43_data);
            case 43:
                return getString(R.string.Hindi_page44_data);
            case 44:
                return getString(R.string.Hindi_page45_data);
            case 45:
                return getString(R.string.Hindi_page46_data);
            case 46:
                return getString(R.string.Hindi_page47_data);
            case 47:
                return getString(R.string.Hindi_page48_data);
            case 48:
                return getString(R.string.Hindi_page49_data);
            case 49:
                return getString(R.string.Hindi_page50_data);
            case 50:
                return getString(R.string.Hindi_page51_data);
            case 51:
                return getString(R.string.Hindi_page52_data);
            case 52:
                return getString(R.string.Hindi_page53_data);
            case 53:
                return getString(R.string.Hindi_page54_data);
            case 54:
                return getString(R.string.Hindi_page55_data);
            case 55:
                return getString(R.string.Hindi_page56_data);
            case 56:
                return getString(R.string.Hindi_page57_data);
            case 57:
                return getString(R.string.Hindi_page58_data);
            // Out-of-range indexes give an empty page here too, matching the Gurmukhi lookup.
            default:
                return "";
        }
    }
    //endregion
}
