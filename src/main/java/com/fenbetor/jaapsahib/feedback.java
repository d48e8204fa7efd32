package com.fenbetor.jaapsahib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

/**
 * Feedback: the about screen with a message field whose Send button hands the message to an
 * e-mail app.
 */
public class feedback extends aboutus {
    public feedback() {
        sender = "Feedback";
        layout = R.layout.feedback;
        text = R.string.feedback_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText txtMessage = findViewById(R.id.txtMessage);
        Button btnSend = findViewById(R.id.btnSend);
        btnSend.setBackgroundResource(PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("ButtonDrawable", GlobalVariables.button_drawable));
        btnSend.setOnClickListener(v -> {
            String message = txtMessage.getText().toString().trim();
            // An empty message sends nothing and shows the error on the field.
            if (message.isEmpty()) {
                txtMessage.setError(getString(R.string.feedback_error));
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " feedback");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_send)));
        });
    }
}
