/*
 * Returns the ActivityHolder activity cast to Main; any other activity type throws
 * ClassCastException.
 */
package com.bellatro.klondikefree;

public abstract class MainActivityAccess {

    public static Main getMainActivity() {
        return (Main) ActivityHolder.getActivity();
    }
}
