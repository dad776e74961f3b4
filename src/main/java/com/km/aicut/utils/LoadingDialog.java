/*
 * Wraps a non-cancelable, untitled dialog built from the process_dialog layout over a
 * semitransparent background. Constructing it shows it at once; dismiss hides it, and show or
 * setMessage update the message text view.
 */
package com.km.aicut.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.km.aicut.DrawableResources;
import com.km.aicut.LayoutResources;
import com.km.aicut.ViewIds;

public class LoadingDialog {

    private Dialog dialog;
    private Activity activity;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
        showDialog();
    }
    private void showDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = activity.getLayoutInflater().inflate(LayoutResources.process_dialog, null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(DrawableResources.semitransparent);
        dialog.setCancelable(false);
        dialog.show();
    }
    public void dismiss() {
        // The guard and the swallowed exception mean that a second dismiss, or one after the
        // window is gone, does not throw.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /** Shows the dialog (again) with the given message. */
    public void show(String message) {
        setMessage(message);
        // The same Dialog is reused after dismiss and shown again only when hidden, so repeated
        // show calls just replace the message.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setMessage(String message) {
        // The message view is looked up on each call and made visible, so a text view that starts
        // hidden in the layout appears once a message is set.
        TextView textView = (TextView) dialog.findViewById(ViewIds.textViewMsg);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
    }
}
