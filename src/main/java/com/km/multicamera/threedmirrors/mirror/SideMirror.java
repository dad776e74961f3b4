/*
 * Renders a photo and its reflection in two halves of a shape's bounding box, split side by side
 * for left and right and one above the other for top and bottom, plus optional extra copies
 * clipped to paths the caller supplies. The constructor fills the bounds from the region's path,
 * prepares the bitmaps for the chosen side, splits the halves, then sizes one destination
 * rectangle per layer, each step reading what the previous one set. Single-finger moves are routed
 * by side to a vertical or horizontal drag routine that shifts those rectangles, and draw paints
 * them. onDestroy recycles every bitmap field.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import data.common.base.MirrorItem;

import java.util.List;

/**
 * Draws a photo and its mirror image in two halves of the shape bounds, split
 * according to the mirror side, plus up to two copies clipped to extra paths;
 * a single-finger drag moves them.
 */
public class SideMirror implements MirrorController {

  private Bitmap sourceBitmap;
  private Bitmap mirrorBitmap;
  private Bitmap flippedPhoto;
  private int width;
  private int height;
  private int halfWidth;
  private int halfHeight;
  /**
   * Chooses the mirror axis: TOP and BOTTOM split the bounds into upper and lower halves, while
   * LEFT and RIGHT split them into left and right halves.
   */
  public enum MirrorSide {LEFT_MIRROR, RIGHT_MIRROR, TOP_MIRROR, BOTTOM_MIRROR};
  private MirrorSide side = MirrorSide.LEFT_MIRROR;
  private RectF photoRect;
  private RectF mirrorRect;
  private RectF firstPathBounds;
  private RectF secondPathBounds;
  private RectF shapeBounds;
  private RectF firstPathRect;
  private RectF secondPathRect;
  private RectF rightHalfRect;
  private RectF leftHalfRect;
  private boolean dragging;
  private int lastX;
  private int lastY;
  private int dx;
  private int dy;
  private Context context;
  private ReflectionType mode = ReflectionType.NORMAL;
  private int rotation = -1;
  private float baseScale = 1f;
  /**
   * Enlarges each layer 10% past a cover-fit, giving the drag routines room before a move is
   * rejected.
   */
  private float zoomFactor = 1.1f;
  private Bitmap photoBitmap;
  private MirrorItem shapeRegion;
  /**
   * Extra clip paths: a list of one entry or fewer uses none, two entries use only the first, and
   * three or more use the first two.
   */
  private List<Path> paths;

  public SideMirror(Context context, Bitmap photoBitmap,
                    Bitmap reflectedPhoto, int wScreen, int hScreen,
                    MirrorSide side, int themeId,
                    ReflectionType reflectionType, List<Path> paths, RectF bound, MirrorItem region){
    shapeRegion = region;
    // The caller's rectangle object is overwritten with the region path's bounds, so the values it
    // held on entry are discarded and the caller sees the new ones.
    shapeBounds = bound;
    shapeRegion.getPath().computeBounds(shapeBounds, false);
    this.mode = reflectionType;
    this.rotation = themeId;
    this.context = context;
    this.side = side;
    this.photoBitmap = photoBitmap;
    this.width = wScreen;
    this.height = hScreen;
    halfWidth = wScreen/2;
    halfHeight = hScreen/2;
    this.paths = paths;
    sourceBitmap = reflectedPhoto;
    // loadBitmaps runs before initRects and computeLayout because the layout needs the final photo
    // and mirror bitmaps, which RIGHT_MIRROR swaps.
    loadBitmaps();
    initRects();
    computeLayout();
  }

  private void loadBitmaps() {
    // Every case sets mirrorBitmap and flippedPhoto; the RIGHT case also replaces sourceBitmap and
    // photoBitmap.
    switch (side){
      case TOP_MIRROR:
        // For the vertical sides, both derived bitmaps are vertical mirrors of the plain photo,
        // and sourceBitmap is drawn unchanged.
        mirrorBitmap = MirrorBitmaps.mirrorVertically(context.getResources(),
                photoBitmap, rotation, mode);
        flippedPhoto = MirrorBitmaps.mirrorVertically(context.getResources(),
                photoBitmap, rotation, mode);
        break;
      case BOTTOM_MIRROR:
        mirrorBitmap = MirrorBitmaps.mirrorVertically(context.getResources(),
                photoBitmap, rotation, mode);
        flippedPhoto = MirrorBitmaps.mirrorVertically(context.getResources(),
                photoBitmap, rotation, mode);
        break;
      case LEFT_MIRROR:
        // LEFT mirrors the reflected photo for the left half and the plain photo for the second
        // path layer.
        mirrorBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(),
                sourceBitmap, rotation, mode);
        flippedPhoto = MirrorBitmaps.mirrorHorizontally(context.getResources(),
                photoBitmap, rotation, mode);

        break;
      case RIGHT_MIRROR:
        // RIGHT swaps roles: the unmirrored inputs move into the left-half and second-path slots,
        // and mirrored copies take the photo slots, so the right half shows the mirrored image.
        mirrorBitmap = sourceBitmap;
        sourceBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(),
                sourceBitmap, rotation, mode);
        flippedPhoto = photoBitmap;
        photoBitmap = MirrorBitmaps.mirrorHorizontally(context.getResources(),
                photoBitmap, rotation, mode);
        break;
      default: break;
    }

  }

  private void handleTouch(MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        dragging = true;
        // Overwritten on the first MOVE before use, so only lastX and lastY matter here.
        dx = (int) motionEvent.getX();
        dy = (int) motionEvent.getY();
        lastX = (int) motionEvent.getX();
        lastY = (int) motionEvent.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (dragging) {
          dx = (int) (motionEvent.getX() - lastX);
          dy = (int) (motionEvent.getY() - lastY);
          // Vertical sides move only along y and leave the path copies where they are; horizontal
          // sides move all four layers.
          switch (side) {
            case TOP_MIRROR:
              clampTopDrag();
              break;
            case BOTTOM_MIRROR:
              clampBottomDrag();
              break;
            case LEFT_MIRROR:
              dragHorizontal();
              break;
            case RIGHT_MIRROR:
              dragHorizontal();
              break;
          }
          // The anchor advances even when the step was undone, so rejected motion is dropped.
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
    // In the vertical cases rightHalfRect holds the lower half and leftHalfRect the upper half; in
    // every case the second rectangle starts at 0 rather than at the left or top edge of the
    // bounds.
    switch (side) {
      case TOP_MIRROR:
        rightHalfRect = new RectF(0, shapeBounds.centerY(),
                shapeBounds.right, shapeBounds.bottom);

        leftHalfRect = new RectF(0, 0, shapeBounds.right, shapeBounds.centerY());
        firstPathBounds = new RectF();
        secondPathBounds = new RectF();
        // Path bounds are computed only under the same size thresholds draw uses; a bounds
        // rectangle that is never computed stays empty.
        if (paths.size() > 1){
          paths.get(0).computeBounds(firstPathBounds, false);
        }
        if (paths.size() > 2){
          paths.get(1).computeBounds(secondPathBounds, false);
        }
        break;

      case BOTTOM_MIRROR:
        rightHalfRect = new RectF(0, shapeBounds.centerY(),
                shapeBounds.right, shapeBounds.bottom);
        leftHalfRect = new RectF(0, 0, shapeBounds.right, shapeBounds.centerY());
        firstPathBounds = new RectF();
        secondPathBounds = new RectF();
        if (paths.size() > 1){
          paths.get(0).computeBounds(firstPathBounds, false);
        }
        if (paths.size() > 2){
          paths.get(1).computeBounds(secondPathBounds, false);
        }
        break;
      case LEFT_MIRROR:
        rightHalfRect = new RectF(shapeBounds.centerX(), shapeBounds.top,
                shapeBounds.right, shapeBounds.bottom);
        leftHalfRect = new RectF(0, shapeBounds.top, shapeBounds.centerX(), shapeBounds.bottom);
        firstPathBounds = new RectF();
        secondPathBounds = new RectF();
        if (paths.size() > 1){
          paths.get(0).computeBounds(firstPathBounds, false);
        }
        if (paths.size() > 2){
          paths.get(1).computeBounds(secondPathBounds, false);
        }
        break;
      case RIGHT_MIRROR:
        rightHalfRect = new RectF(shapeBounds.centerX(), shapeBounds.top,
                shapeBounds.right, shapeBounds.bottom);
        leftHalfRect = new RectF(0, shapeBounds.top, shapeBounds.centerX(), shapeBounds.bottom);
        firstPathBounds = new RectF();
        secondPathBounds = new RectF();
        if (paths.size() > 1){
          paths.get(0).computeBounds(firstPathBounds, false);
        }
        if (paths.size() > 2){
          paths.get(1).computeBounds(secondPathBounds, false);
        }
        break;
    }

  }

  private void computeLayout() {
    float heightRatio;
    float ll, lr, lt, lb, rl, rr, rt, rb;
    switch (side) {
      case TOP_MIRROR :
      case BOTTOM_MIRROR :
      case LEFT_MIRROR :
        // Cover-fit as in the other classes: width scale first, height scale if the height falls
        // short. Example for TOP with 1080x1920 bounds: the lower half is 1080x960, and a
        // 1080x1920 photo gives scale 1.0, which already covers it, so the rect centers on (540,
        // 1440) and spans x -54 to 1134 and y 384 to 2496.
        heightRatio = 1.0f * rightHalfRect.width() / (1.0f * photoBitmap.getWidth());
        if (heightRatio * photoBitmap.getHeight() < rightHalfRect.height()) {
          heightRatio = 1.0f * rightHalfRect.height() / (1.0f * photoBitmap.getHeight());
        }
        rl = rightHalfRect.centerX() - (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        rr = rightHalfRect.centerX() + (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        rt = rightHalfRect.centerY() - (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        rb = rightHalfRect.centerY() + (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        photoRect = new RectF(rl, rt, rr, rb);
        heightRatio = 1.0f * leftHalfRect.width() / (1.0f * mirrorBitmap.getWidth());
        if (heightRatio * mirrorBitmap.getHeight() < leftHalfRect.height()) {
          heightRatio = 1.0f * leftHalfRect.height() / (1.0f * mirrorBitmap.getHeight());
        }
        ll = leftHalfRect.centerX() - (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lr = leftHalfRect.centerX() + (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lt = leftHalfRect.centerY() - (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        lb = leftHalfRect.centerY() + (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        mirrorRect = new RectF(ll, lt, lr, lb);

        // The first path rect is sized from photoBitmap and the second from mirrorBitmap. When a
        // path's bounds were never computed, they are empty, the scale works out to 0, and the
        // rect collapses to (0, 0, 0, 0).
        heightRatio = 1.0f * firstPathBounds.width()/(1.0f * photoBitmap.getWidth());
        if (heightRatio * photoBitmap.getHeight() < firstPathBounds.height()){
          heightRatio = 1.0f * firstPathBounds.height() / (1.0f * photoBitmap.getHeight());
        }
        ll = firstPathBounds.centerX() - (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lr = firstPathBounds.centerX() + (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lt = firstPathBounds.centerY() - (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        lb = firstPathBounds.centerY() + (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        firstPathRect = new RectF(ll, lt, lr, lb);

        heightRatio = 1.0f * secondPathBounds.width()/(1.0f * mirrorBitmap.getWidth());
        if (heightRatio * mirrorBitmap.getHeight() < secondPathBounds.height()){
          heightRatio = 1.0f * secondPathBounds.height() / (1.0f * mirrorBitmap.getHeight());
        }
        ll = secondPathBounds.centerX() - (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lr = secondPathBounds.centerX() + (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lt = secondPathBounds.centerY() - (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        lb = secondPathBounds.centerY() + (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        secondPathRect = new RectF(ll, lt, lr, lb);
        break;
      // Same arithmetic as the case above; the sides differ only through the bitmaps loadBitmaps
      // placed in each field.
      case RIGHT_MIRROR :
        heightRatio = 1.0f * rightHalfRect.width() / (1.0f * photoBitmap.getWidth());
        if (heightRatio * photoBitmap.getHeight() < rightHalfRect.height()) {
          heightRatio = 1.0f * rightHalfRect.height() / (1.0f * photoBitmap.getHeight());
        }
        rl = rightHalfRect.centerX() - (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        rr = rightHalfRect.centerX() + (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        rt = rightHalfRect.centerY() - (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        rb = rightHalfRect.centerY() + (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        photoRect = new RectF(rl, rt, rr, rb);
        heightRatio = 1.0f * leftHalfRect.width() / (1.0f * mirrorBitmap.getWidth());
        if (heightRatio * mirrorBitmap.getHeight() < leftHalfRect.height()) {
          heightRatio = 1.0f * leftHalfRect.height() / (1.0f * mirrorBitmap.getHeight());
        }
        ll = leftHalfRect.centerX() - (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lr = leftHalfRect.centerX() + (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lt = leftHalfRect.centerY() - (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        lb = leftHalfRect.centerY() + (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        mirrorRect = new RectF(ll, lt, lr, lb);

        heightRatio = 1.0f * firstPathBounds.width()/(1.0f * photoBitmap.getWidth());
        if (heightRatio * photoBitmap.getHeight() < firstPathBounds.height()){
          heightRatio = 1.0f * firstPathBounds.height() / (1.0f * photoBitmap.getHeight());
        }
        ll = firstPathBounds.centerX() - (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lr = firstPathBounds.centerX() + (photoBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lt = firstPathBounds.centerY() - (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        lb = firstPathBounds.centerY() + (photoBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        firstPathRect = new RectF(ll, lt, lr, lb);

        heightRatio = 1.0f * secondPathBounds.width()/(1.0f * mirrorBitmap.getWidth());
        if (heightRatio * mirrorBitmap.getHeight() < secondPathBounds.height()){
          heightRatio = 1.0f * secondPathBounds.height() / (1.0f * mirrorBitmap.getHeight());
        }
        ll = secondPathBounds.centerX() - (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lr = secondPathBounds.centerX() + (mirrorBitmap.getWidth() / 2) * heightRatio * zoomFactor;
        lt = secondPathBounds.centerY() - (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        lb = secondPathBounds.centerY() + (mirrorBitmap.getHeight() / 2) * heightRatio * zoomFactor;
        secondPathRect = new RectF(ll, lt, lr, lb);
        break;
    }
  }

  private void clampBottomDrag() {
    // Moves the photo opposite the finger (-dy) and the mirror with it, the reverse of the
    // top-side direction. The step is undone unless the photo's bottom stays at or below the lower
    // half's bottom and its top stays at or above it. From the layout example, a bottom of 2496
    // against 1920 accepts dy up to 576 in one step.
    photoRect.offset(0, -dy);
    mirrorRect.offset(0, dy);
    if (photoRect.top > rightHalfRect.bottom || photoRect.bottom < rightHalfRect.bottom
       ) {
      photoRect.offset(0, dy);
      mirrorRect.offset(0, -dy);
    }
  }

  private void dragHorizontal() {
    // Photo moves by (dx, dy), mirror and first path by (-dx, dy), second path by (dx, dy). Only
    // the photo and mirror edges are tested, but a rejected step undoes all four layers.
    photoRect.offset(dx, dy);
    mirrorRect.offset(-dx, dy);
    firstPathRect.offset(-dx, dy);
    secondPathRect.offset(dx, dy);
    if (photoRect.left > rightHalfRect.left || photoRect.right < rightHalfRect.right ||
        mirrorRect.left > leftHalfRect.left || photoRect.top > rightHalfRect.top
        || photoRect.bottom < rightHalfRect.bottom || mirrorRect.right < leftHalfRect.right
        || mirrorRect.top > leftHalfRect.top || mirrorRect.bottom < leftHalfRect.bottom
        ) {
      photoRect.offset(-dx, -dy);
      mirrorRect.offset(dx, -dy);
      firstPathRect.offset(dx, -dy);
      secondPathRect.offset(-dx, -dy);
    }

  }

  private void clampTopDrag() {
    // Moves the photo with the finger and the mirror opposite it. The step is undone when the
    // photo's top passes below the split line (rightHalfRect.top) or its bottom rises above it;
    // the mirror is not tested. From the layout example, a top of 384 against 960 accepts dy up to
    // 576.
    photoRect.offset(0, dy);
    mirrorRect.offset(0, -dy);
    if (photoRect.bottom < rightHalfRect.top || photoRect.top > rightHalfRect.top) {
      photoRect.offset(0, -dy);
      mirrorRect.offset(0, dy);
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
    // Paints sourceBitmap in rightHalfRect and mirrorBitmap in leftHalfRect, each clipped to its
    // rectangle, then the optional path layers on top. Those layers use photoBitmap and
    // flippedPhoto, which for RIGHT_MIRROR are the mirrored photo and the original respectively.
    if (rightHalfRect != null) {
      canvas.save();
      canvas.clipRect(rightHalfRect);
      canvas.drawBitmap(sourceBitmap, null, photoRect, null);
      canvas.restore();
    }
    if (leftHalfRect != null) {
      canvas.save();
      canvas.clipRect(leftHalfRect);
      canvas.drawBitmap(mirrorBitmap, null, mirrorRect, null);
      canvas.restore();
    }
    // Uses the same size thresholds as initRects, so a path is drawn only if its bounds were
    // computed.
    if(firstPathBounds != null && paths.size() > 1){
      canvas.save();
      canvas.clipPath(paths.get(0));
      canvas.drawBitmap(photoBitmap, null, firstPathRect, null);
      canvas.restore();
    }
    if(secondPathBounds != null && paths.size() > 2){
      canvas.save();
      canvas.clipPath(paths.get(1));
      canvas.drawBitmap(flippedPhoto, null, secondPathRect, null);
      canvas.restore();
    }
  }

  @Override
  public void setIndex(int orientation) {
    rotation = orientation;
  }

  @Override
  public void release() {
  }

  @Override
  public void onDestroy(){
    if(photoBitmap != null){
      photoBitmap.recycle();
      photoBitmap = null;
    }
    if (sourceBitmap != null){
      sourceBitmap.recycle();
      sourceBitmap = null;
    }
    if(mirrorBitmap != null){
      mirrorBitmap.recycle();
      mirrorBitmap = null;
    }
    if(flippedPhoto != null){
      flippedPhoto.recycle();
      flippedPhoto = null;
    }
  }
}
