/*
 * Wraps one ProgressDialog whose cancelable flag and message are fixed at construction; callers
 * show it before a request and hide it afterwards.
 */
package com.app.palsports.Utilities;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with a message, shown while a request runs.
 */
public class ProgressDialogManager {

    private final ProgressDialog progressDialog;

    public ProgressDialogManager(Context context, boolean cancelable, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Checking isShowing lets hide be called before show, or twice, without error.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
