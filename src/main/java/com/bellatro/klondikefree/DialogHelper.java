/*
 * Keeps one progress dialog and one alert dialog in static fields, so any code can show or dismiss
 * them without holding a reference. showAlert does nothing when the activity is null or finishing,
 * or when an alert is already visible. showProgress overwrites the stored progress dialog each
 * time. The dismiss methods act only on a dialog that is showing. incrementProgress moves the bar
 * by one only after Main.isStarted is set.
 */
package com.bellatro.klondikefree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

public abstract class DialogHelper {

    public static ProgressDialog progressDialog;
    public static AlertDialog alertDialog;

    public static void dismissAlert() {
        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            // The field is cleared only inside the isShowing branch, so a dialog that is already
            // hidden keeps its reference.
            alertDialog = null;
        }
    }

    public static void dismissAll() {
        dismissProgress();
        dismissAlert();
    }

    public static void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void incrementProgress() {
        if(Main.isStarted) {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.incrementProgressBy(1);
            }
        }
    }

    public static void showAlert(Activity activity, String title,
                                 String message) {
        if(activity == null || activity.isFinishing()) {
            return;
        }
        if(alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        String ok = StringUtil.getString(R.string.OK);
        builder.setPositiveButton(ok,
                (dialog, which) -> dialog.dismiss()
        );
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showProgress(String message, Activity activity) {
        if(activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog has an empty title and an indeterminate bar. Any earlier dialog in the field
        // is replaced, not dismissed.
        progressDialog = ProgressDialog.show(activity, "",
                message, true);
    }
}
