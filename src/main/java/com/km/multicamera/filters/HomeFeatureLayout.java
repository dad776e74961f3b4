/*
 * Behaves as a plain HorizontalScrollView. All three constructors and onMeasure pass straight to
 * the superclass, and the only API it adds stores an OnItemLockedListener, an interface that
 * declares no methods.
 */
package com.km.multicamera.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

public class HomeFeatureLayout extends HorizontalScrollView {

    /**
     * Set once per instance, in milliseconds since the epoch, when the view is constructed.
     */
    private long startTime = System.currentTimeMillis();
    private ArrayList items = null;
    private int scrollIndex = 0;

    public interface OnItemLockedListener {

    }

    private OnItemLockedListener itemLockedListener;

    public HomeFeatureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemLockedListener(OnItemLockedListener listener) {
        this.itemLockedListener = listener;
    }

    public HomeFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFeatureLayout(Context context) {
        super(context);
    }
}
