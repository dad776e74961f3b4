/*
 * The brush type a Brush reports through getBrushType(). The picker tags every brush it builds with
 * one of these (as BrushIconIds, which inherits them), and the drawing views compare getBrushType()
 * with them to rebuild the same brush. Each value is the normal-state icon id of the brush's
 * button, so PreviewCanvas can tell BRUSH_14, BRUSH_16 and BRUSH_17 apart. The views use three
 * sets of names for the same eighteen values: PEN2 / PEN_2 / PEN_BRUSH_2 and the like.
 */
package com.km.drawonphotolib.brushstyles;

public class BrushStyles {
    public static final int PEN = BrushIconIds.BRUSH_1;
    public static final int BLUR = BrushIconIds.BRUSH_2;
    public static final int INNER_BLUR = BrushIconIds.BRUSH_3;
    public static final int OUTER_BLUR = BrushIconIds.BRUSH_4;
    public static final int SOLID_BLUR = BrushIconIds.BRUSH_5;
    public static final int STAMP = BrushIconIds.BRUSH_6;
    public static final int SMOOTH = BrushIconIds.BRUSH_7;
    public static final int BLUR2 = BrushIconIds.BRUSH_8;
    public static final int GRADIENT = BrushIconIds.BRUSH_9;
    public static final int DASH = BrushIconIds.BRUSH_10;
    public static final int DASHED = BrushIconIds.BRUSH_11;
    public static final int PEN2 = BrushIconIds.BRUSH_12;
    public static final int MULTI_STROKE = BrushIconIds.BRUSH_13;
    public static final int SPRAY2 = BrushIconIds.BRUSH_14;
    public static final int JITTER = BrushIconIds.BRUSH_15;
    public static final int STAR = BrushIconIds.BRUSH_16;
    public static final int FLOWER = BrushIconIds.BRUSH_17;
    public static final int SPRAY = BrushIconIds.BRUSH_18;

    public static final int BLUR_2 = BLUR2;
    public static final int PEN_2 = PEN2;
    public static final int SPRAY_2 = SPRAY2;

    public static final int PEN_BRUSH = PEN;
    public static final int BLUR_BRUSH = BLUR;
    public static final int INNER_BLUR_BRUSH = INNER_BLUR;
    public static final int OUTER_BLUR_BRUSH = OUTER_BLUR;
    public static final int SOLID_BLUR_BRUSH = SOLID_BLUR;
    public static final int STAMP_BRUSH = STAMP;
    public static final int SMOOTH_BRUSH = SMOOTH;
    public static final int BLUR_BRUSH_2 = BLUR2;
    public static final int GRADIENT_BRUSH = GRADIENT;
    public static final int DASH_BRUSH = DASH;
    public static final int DASHED_BRUSH = DASHED;
    public static final int PEN_BRUSH_2 = PEN2;
    public static final int MULTI_STROKE_BRUSH = MULTI_STROKE;
    public static final int SPRAY_BRUSH_2 = SPRAY2;
    public static final int JITTER_BRUSH = JITTER;
    public static final int STAR_BRUSH = STAR;
    public static final int FLOWER_BRUSH = FLOWER;
    public static final int SPRAY_BRUSH = SPRAY;
}
