/*
 * Builds a mirrored copy of a bitmap, then optionally recolors it and lays a texture over it. Each
 * mirror method flips the bitmap with a negative scale matrix and passes the result through
 * applyEffect. It calls applyReflection only when a reflection type is given.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.km.multiphoto.camera.R;

public class MirrorBitmaps {
  public static Bitmap mirrorHorizontally(Resources resources, Bitmap bitmap, int effect,
          ReflectionType mReflectionType) {
    Matrix matrix = new Matrix();
    // The negative x scale flips left to right, and Bitmap.createBitmap shifts the transformed
    // pixels back into a bitmap of the original size.
    matrix.preScale(-1.0f, 1.0f);
    Bitmap mirroredBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    mirroredBitmap = applyEffect(effect, mirroredBitmap);
    if (mReflectionType != null) {
      return applyReflection(mirroredBitmap, resources, mReflectionType);
    }
    return mirroredBitmap;
  }

  public static Bitmap mirrorVertically(Resources resources, Bitmap bitmap, int effect,
          ReflectionType mReflectionType) {
    Matrix matrix = new Matrix();
    matrix.preScale(1, -1.0f);
    Bitmap mirroredBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    mirroredBitmap = applyEffect(effect, mirroredBitmap);
    if (mReflectionType != null) {
      return applyReflection(mirroredBitmap, resources, mReflectionType);
    }
    return mirroredBitmap;
  }

  private static Bitmap applyReflection(Bitmap bitmap, Resources resources,
          ReflectionType mReflectionType) {
    Bitmap reflection = null;
    if (mReflectionType.equals(ReflectionType.WATER)) {
      reflection =
              BitmapFactory.decodeResource(resources, R.drawable.wave_1);
    } else if (mReflectionType.equals(ReflectionType.GLASS)) {
      reflection =
              BitmapFactory.decodeResource(resources, R.drawable.reflection_glass);
    } else {
      // NORMAL, or any value other than WATER and GLASS, leaves the bitmap as it is with no
      // overlay.
      return bitmap;
    }
    // The texture is stretched to exactly the mirrored image's size so the two line up pixel for
    // pixel.
    reflection =
            Bitmap.createScaledBitmap(reflection, bitmap.getWidth(), bitmap.getHeight(), true);
    Bitmap revertedImage =
            Bitmap.createBitmap(reflection.getWidth(), reflection.getHeight(),
                    reflection.getConfig());
    Canvas canvas = new Canvas(revertedImage);
    canvas.drawBitmap(bitmap, new Matrix(), null);
    // Drawn after the image with no paint, so the overlay covers it and the image shows only where
    // the texture is transparent or translucent.
    canvas.drawBitmap(reflection, new Matrix(), null);
    return revertedImage;
  }

  private static Bitmap applyEffect(int type, Bitmap bitmap) {
    // Codes other than the four handled fall to default and return the input object itself, not a
    // copy.
    switch (type) {
      case 201:
        bitmap = ImageFilters.toGrayscale(bitmap);
        break;
      case 202:
        bitmap = ImageFilters.toSepia(bitmap);
        break;
      case 208:
        bitmap = ImageFilters.toSoftFilter(bitmap);
        break;
      case 203:
        bitmap = ImageFilters.toVividFilter(bitmap);
        break;
      default:
        break;
    }
    return bitmap;
  }

}
