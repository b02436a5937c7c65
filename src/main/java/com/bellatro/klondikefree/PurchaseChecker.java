/*
 * Keeps a set of product ids marked bought. isPurchased is a membership test on it, and only
 * markPurchased adds to it, so a fresh process reports every product as not bought.
 */
package com.bellatro.klondikefree;

import java.util.HashSet;
import java.util.Set;

/**
 * Billing stand-in: the program holds no store or billing library, so isPurchased answers unpaid
 * for every product. Only a test's own call to markPurchased may mark a product bought.
 * The other members are plain text checks.
 */
public abstract class PurchaseChecker {
    private static final Set<String> purchased = new HashSet<>();

    public static boolean isPurchased(String productId) {
        return purchased.contains(productId);
    }

    /**
     * For tests only: marks a product bought.
     */
    static void markPurchased(String productId) {
        purchased.add(productId);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Replaces every "X*" with the app name.
     */
    public static String decorate(String s) {
        // replace swaps every occurrence, left to right, so "X* by X*" gets the app name twice.
        return s.replace("X*", GameStats.getAppName());
    }
}
