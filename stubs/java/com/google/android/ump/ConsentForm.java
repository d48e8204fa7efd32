/* Stand-in for the User Messaging Platform consent SDK, which no registry here serves: consent is given, so ads may be requested, privacy options are required, and each form calls back at once with no error. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
