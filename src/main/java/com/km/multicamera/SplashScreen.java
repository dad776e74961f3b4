package com.km.multicamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.km.multicamera.utils.AppPreferences;
import com.km.multicamera.utils.FirstTimeUserTask;

/**
 * The launcher: asks the ad server for the user's tier once, then opens the home screen, handing
 * on the extras a notification sent (isFromNotification, templateId, isFromOfferNotification).
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(AppPreferences.getTier(this))) {
            new FirstTimeUserTask(getApplicationContext(), result -> {
            }).execute(AppPreferences.getFirstTimeUserUrl(this));
        }
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
