package com.fenbetor.jaapsahib;

/**
 * About the app: the about screen with its own text.
 */
public class aboutapp extends aboutus {
    public aboutapp() {
        sender = "AboutApp";
        text = R.string.aboutapp_text;
    }
}
