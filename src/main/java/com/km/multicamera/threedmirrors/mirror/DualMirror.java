/*
 * Builds a four-layer mirror collage and lets one finger drag it. The constructor sorts the shape
 * regions by order, derives the half rectangles and path bounds, prepares the mirrored and rotated
 * bitmaps, then sizes one destination rectangle per layer; each step reads fields the one before
 * it set. Touch events pass from onTouchEvent to handleTouch to moveWithinBounds, which shifts the
 * rectangles that draw later paints into. At least two shape regions are required, since indexes 0
 * and 1 are read without any check.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import data.common.base.MirrorItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Draws a photo on the right half of the bounds and its mirror image on the left half,
 * plus two rotated copies clipped to shape paths; a single-finger drag moves them.
 */
public class DualMirror implements MirrorController {

  private Bitmap sourceBitmap;
  private Bitmap mirrorBitmap;
  private Bitmap rotatedFirstBitmap;
  private Bitmap rotatedSecondBitmap;
  private int width;
  private int height;
  private int halfWidth;
  private int halfHeight;
  private RectF bounds;
  private RectF photoRect;
  private RectF mirrorRect;
  private RectF firstShapeBounds;
  private RectF secondShapeBounds;
  private RectF firstShapeRect;
  private RectF secondShapeRect;
  private RectF rightHalfRect;
  private RectF leftHalfRect;
  private boolean dragging;
  private int lastX;
  private int lastY;
  private int dx;
  private int dy;
  private Context context;
  private ReflectionType mode = ReflectionType.NORMAL;
  /**
   * Holds the theme id from the constructor; it is passed to MirrorBitmaps and returned by
   * getShape.
   */
  private int rotation = -1;
  private float baseScale = 1f;
  /**
   * Enlarges every layer 10% beyond the size that just covers its region, which leaves the slack
   * that dragging uses up before a move is rejected.
   */
  private float zoomFactor = 1.1f;
  private Bitmap photoBitmap;
  private List<? extends MirrorItem> shapeRegions;

  public DualMirror(Context context, Bitmap photoBitmap,
                    Bitmap reflectedPhoto, int wScreen, int hScreen,
                    int themeId, ReflectionType reflectionType, List<? extends MirrorItem> shapeRegions, RectF bound){
    this.mode = reflectionType;
    this.rotation = themeId;
    this.context = context;
    this.photoBitmap = photoBitmap;
    this.width = wScreen;
    this.height = hScreen;
    halfWidth = wScreen/2;
    halfHeight = hScreen/2;
    this.shapeRegions = shapeRegions;
    sourceBitmap = reflectedPhoto;
    // Sorts the caller's list in place by ascending getOrder, so indexes 0 and 1 below are the two
    // lowest-ordered regions.
    Collections.sort(shapeRegions, new Comparator<MirrorItem>() {
      @Override
      public int compare(MirrorItem o1, MirrorItem o2) {
        return o1.getOrder() - o2.getOrder();
      }
    });
    bounds = bound;
    // initRects and loadBitmaps must both precede computeLayout, because the layout reads the
    // region bounds and the bitmap sizes.
    initRects();
    loadBitmaps();
    computeLayout();
  }

  private void loadBitmaps() {
    // The left-half bitmap is a horizontal mirror of the reflected photo, while the two shape
    // layers are the plain photo rotated by each region's own angle.
    mirrorBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(),
        sourceBitmap, rotation, mode);
    rotatedFirstBitmap = rotateBitmap(photoBitmap, shapeRegions.get(0).getRotation());
    rotatedSecondBitmap = rotateBitmap(photoBitmap, shapeRegions.get(1).getRotation());

  }

  /**
   * DOWN records the anchor, each MOVE turns the change since the previous event into dx and dy
   * and applies it, and UP ends the drag.
   */
  private void handleTouch(MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        dragging = true;
        // These values are overwritten on the first MOVE before they are used, so only lastX and
        // lastY matter here.
        dx = (int) motionEvent.getX();
        dy = (int) motionEvent.getY();
        lastX = (int) motionEvent.getX();
        lastY = (int) motionEvent.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          dx = (int) (motionEvent.getX() - lastX);
          dy = (int) (motionEvent.getY() - lastY);
          moveWithinBounds();
          // The anchor advances even when moveWithinBounds undid the step, so rejected motion is
          // dropped rather than accumulated.
          lastX = (int) motionEvent.getX();
          lastY = (int) motionEvent.getY();
        }
        break;
      case MotionEvent.ACTION_UP:
        dragging = false;
        break;
      default:
        // ignore
        break;
    }
  }

  private void initRects() {
    // The right half starts at the horizontal center of bounds, but the left half starts at x = 0
    // rather than at bounds.left.
    rightHalfRect = new RectF(bounds.centerX(), bounds.top,
        bounds.right, bounds.bottom);
    leftHalfRect = new RectF(0, bounds.top, bounds.centerX(), bounds.bottom);
    firstShapeBounds = new RectF();
    secondShapeBounds = new RectF();
    // The exact bounds (true) of each region's path become the area its rotated copy must cover.
    shapeRegions.get(0).getPath().computeBounds(firstShapeBounds, true);
    shapeRegions.get(1).getPath().computeBounds(secondShapeBounds, true);
  }

  private void computeLayout() {
    // Cover-fit: start from the scale that matches widths, and if the scaled height would fall
    // short, switch to the height scale so both axes are filled. Example: a 540x1920 half and a
    // 1080x1920 photo give 0.5, whose height of 960 is short, so the scale becomes 1.0.
    float heightRatio = 1.0f * rightHalfRect.width() / (1.0f * photoBitmap.getWidth());
    if (heightRatio * photoBitmap.getHeight() < rightHalfRect.height()) {
      heightRatio = 1.0f * rightHalfRect.height() / (1.0f * photoBitmap.getHeight());
    }
    // Centers the scaled image on the region. Continuing the example with the half spanning x 540
    // to 1080 and y 0 to 1920: 540 x 1.0 x 1.1 = 594, so left = 810 - 594 = 216, right = 1404, top
    // = 960 - 1056 = -96, bottom = 2016. The integer division by 2 drops half a pixel for odd
    // sizes.
    float rl = rightHalfRect.centerX() - (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
    float rr = rightHalfRect.centerX() + (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
    float rt = rightHalfRect.centerY() - (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
    float rb = rightHalfRect.centerY() + (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
    photoRect = new RectF(rl, rt, rr, rb);
    // The same cover-fit repeats for the mirrored bitmap in the left half and for each rotated
    // copy in its shape bounds.
    heightRatio = 1.0f * leftHalfRect.width() / (1.0f * mirrorBitmap.getWidth());
    if (heightRatio * mirrorBitmap.getHeight() < leftHalfRect.height()) {
      heightRatio = 1.0f * leftHalfRect.height() / (1.0f * mirrorBitmap.getHeight());
    }
    float ll = leftHalfRect.centerX() - (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
    float lr = leftHalfRect.centerX() + (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
    float lt = leftHalfRect.centerY() - (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
    float lb = leftHalfRect.centerY() + (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
    mirrorRect = new RectF(ll, lt, lr, lb);
    // The scale uses the rotated bitmap's size, which for angles that are not multiples of 90
    // degrees is larger than the photo, because createBitmap grows the output to hold the rotated
    // corners.
    heightRatio = 1.0f * firstShapeBounds.width() / (1.0f * rotatedFirstBitmap.getWidth());
    if (heightRatio * rotatedFirstBitmap.getHeight() < firstShapeBounds.height()) {
      heightRatio = 1.0f * firstShapeBounds.height() / (1.0f * rotatedFirstBitmap.getHeight());
    }
    ll = firstShapeBounds.centerX() - (rotatedFirstBitmap.getWidth() / 2) * heightRatio * zoomFactor;
    lr = firstShapeBounds.centerX() + (rotatedFirstBitmap.getWidth() / 2) * heightRatio * zoomFactor;
    lt = firstShapeBounds.centerY() - (rotatedFirstBitmap.getHeight() / 2) * heightRatio * zoomFactor;
    lb = firstShapeBounds.centerY() + (rotatedFirstBitmap.getHeight() / 2) * heightRatio * zoomFactor;
    firstShapeRect = new RectF(ll, lt, lr, lb);
    heightRatio = 1.0f * secondShapeBounds.width() / (1.0f * rotatedSecondBitmap.getWidth());
    if (heightRatio * rotatedSecondBitmap.getHeight() < secondShapeBounds.height()) {
      heightRatio = 1.0f * secondShapeBounds.height() / (1.0f * rotatedSecondBitmap.getHeight());
    }
    ll = secondShapeBounds.centerX() - (rotatedSecondBitmap.getWidth() / 2) * heightRatio * zoomFactor;
    lr = secondShapeBounds.centerX() + (rotatedSecondBitmap.getWidth() / 2) * heightRatio * zoomFactor;
    lt = secondShapeBounds.centerY() - (rotatedSecondBitmap.getHeight() / 2) * heightRatio * zoomFactor;
    lb = secondShapeBounds.centerY() + (rotatedSecondBitmap.getHeight() / 2) * heightRatio * zoomFactor;
    secondShapeRect = new RectF(ll, lt, lr, lb);
  }

  private Bitmap rotateBitmap(Bitmap bitmap, float value){
    Matrix matrix = new Matrix();
    // Rotates about the bitmap center with filtering enabled.
    matrix.postRotate(value, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    return rotatedBitmap;
  }

  /**
   * The photo moves by (dx, dy) and the mirror by (-dx, dy), so horizontal motion is reflected
   * across the center line; the first shape copy follows the mirror's direction and the second
   * follows the photo's.
   */
  private void moveWithinBounds() {
    photoRect.offset(dx, dy);
    mirrorRect.offset(-dx, dy);
    firstShapeRect.offset(-dx, dy);
    secondShapeRect.offset(dx, dy);
    // If any edge of the photo or mirror would move inside its half and expose the background,
    // both are moved back together. Example: with a left edge of 216 against a half starting at
    // 540, dx up to 324 is accepted and 325 is undone.
    if (photoRect.left > rightHalfRect.left || photoRect.right < rightHalfRect.right ||
        mirrorRect.left > leftHalfRect.left || photoRect.top > rightHalfRect.top
        || photoRect.bottom < rightHalfRect.bottom || mirrorRect.right < leftHalfRect.right
        || mirrorRect.top > leftHalfRect.top || mirrorRect.bottom < leftHalfRect.bottom
      ) {
      photoRect.offset(-dx, -dy);
      mirrorRect.offset(dx, -dy);
    }
    // The shape copies are checked against their own bounds on their own, so they can stop while
    // the halves keep moving, and the reverse.
    if(firstShapeRect.left > firstShapeBounds.left || firstShapeRect.right < firstShapeBounds.right ||
        secondShapeRect.left > secondShapeBounds.left || secondShapeRect.right < secondShapeBounds.right
        || firstShapeRect.top > firstShapeBounds.top  || firstShapeRect.bottom < firstShapeBounds.bottom ||
        secondShapeRect.top > secondShapeBounds.top || secondShapeRect.bottom < secondShapeBounds.bottom ) {
      firstShapeRect.offset(dx, -dy);
      secondShapeRect.offset(-dx, -dy);
    }
  }

  @Override
  public void onTouchEvent(MotionEvent event) {
    // Only single-pointer events reach the drag logic; while a second finger is down, every event
    // is dropped.
    if (event.getPointerCount() <= 1) {
      handleTouch(event);
    }
  }

  @Override
  public void setReflectionType(ReflectionType type) {
    mode = type;
  }

  @Override
  public ReflectionType getReflectionType() {
    return mode;
  }

  @Override
  public int getShape() {
    return rotation;
  }

  @Override
  public void draw(Canvas canvas) {
    if (rightHalfRect != null) {
      canvas.save();
      canvas.clipRect(rightHalfRect);
      // sourceBitmap is drawn into photoRect, whose proportions were computed from photoBitmap.
      canvas.drawBitmap(sourceBitmap, null, photoRect, null);
      canvas.restore();
    }
    if (leftHalfRect != null) {
      canvas.save();
      canvas.clipRect(leftHalfRect);
      canvas.drawBitmap(mirrorBitmap, null, mirrorRect, null);
      canvas.restore();
    }
    if(firstShapeBounds != null) {
      canvas.save();
      canvas.clipPath(shapeRegions.get(0).getPath());
      canvas.drawBitmap(rotatedFirstBitmap, null, firstShapeRect, null);
      canvas.restore();
    }
    if(secondShapeBounds != null) {
      canvas.save();
      canvas.clipPath(shapeRegions.get(1).getPath());
      canvas.drawBitmap(rotatedSecondBitmap, null, secondShapeRect, null);
      canvas.restore();
    }
  }

  @Override
  public void setIndex(int orientation) {
    rotation = orientation;
  }

  @Override
  public void release() {
    if (mirrorBitmap != null) {
      mirrorBitmap.recycle();
      mirrorBitmap = null;
    }
  }

  @Override
  public void onDestroy() {
    if (mirrorBitmap != null) {
      mirrorBitmap.recycle();
      mirrorBitmap = null;
    }
  }
}
