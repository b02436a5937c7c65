/*
 * Three kinds of user image; getAllKinds returns a new array of them, in declaration order, on
 * each call.
 */
package com.bellatro.klondikefree;

public enum CustomImageKind {
    BACKGROUND,
    CARD_BACK,
    CARD_BASE;

    public static CustomImageKind[] getAllKinds() {
        return new CustomImageKind[]{
                BACKGROUND,
                CARD_BACK,
                CARD_BASE
        };
    }
}
