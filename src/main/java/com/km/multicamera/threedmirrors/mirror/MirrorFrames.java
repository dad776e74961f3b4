package com.km.multicamera.threedmirrors.mirror;

import android.graphics.Path;

import com.km.multiphoto.camera.R;

import java.util.ArrayList;
import java.util.List;

import clip.path.segment.PathSegment;

/**
 * The shapes of the 3D mirror frames: each frame drawable has transparent holes where these
 * outlines lie. Points are fractions of the frame, which is square and centred in the view.
 */
public class MirrorFrames {
    private static final float[][] SIDE = {
            {.1f, .2f, .45f, .3f, .45f, .7f, .1f, .8f},
            {.55f, .3f, .9f, .2f, .9f, .8f, .55f, .7f},
            {0, 0, 1, 0, 1, 1, 0, 1}};
    private static final float[][] FOUR = {
            {.1f, .1f, .4f, .1f, .4f, .4f, .1f, .4f},
            {.6f, .1f, .9f, .1f, .9f, .4f, .6f, .4f},
            {.6f, .6f, .9f, .6f, .9f, .9f, .6f, .9f},
            {.1f, .6f, .4f, .6f, .4f, .9f, .1f, .9f}};

    /** Puts the frame with this drawable id into the view: its picture, shapes and mirror. */
    public static boolean apply(MirrorView view, int frameResId) {
        float[][] shapes;
        if (frameResId == R.drawable.mirror_3d_1) {
            shapes = SIDE;
        } else if (frameResId == R.drawable.mirror_3d_2) {
            shapes = FOUR;
        } else {
            return false;
        }
        float side = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - side) / 2, top = (view.getHeight() - side) / 2;
        List<Path> paths = new ArrayList<>();
        for (float[] points : shapes) {
            Path path = new Path();
            path.moveTo(left + points[0] * side, top + points[1] * side);
            for (int i = 2; i < points.length; i += 2) {
                path.lineTo(left + points[i] * side, top + points[i + 1] * side);
            }
            path.close();
            paths.add(path);
        }
        Path outline = new Path();
        outline.addRect(left, top, left + side, top + side, Path.Direction.CW);
        view.setFrame(frameResId);
        view.setPathList(paths);
        view.setBackgroundClip(new PathSegment(outline, 0, 0));
        if (shapes == FOUR) {
            view.setFourMirrorType(FourMirrorRenderer.MirrorLayout.FOUR_MIRROR_DEFAULT);
        } else {
            view.setTwoMirrorType(SideMirror.MirrorSide.LEFT_MIRROR);
        }
        return true;
    }
}
