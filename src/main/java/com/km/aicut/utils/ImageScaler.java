package com.km.aicut.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ImageScaler {

    public enum ScaleMode {
        CROP,
        FIT
    }

    public static Rect calculateFitRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        Rect targetRect;

        if (scaleMode == ScaleMode.FIT) {
            float srcAspect = (float) srcWidth / srcHeight;
            float dstAspect = (float) dstWidth / dstHeight;

            if (srcAspect > dstAspect) {
                // Image is wider than the destination: fit to width, letterbox top/bottom
                int newHeight = (int) (dstWidth / srcAspect);
                targetRect = new Rect(0, 0, dstWidth, newHeight);
            } else {
                // Image is taller than the destination: fit to height, letterbox left/right
                int newWidth = (int) (dstHeight * srcAspect);
                targetRect = new Rect(0, 0, newWidth, dstHeight);
            }
        } else {
            // In a crop scenario, the drawn area is the full destination rect;
            // calculateCropRect handles the source.
            targetRect = new Rect(0, 0, dstWidth, dstHeight);
        }
        return targetRect;
    }

    public static Rect calculateCropRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        Rect srcRect;

        if (scaleMode == ScaleMode.CROP) {
            float srcAspect = (float) srcWidth / srcHeight;
            float dstAspect = (float) dstWidth / dstHeight;

            if (srcAspect > dstAspect) {
                // Image is wider than the target, crop the left and right edges
                int cropWidth = (int) (srcHeight * dstAspect);
                int cropX = (srcWidth - cropWidth) / 2;
                srcRect = new Rect(cropX, 0, cropX + cropWidth, srcHeight);
            } else {
                // Image is taller than the target, crop the top and bottom edges
                int cropHeight = (int) (srcWidth / dstAspect);
                int cropY = (srcHeight - cropHeight) / 2;
                srcRect = new Rect(0, cropY, srcWidth, cropY + cropHeight);
            }
        } else {
            // FIT mode uses the entire source bitmap
            srcRect = new Rect(0, 0, srcWidth, srcHeight);
        }
        return srcRect;
    }

    public static Bitmap scaleBitmap(Bitmap srcBitmap, int dstWidth, int dstHeight, ScaleMode scaleMode) {
        Rect srcRect = calculateCropRect(srcBitmap.getWidth(), srcBitmap.getHeight(), dstWidth, dstHeight, scaleMode);
        Rect dstRect = calculateFitRect(srcBitmap.getWidth(), srcBitmap.getHeight(), dstWidth, dstHeight, scaleMode);

        Bitmap dstBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(srcBitmap, srcRect, dstRect, paint);

        return dstBitmap;
    }
}
