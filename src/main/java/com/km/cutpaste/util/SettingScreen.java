/*
 * Settings screen with two magnifier toggles and a colour choice. Each tap on a toggle flips its
 * stored preference, and refreshCheckboxes then redraws every toggle image and the colour preview
 * from the stored values, so the screen always shows what is saved. The colour is chosen in a
 * dialog whose OK listener receives this activity and the dialog.
 */
package com.km.cutpaste.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dexati.adclient.AdHelper;
import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.km.multiphoto.camera.R;

public class SettingScreen extends Activity{
    /**
     * The chosen colour is shown as the preview view's background.
     */
    final void updateColorPreview(int color) {

        ((ImageView) findViewById(R.id.imageview_current_color)).setBackgroundColor(color);
    }
    private void refreshCheckboxes(){
        // Each toggle shows the on or off image that matches its stored preference.
        if(AppPreferences.isCutMagnifierEnabled(this)){
            ((ImageView) findViewById(R.id.imageview_checkbox_mgnify_cut)).setImageResource(R.drawable.btn_on);
        }else{
            ((ImageView) findViewById(R.id.imageview_checkbox_mgnify_cut)).setImageResource(R.drawable.btn_off);
        }
        if(AppPreferences.isEditMagnifierEnabled(this)){
            ((ImageView) findViewById(R.id.imageview_checkbox_mgnify_adv_edit)).setImageResource(R.drawable.btn_on);
        }else{
            ((ImageView) findViewById(R.id.imageview_checkbox_mgnify_adv_edit)).setImageResource(R.drawable.btn_off);
        }
        updateColorPreview(AppPreferences.getCurrentColor(getApplicationContext()));
    }

    public void showColorPicker(){
        // The dialog opens with the stored colour already selected.
        final ColorPickerDialog dialog = new ColorPickerDialog(this, AppPreferences.getCurrentColor(this));
        dialog.setTitle(getString(R.string.pick_a_color));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new ColorPickerOkListener(this, dialog));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new ColorPickerCancelListener(this));
        dialog.show();
    }
    @Override
    public void onBackPressed() {
        // If an ad is available, it is shown before the normal back handling closes the screen.
        if(AdHelper.isAdAvailable(getApplication())){
            AdHelper.showAd();
        }
        super.onBackPressed();

    }
    /**
     * A toggle tap inverts the stored value; a tap on the colour preview opens the picker.
     */
    public void onClickImageView (View view) {
        switch (view.getId()) {
            case R.id.imageview_checkbox_mgnify_cut:
                if(AppPreferences.isCutMagnifierEnabled(this)){
                    AppPreferences.setCutMagnifierEnabled(this, false);
                }else{
                    AppPreferences.setCutMagnifierEnabled(this, true);
                }
                break;

            case R.id.imageview_checkbox_mgnify_adv_edit:
                if(AppPreferences.isEditMagnifierEnabled(this)){
                    AppPreferences.setEditMagnifierEnabled(this, false);
                }else{
                    AppPreferences.setEditMagnifierEnabled(this, true);
                }
                break;

            case R.id.imageview_current_color:
                showColorPicker();
                break;
        }

        // This runs right after show returns, before the user picks a colour.
        refreshCheckboxes();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_screen);

        refreshCheckboxes();
        if(AdHelper.isAdAvailable(getApplication())){
            AdHelper.showAd();
        }
    }

}
