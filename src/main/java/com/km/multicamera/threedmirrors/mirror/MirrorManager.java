/*
 * Owns the source bitmap and mirror settings, builds one MirrorController for the chosen mirror
 * type, and forwards drawing, touches, index and reflection changes to it. No controller exists
 * until setMirrorType, switchToFourMirror or setSideMirror runs. Until then draw and dispatchTouch
 * do nothing, and getShape, getReflectionType, setIndex and setReflectionType need a controller to
 * exist. Paths, bounds and pattern are read only when a controller is built, so values set through
 * their setters apply from the next rebuild.
 */
package com.km.multicamera.threedmirrors.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Toast;

import com.km.multiphoto.camera.R;
import shared.graphics.pattern.PatternItem;

import java.util.List;

public class MirrorManager {

  private MirrorController mirror;
  private Bitmap bitmap;
  private Context context;
  private MirrorType mirrorType = MirrorType.MIRROR_TYPE_TWO;
  private int shape;
  private int index;
  private FourMirrorRenderer.MirrorLayout fourMirrorStyle = FourMirrorRenderer.MirrorLayout.FOUR_MIRROR_DEFAULT;
  private SideMirror.MirrorSide sideMirror = SideMirror.MirrorSide.LEFT_MIRROR;
  private PatternItem pattern;
  private List<Path> paths;
  private RectF bounds;
  private List<PatternItem> patterns;

  public MirrorManager(Context context, Bitmap bitmap, MirrorType mirrorType, int shape, int cameraIndex, PatternItem pattern) {
    this.context = context;
    this.shape = shape;
    this.index = cameraIndex;
    this.mirrorType = mirrorType;
    this.bitmap = bitmap;
    this.pattern = pattern;
  }

  public void draw(Canvas canvas) {
    if (mirror != null) {
      mirror.draw(canvas);
    }
  }

  public FourMirrorRenderer.MirrorLayout getFourMirrorStyle() {
    return fourMirrorStyle;
  }

  public MirrorType getMirrorType() {
    return mirrorType;
  }

  public int getShape() {
    return this.mirror.getShape();
  }

  public ReflectionType getReflectionType() {
    return this.mirror.getReflectionType();
  }

  public SideMirror.MirrorSide getSideMirror() {
    return sideMirror;
  }

  public void release() {
    // Once the bitmap is recycled and nulled, a later rebuild of either two-mirror type stops at
    // the missing-bitmap message.
    if (bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
      bitmap = null;
    }
    if (mirror != null) {
      mirror.onDestroy();
    }
  }

  public void dispatchTouch(MotionEvent event) {
    if (this.mirror != null) {
      this.mirror.onTouchEvent(event);
    }
  }

  public void switchToFourMirror(FourMirrorRenderer.MirrorLayout fourMirrorType) {
    // The layout is stored before rebuilding because the four-mirror constructor reads
    // fourMirrorStyle.
    this.mirrorType = MirrorType.MIRROR_TYPE_FOUR;
    this.fourMirrorStyle = fourMirrorType;
    setMirrorType(this.mirrorType);
  }

  public void setMirrorType(MirrorType mirrorType) {
    this.mirrorType = mirrorType;
    switch (this.mirrorType) {
      case MIRROR_TYPE_TWO:
        // -1 and null are passed when there is no previous controller. Otherwise its shape and
        // reflection carry over to the new side mirror, alongside the shape given at construction.
        int shape = -1;
        ReflectionType reflection = null;
        if (mirror != null) {
          shape = mirror.getShape();
          reflection = mirror.getReflectionType();
          // The old controller is released before the replacement is built.
          mirror.release();
        }
        if (context == null) {
          Toast.makeText(context, R.string.msg_no_running_context, Toast.LENGTH_SHORT).show();
          break;
        }
        if (bitmap == null) {
          Toast.makeText(context, R.string.msg_no_bitmap_error, Toast.LENGTH_SHORT).show();
          break;
        }
        // The same bitmap is passed for both bitmap arguments.
        mirror = new SideMirror(context, bitmap, bitmap, this.shape, this.index, this.sideMirror,
                shape, reflection, this.paths, this.bounds, this.pattern);
        break;
      case MIRROR_TYPE_FOUR:
        // Four-mirror mode carries over neither the shape nor the reflection of the previous
        // controller.
        if (mirror != null) {
          mirror.release();
        }
        mirror = new FourMirrorRenderer(context, bitmap, bitmap, this.shape, this.index, this.fourMirrorStyle
                , this.paths, this.bounds);
        break;
      case MIRROR_TYPE_TWO_TILD:
        // These assign the locals declared in the first case, because a switch body is one scope.
        shape = -1;
        reflection = null;
        if (mirror != null) {
          shape = mirror.getShape();
          reflection = mirror.getReflectionType();
          mirror.release();
        }
        if (context == null) {
          Toast.makeText(context, R.string.msg_no_running_context, Toast.LENGTH_SHORT).show();
          break;
        }
        if (bitmap == null) {
          Toast.makeText(context, R.string.msg_no_bitmap_error, Toast.LENGTH_SHORT).show();
          break;
        }

        mirror = new DualMirror(context, bitmap, bitmap, this.shape, this.index, shape,
                reflection, this.patterns, this.bounds);
      default:
        break;
    }
  }


  /**
   * Chooses which controller setMirrorType builds: SideMirror, FourMirrorRenderer or DualMirror.
   */
  public enum MirrorType {
    MIRROR_TYPE_TWO,
    MIRROR_TYPE_FOUR,
    MIRROR_TYPE_TWO_TILD
  }

  public void setPaths(List<Path> paths) {
    this.paths = paths;
  }


  public void setPattern(PatternItem pattern) {
    this.pattern = pattern;
  }

  public void setBounds(RectF bounds) {
    this.bounds = bounds;
  }

  public void setIndex(int index) {
    this.mirror.setIndex(index);
  }

  public void setReflectionType(ReflectionType reflectionType) {
    mirror.setReflectionType(reflectionType);
  }

  public void setSideMirror(SideMirror.MirrorSide side) {
    sideMirror = side;
    // Changing the side switches to two-mirror mode and releases any current controller before a
    // side mirror is built.
    this.mirrorType = MirrorType.MIRROR_TYPE_TWO;
    this.setMirrorType(this.mirrorType);
  }

}
