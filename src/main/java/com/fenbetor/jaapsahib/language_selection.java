/*
 * Shows a two-option language picker dialog and, when the user changes the choice, saves it and
 * restarts the main screen in the new language. On creation it reads the "NightMode" and
 * "Language" preferences to set colours and pre-check one radio button. The change listener writes
 * the static fields on GlobalVariables and calls saveLanguage. saveLanguage stores the choice in
 * default shared preferences, starts MainActivity and finishes the hosting activity.
 */
package com.fenbetor.jaapsahib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

public class language_selection extends DialogFragment {
    public language_selection() {
    }

    /**
     * Passes the caller's bundle through unchanged as the fragment arguments, so the fragment
     * survives re-creation by the framework.
     */
    public static language_selection newInstance(Bundle arguments) {
        language_selection f = new language_selection();
        f.setArguments(arguments);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.language_selection, container, false);
        RadioGroup radioGroup = contentView.findViewById(R.id.radioGroup);
        // The avi view stays hidden until the change listener makes it visible, so it only appears
        // once a new language has been picked.
        contentView.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
        RadioButton RB1 = radioGroup.findViewById(R.id.RB1);
        RadioButton RB2 = radioGroup.findViewById(R.id.RB2);
        // Only RB1 gets the custom typeface, loaded from whatever asset path GlobalVariables.path
        // holds when the view is built.
        Typeface typeface = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.path);
        RB1.setTypeface(typeface);
        RB1.setText(getString(R.string.language1));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        LinearLayout LL = contentView.findViewById(R.id.layout);
        TextView txtTitle = contentView.findViewById(R.id.txtTitle);
        // Only the exact value "Yes" selects the dark colours; a missing key defaults to "No" and
        // gives the light colours.
        if (prefs.getString("NightMode", "No").equals("Yes")) {
            LL.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.blackColor));
            txtTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.offWhite));
            RB1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.offWhite));
            RB2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.offWhite));
        } else {
            LL.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.whiteColor));
            txtTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.blackColor));
            RB1.setTextColor(ContextCompat.getColor(requireActivity(), R.color.blackColor));
            RB2.setTextColor(ContextCompat.getColor(requireActivity(), R.color.blackColor));
        }
        // Any stored value other than "hi" checks RB1. For example, a missing key yields "pa",
        // which checks RB1.
        String locale = prefs.getString("Language", "pa");
        // The button is checked before the listener is attached below, so this initial selection
        // does not trigger a save and restart.
        switch (locale) {
            case "hi":
                RB2.setChecked(true);
                break;
            case "pa":
            default:
                RB1.setChecked(true);
                break;
        }
        // Runs on every change of selection in the group, and each branch ends in saveLanguage,
        // which restarts the activity.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            contentView.findViewById(R.id.avi).setVisibility(View.VISIBLE);
            if (checkedId == R.id.RB1) {
                GlobalVariables.path = "fonts/gurblipi.ttf";
                GlobalVariables.locale = "pa";
                saveLanguage("pa");
            } else if (checkedId == R.id.RB2) {
                // This branch leaves GlobalVariables.path unchanged, unlike the other two.
                GlobalVariables.locale = "hi";
                saveLanguage("hi");
            } else {
                GlobalVariables.path = "fonts/gurblipi.ttf";
                GlobalVariables.locale = "pa";
                saveLanguage("pa");
            }
            // This is set after saveLanguage has already started MainActivity and called finish on
            // the current activity.
            GlobalVariables.localeChanged = true;
        });
        return contentView;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background. The
     * new MainActivity therefore reads the new "Language" and the "localechanged" flag set to
     * true. The hosting activity is finished so that only the restarted screen remains.
     */
    private void saveLanguage(String locale) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Language", locale);
        editor.putBoolean("localechanged", true);
        editor.apply();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        requireActivity().finish();
    }
}
