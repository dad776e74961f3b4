package com.km.textartlib;

import android.content.DialogInterface;

/** Closes the colour picker and keeps the colour. */
public class BgColorNegativeListener implements DialogInterface.OnClickListener {
    public BgColorNegativeListener(TextArtLibActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
