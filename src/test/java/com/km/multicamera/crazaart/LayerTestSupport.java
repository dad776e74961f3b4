package com.km.multicamera.crazaart;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.common.CollageState;

import org.robolectric.RuntimeEnvironment;

/** Shared set-up of the layer screens' tests: an empty collage with a frame, and image layers. */
public final class LayerTestSupport {
    private LayerTestSupport() {}

    public static CollageState emptyCollage() {
        CollageState state = CollageState.getInstance();
        state.getItems().clear();
        state.setAnchor(null);
        state.setTemplate(null);
        state.setTemplateStyle(null);
        state.setCanvasRect(new RectF(0, 0, 300, 400));
        state.setSaved(false);
        state.setLocked(false);
        return state;
    }

    /** A layer of the given colours (left half, right half) placed in the given rect. */
    public static ImageSticker layer(int left, int right, RectF rect) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 20; y++) bitmap.setPixel(x, y, x < 10 ? left : right);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        ImageSticker sticker = new ImageSticker(bitmap, res);
        sticker.fitToBounds(res, rect);
        return sticker;
    }

    public static ImageSticker layer(int color) {
        return layer(color, color, new RectF(20, 20, 120, 120));
    }

    public static boolean isGray(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }
}
