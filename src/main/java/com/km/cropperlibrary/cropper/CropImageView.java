/*
 * Loads a Uri in three passes (bounds, sampled decode, EXIF rotation) and keeps the upright
 * bitmap, whose size goes to the overlay, which holds the crop window in image pixels.
 * updateImageMatrix maps image pixels to view pixels with a scale of at most 1 and a centring
 * offset, and gives the overlay the same mapping to draw with and to convert touches.
 * getCroppedImage cuts the bitmap by that window directly. Shape and ratio settings are passed
 * straight to the overlay.
 */
package com.km.cropperlibrary.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.km.cropperlibrary.CropperLayouts;
import com.km.cropperlibrary.ViewIdResources;

import java.io.IOException;
import java.io.InputStream;

/**
 * The cropping view: the image, fitted into the view without being enlarged, under a crop window
 * ({@link CropOverlayView}) of a free or fixed ratio, rectangle or oval; the image can be rotated.
 */
public class CropImageView extends FrameLayout {
    /** Larger images are decoded at a half, a quarter ... of their size. */
    private static final int MAX_DECODE_SIZE = 2048;

    public enum CropShape { RECTANGLE, OVAL }

    /** The image is shown at its own size, or smaller where the view is smaller. */
    public enum ScaleType { CENTER_INSIDE }

    /** The guidelines show while the crop window is touched. */
    public enum TouchMode { ON_TOUCH }

    private final ImageView imageView;
    private final CropOverlayView overlay;
    private final Matrix imageMatrix = new Matrix();
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(CropperLayouts.crop_image_view, this, true);
        imageView = findViewById(ViewIdResources.ImageView_image);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        overlay = findViewById(ViewIdResources.CropOverlayView);
    }

    /** Loads the image (upright by its EXIF orientation); the crop window starts anew. */
    public void setImageUri(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only reads the dimensions into options, allocating no pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // Doubles the sample size until the longer side fits: 5000 px gives 5000, 2500, then
            // 1250, so 4; when the bounds could not be read, outWidth is -1 and the loop never
            // runs.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIZE) {
                sampleSize *= 2;
            }
            // A fresh Options drops inJustDecodeBounds, so this pass returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap decoded;
            // Each pass opens a new stream, since the earlier one has been read.
            try (InputStream in = resolver.openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            // A failed decode returns early and keeps the image already shown.
            if (decoded == null) {
                Log.e("CropImageView", "not an image: " + uri);
                return;
            }
            int degrees;
            try (InputStream in = resolver.openInputStream(uri)) {
                // The rotation is baked into the bitmap, so the crop window and the cut both work
                // on the image as it is shown.
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            setBitmap(degrees == 0 ? decoded : rotate(decoded, degrees));
        } catch (IOException | SecurityException e) {
            Log.e("CropImageView", "cannot read " + uri, e);
        }
    }

    /**
     * setBitmap resets the crop window to the rotated size.
     */
    public void rotateImage(int degrees) {
        if (bitmap != null) {
            setBitmap(rotate(bitmap, degrees));
        }
    }

    public void setCropShape(CropShape cropShape) {
        overlay.setCropShape(cropShape);
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        overlay.setFixedAspectRatio(fixAspectRatio);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        overlay.setAspectRatio(aspectRatioX, aspectRatioY);
    }

    /** The part of the image under the crop window, at the image's resolution; oval: outside is transparent. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        RectF window = overlay.getCropWindow();
        // Rounded window edges index the bitmap directly; width and height are then trimmed to the
        // bitmap's edge, e.g. left 0.5 rounds to 1 and width 999.5 to 1000, trimmed to 999 on a
        // 1000 px image; Math.max keeps at least one pixel.
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        int width = Math.max(1, Math.min(Math.round(window.width()), bitmap.getWidth() - left));
        int height = Math.max(1, Math.min(Math.round(window.height()), bitmap.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (overlay.getCropShape() != CropShape.OVAL) {
            return cropped;
        }
        // An opaque oval is drawn first; SRC_IN then keeps the crop only where the oval is, so the
        // corners stay transparent in the ARGB_8888 result.
        Bitmap oval = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(oval);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return oval;
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // With a 90 degree step, width and height swap; filtering smooths other angles.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void setBitmap(Bitmap newBitmap) {
        // Each new bitmap resets the crop window through setImageSize and recomputes the on-screen
        // mapping.
        bitmap = newBitmap;
        imageView.setImageBitmap(bitmap);
        overlay.setImageSize(bitmap.getWidth(), bitmap.getHeight());
        updateImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size only changes the mapping; the window stays in image pixels.
        updateImageMatrix();
    }

    private void updateImageMatrix() {
        // Until the first layout the size is 0; onSizeChanged runs this again once the view is
        // laid out.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 4000x3000 bitmap in a 1000x1500 view gives min(1, 0.25, 0.5) = 0.25, dx = 0 and dy =
        // (1500 - 750) / 2 = 375; a 500x500 bitmap stays at scale 1, centred.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(imageMatrix);
        // The overlay turns touches back into image pixels with these same values.
        overlay.setImageMapping(scale, dx, dy);
    }
}
