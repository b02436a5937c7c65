/*
 * Holds one Activity in a static weak reference; getActivity returns null before setActivity runs
 * or after the Activity is collected.
 */
package com.bellatro.klondikefree;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class ActivityHolder {
  public static WeakReference activityRef;

  public static Activity getActivity() {
    return activityRef != null ? (Activity) activityRef.get() : null;
  }

  public static void setActivity(Activity activity) {
    activityRef = new WeakReference<>(activity);
  }
}
