/*
 * Declares an Application subclass that adds nothing to android.app.Application.
 */
package com.bellatro.klondikefree;

import android.app.Application;

public class App extends Application {

}
