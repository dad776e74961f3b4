/*
 * Shows the picture whose Uri arrives as the intent's data and, from onClickShare, offers that
 * same Uri to other apps through a chooser. onCreate stores the Uri once, and both the preview and
 * the share use it.
 */
package com.km.multicamera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.km.multiphoto.camera.R;

/**
 * The screen after a save: shows the saved picture (the intent's data Uri) and sends it to another
 * app with ACTION_SEND.
 */
public class ShareActivity extends AppCompatActivity {

    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        imageUri = getIntent().getData();
        ImageView preview = findViewById(R.id.imageview_share_preview);
        preview.setImageURI(imageUri);
    }

    public void onClickShare(View view) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the app picked in the chooser read the content Uri for this send.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_image_via)));
    }

    public void onClickBack(View view) {
        finish();
    }
}
