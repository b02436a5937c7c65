/*
 * Holds parallel single-entry arrays for the splash screen's try-now button, so index 0 is the
 * only valid index into each.
 */
package com.bellatro.klondikefree;

/**
 * The "try now" entries of the splash screen. The three arrays line up: one index picks the text,
 * the button background and the store package it links to.
 */
public abstract class SplashContent {
    public static final int[] tryNowTexts = {R.string.try_now_text};
    public static final int[] tryNowBackgrounds = {R.drawable.trynow_button};
    public static final String[] tryNowLinks = {"com.bellatro.klondikefree"};
}
