/*
 * Dialog that asks for an Ang number, styles itself from the saved night-mode and button-drawable
 * settings, and forces the soft keyboard open. Input is checked twice, when the field loses focus
 * and when Go is pressed. Empty text, text that is not one or two digits, and numbers outside 1 to
 * 58 each set an error on the input layout and reopen the keyboard. A valid number is saved
 * zero-based under PageNumberJaapSahib, then MainActivity is started and the host activity is
 * finished.
 */
package com.fenbetor.jaapsahib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;
import java.util.regex.Pattern;

public class GoToPage extends DialogFragment {
    /**
     * Arguments go through setArguments so they survive fragment re-creation; the framework needs
     * the public no-argument constructor to re-create the dialog.
     */
    public static  GoToPage newInstance(Bundle arg) {
        GoToPage f = new GoToPage();
        f.setArguments(arg);
        return f;
    }

    public GoToPage() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gotopage, container, false);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(requireContext());
        final TextInputLayout txtInputLayoutgoto =   view.findViewById(R.id.txtInputLayoutgoto);
        final EditText txtgoto =  view.findViewById(R.id.txtgoto);
        txtgoto.setInputType(InputType.TYPE_CLASS_NUMBER);

        Button btnGO=  view.findViewById(R.id.btnGO);
        // The saved drawable wins, and the global default is used only when nothing is stored
        // under ButtonDrawable.
        btnGO.setBackgroundResource(settings.getInt("ButtonDrawable", GlobalVariables.button_drawable));
        view.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is requested on open both directly and through a toggle, and the
            // window's soft-input mode set below also asks for it to be visible.
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // getDialog and its window are required to be non-null here; if the fragment is embedded
        // rather than shown as a dialog, this throws NullPointerException.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // avi is the loader view; it stays hidden until Go is pressed.
        view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);

        LinearLayout layout = view.findViewById(R.id.layout);
        TextView txtTitle=view.findViewById(R.id.txtTitle);
        // Any stored value other than exactly "Yes", including a missing key that defaults to
        // "No", gives the light colours.
        if(   settings.getString("NightMode", "No").equals("Yes"))  {
            layout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.blackColor));
            txtTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.offWhite));
            txtInputLayoutgoto.setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.offWhite)));
            txtgoto.setTextColor(ContextCompat.getColor(requireActivity(), R.color.offWhite));
        }
        else
        {
            layout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.whiteColor));
            txtTitle.setTextColor(ContextCompat.getColor(requireActivity(), R.color.blackColor));
            txtInputLayoutgoto.setHintTextColor(ColorStateList.valueOf(Color.BLACK));
            txtgoto.setTextColor(ContextCompat.getColor(requireActivity(), R.color.blackColor));
        }




        txtgoto.setOnFocusChangeListener((v, hasFocus) -> {

            // Gaining focus wipes both the error and the current text, so the user always types a
            // fresh number.
            if(hasFocus){
                if (imm != null) {
                    imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                }
                txtInputLayoutgoto.setError("");
                txtgoto.setText("");
            }
            else {
                // Losing focus hides the keyboard and then validates; on any error the keyboard is
                // requested again so the user can correct the entry.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(txtgoto.getWindowToken(), 0);
                }

                if(txtgoto.getText().toString().isEmpty() ) {
                    txtInputLayoutgoto.setError("Enter Ang Number");
                    if (imm != null) {
                        imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                    }
                }
                else if(!IsPageNo_Valid(  txtgoto.getText().toString()))
                {
                    txtInputLayoutgoto.setError("Enter Ang Number between 1 to 58");
                    if (imm != null) {
                        imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                    }
                }
                else {
                        // The pattern accepts "0" and "00" and also 59 to 99, so this range check
                        // is what enforces 1 to 58; parseInt cannot fail here because the text is
                        // one or two ASCII digits.
                        if ((Integer.parseInt(txtgoto.getText().toString()) < 1) || (Integer.parseInt(txtgoto.getText().toString()) > 58)) {
                            txtInputLayoutgoto.setError("Enter Ang Number between 1 to 58");
                            if (imm != null) {
                                imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                            }
                        }
                    }

            }


        });

        btnGO.setOnClickListener(v -> {

            view.findViewById(R.id.avi).setVisibility(View.VISIBLE);  //to show loader visible

            if (imm != null) {
                imm.hideSoftInputFromWindow(txtgoto.getWindowToken(), 0);   //hide keyboard
            }
            // Each error branch hides the loader again, since it was made visible at the start of
            // the click.
            if(txtgoto.getText().toString().isEmpty())
            {
                txtInputLayoutgoto.setError("Enter Ang Number");
                view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
                if (imm != null) {
                    imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                }
            }
            else if(!IsPageNo_Valid(  txtgoto.getText().toString()))
            {
                txtInputLayoutgoto.setError("Enter Ang Number between 1 to 58");
                view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
                if (imm != null) {
                    imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                }
            }
            else
            {
                if((Integer.parseInt(txtgoto.getText().toString())<1) || (Integer.parseInt(txtgoto.getText().toString())>58))
                {
                    txtInputLayoutgoto.setError("Enter Ang Number between 1 to 58");
                    view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
                    if (imm != null) {
                        imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                    }
                }
                else {
                    SharedPreferences.Editor editor = settings.edit();
                    // Stored zero-based: entering 1 saves 0 and entering 58 saves 57.
                    editor.putInt("PageNumberJaapSahib", (Integer.parseInt(txtgoto.getText().toString()) - 1));
                    editor.apply();

                    // The host activity is finished after starting MainActivity, so pressing back
                    // does not return to it.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    requireActivity().finish();
                }
            }


        });

        return view;
    }

    /**
     * Accepts only strings of one or two digits; under Java's default matching \d means 0 to 9, so
     * "5" and "07" pass while "", "123", "-1" and " 5" fail. The catch returns false if compiling
     * or matching throws.
     */
    private boolean IsPageNo_Valid(String pageNo) {

        boolean isValid;
        Pattern pattern;
        try {
            String PageNo_PATTERN =
                    "^\\d{1,2}$";
            pattern = Pattern.compile(PageNo_PATTERN);
            isValid = pattern.matcher(pageNo).matches();
        } catch (Exception e) {
            isValid = false;
        }

        return isValid;
    }
}
