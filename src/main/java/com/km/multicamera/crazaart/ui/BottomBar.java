package com.km.multicamera.crazaart.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * The layer editor's bottom menu; without shifting mode every item shows its label.
 */
public class BottomBar extends BottomNavigationView {

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
}
