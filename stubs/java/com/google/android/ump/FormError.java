/* Stand-in for the User Messaging Platform consent SDK, which no registry here serves: consent is given, so ads may be requested, privacy options are required, and each form calls back at once with no error. */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
