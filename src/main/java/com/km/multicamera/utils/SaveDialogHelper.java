/*
 * Shows a non-cancelable save-or-exit dialog over an activity and forwards button taps to a
 * SaveDialogListener. The dialog is sized from screen metrics and gets its layout after it is
 * shown. It either shows a banner ad or collapses the ad container, depending on
 * PurchaseManager.isAdFree.
 */
package com.km.multicamera.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dexati.adclient.AdBanner;
import com.km.inapppurchase.PurchaseManager;
import com.km.multiphoto.camera.R;

import java.util.Random;

public class SaveDialogHelper {

    /**
     * Implemented by the caller. Each callback runs before the dialog is dismissed.
     */
    public interface SaveDialogListener {
        void onSave();

        void onExit();
    }

    private static int randomLayoutId() {
        final int[] array = {R.layout.enddialog_save};
        // nextInt(1) always returns 0, so with a single entry this always picks enddialog_save.
        return array[new Random().nextInt(1)];
    }

    public static void showSaveDialog(final Activity activity, final SaveDialogListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.custom_dialog_theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside touches don't close it, so the three buttons are the only way
        // out.
        dialog.setCancelable(false);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager winMngr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        winMngr.getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // Ad-free users get a dialog 90% wide and 50% tall, while others get 90% by 90%, leaving
        // room for the banner. Example: on a 1080x1920 screen that is 972x960 versus 972x1728.
        if (PurchaseManager.isAdFree(activity)) {
            layoutParams.width = (int) (metrics.widthPixels * 0.90f);
            layoutParams.height = (int) (metrics.heightPixels * 0.5f);
        } else {
            layoutParams.width = (int) (metrics.widthPixels * 0.90f);
            layoutParams.height = (int) (metrics.heightPixels * 0.90f);
        }
        dialog.show();
        // The attributes are applied after show, once the window exists, and the content view is
        // set after that.
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(randomLayoutId());
        FrameLayout adView = dialog.findViewById(R.id.adViewBottom);
        if (PurchaseManager.isAdFree(activity)) {
            // Hide ad banner and modify layout
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) adView.getLayoutParams();
            // Zero weight and zero size, together with GONE, remove the ad slot from the
            // LinearLayout so the remaining views take its space.
            layoutParams2.weight = 0;
            layoutParams2.width = 0;
            layoutParams2.height = 0;
            adView.setLayoutParams(layoutParams2);
            adView.setVisibility(View.GONE);
        } else {
            AdBanner.showBanner(adView, activity);
        }
        Button btnExit = dialog.findViewById(R.id.btn_exit);
        Button btnSave = dialog.findViewById(R.id.btn_save);
        Button dialog_cancel_button = dialog.findViewById(R.id.btn_cancel);
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExit();
                dialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSave();
                dialog.dismiss();
            }
        });
        // Cancel only dismisses the dialog and calls neither listener method.
        dialog_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
