package com.fenbetor.jaapsahib;

/**
 * Privacy policy: the about screen with the policy text.
 */
public class PrivacyPolicy extends aboutus {
    public PrivacyPolicy() {
        sender = "PrivacyPolicy";
        text = R.string.privacypolicy_text;
    }
}
