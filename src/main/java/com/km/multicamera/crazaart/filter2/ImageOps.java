/*
 * The single-step bitmap operations that EffectRenderer chains into its presets. Each one leaves
 * its input as it is and returns a new ARGB_8888 bitmap; alpha is kept unless the step is about
 * alpha. Built on PixelFilter (per-pixel maps), CurveFilter (lookup tables) and HsbAdjustFilter.
 */
package com.km.multicamera.crazaart.filter2;

import android.graphics.Bitmap;

public class ImageOps {

    private static Bitmap run(Bitmap source, PixelFilter filter) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] out = filter.filter(ImageUtils.getPixels(source), w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** The same map on red (channel 0), green (1) and blue (2); alpha is kept. */
    private abstract static class ChannelFilter extends PixelFilter {
        protected abstract int mapChannel(int value, int channel);

        @Override
        public int mapPixel(int x, int y, int rgb) {
            return rgb(rgb >>> 24, mapChannel((rgb >> 16) & 0xff, 0), mapChannel((rgb >> 8) & 0xff, 1), mapChannel(rgb & 0xff, 2));
        }
    }

    private static int rgb(int a, int r, int g, int b) {
        return (a << 24) | (ImageUtils.clampByte(r) << 16) | (ImageUtils.clampByte(g) << 8) | ImageUtils.clampByte(b);
    }

    private static int luma(int rgb) {
        return (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    /** Each channel grows by its factor: c * (1 + f). */
    public static Bitmap scaleChannels(Bitmap b, final float red, final float green, final float blue) {
        final float[] f = {red, green, blue};
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                return Math.round(v * (1 + f[c]));
            }
        });
    }

    /** Adds an offset to each channel. */
    public static Bitmap colorBalance(Bitmap b, int red, int green, int blue) {
        final int[] d = {red, green, blue};
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                return v + d[c];
            }
        });
    }

    public static Bitmap grayscale(Bitmap b) {
        return run(b, new PixelFilter() {
            @Override
            public int mapPixel(int x, int y, int rgb) {
                int l = luma(rgb);
                return rgb(rgb >>> 24, l, l, l);
            }
        });
    }

    /** Gamma 1 + level/10 (brightens the mid tones). */
    public static Bitmap gamma(Bitmap b, int level) {
        double g = 1 + level / 10.0;
        int[] t = new int[256];
        for (int i = 0; i < 256; i++) t[i] = ImageUtils.clampByte((int) Math.round(255 * Math.pow(i / 255.0, 1 / g)));
        return toneCurve(b, t);
    }

    public static Bitmap brightness(Bitmap b, final int offset) {
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                return v + offset;
            }
        });
    }

    /** Stretches the channels away from mid gray by (100 + amount) percent. */
    public static Bitmap contrast(Bitmap b, int amount) {
        final float k = (100 + amount) / 100f;
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                return Math.round((v - 128) * k + 128);
            }
        });
    }

    /** Maps the luminance dark..mid..light onto the three colours. */
    public static Bitmap gradientMap(Bitmap b, final int dark, final int mid, final int light) {
        return run(b, new PixelFilter() {
            @Override
            public int mapPixel(int x, int y, int rgb) {
                float l = luma(rgb) / 255f;
                int from = l < 0.5f ? dark : mid;
                int to = l < 0.5f ? mid : light;
                float t = l < 0.5f ? l * 2 : (l - 0.5f) * 2;
                return rgb(rgb >>> 24, mix((from >> 16) & 0xff, (to >> 16) & 0xff, t),
                        mix((from >> 8) & 0xff, (to >> 8) & 0xff, t), mix(from & 0xff, to & 0xff, t));
            }
        });
    }

    /** Multiplies the channels by 2^(stops/50). */
    public static Bitmap exposure(Bitmap b, int stops) {
        final double k = Math.pow(2, stops / 50.0);
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                return (int) Math.round(v * k);
            }
        });
    }

    public static Bitmap invert(Bitmap b) {
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                return 255 - v;
            }
        });
    }

    public static Bitmap posterize(Bitmap b, int levels) {
        final int step = 255 / Math.max(1, levels - 1);
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                return Math.round(v / (float) step) * step;
            }
        });
    }

    /** Moves the colours away from (positive) or towards (negative) their gray by amount percent. */
    public static Bitmap saturate(Bitmap b, int amount) {
        final float k = 1 + amount / 100f;
        return run(b, new PixelFilter() {
            @Override
            public int mapPixel(int x, int y, int rgb) {
                int l = luma(rgb);
                return rgb(rgb >>> 24, Math.round(l + (((rgb >> 16) & 0xff) - l) * k),
                        Math.round(l + (((rgb >> 8) & 0xff) - l) * k), Math.round(l + ((rgb & 0xff) - l) * k));
            }
        });
    }

    public static Bitmap boostRed(Bitmap b, final int amount) {
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                return c == 0 ? v + amount : v;
            }
        });
    }

    /** Lowers the alpha by amount percent. */
    public static Bitmap alpha(Bitmap b, final int amount) {
        return run(b, new PixelFilter() {
            @Override
            public int mapPixel(int x, int y, int rgb) {
                return (((rgb >>> 24) * (100 - amount) / 100) << 24) | (rgb & 0xffffff);
            }
        });
    }

    public static Bitmap sepia(Bitmap b) {
        return run(b, new PixelFilter() {
            @Override
            public int mapPixel(int x, int y, int rgb) {
                int l = luma(rgb);
                return rgb(rgb >>> 24, l + 40, l + 20, l - 20);
            }
        });
    }

    /** Halfway to gray. */
    public static Bitmap desaturate(Bitmap b) {
        return saturate(b, -50);
    }

    /** Darkens towards the corners. */
    public static Bitmap vignette(Bitmap b) {
        return applyRegion(b, regionFor(b.getWidth(), b.getHeight()));
    }

    /** Soft-light blend of a gray of the given level (percent) at the given strength (0..1). */
    public static Bitmap softLight(Bitmap b, float level, float strength) {
        final float s = Math.max(0f, Math.min(1f, strength));
        final float top = Math.max(0f, Math.min(1f, level / 100f));
        return run(b, new ChannelFilter() {
            @Override
            protected int mapChannel(int v, int c) {
                float base = v / 255f;
                float blended = top < 0.5f ? base - (1 - 2 * top) * base * (1 - base)
                        : base + (2 * top - 1) * ((float) Math.sqrt(base) - base);
                return Math.round(255 * (base + (blended - base) * s));
            }
        });
    }

    /** Lays a top-to-bottom gradient of the two colours over the image at strength percent. */
    public static Bitmap overlayColor(Bitmap b, final int topColor, final int bottomColor, int strength) {
        final float s = strength / 100f;
        final int h = Math.max(1, b.getHeight() - 1);
        return run(b, new PixelFilter() {
            @Override
            public int mapPixel(int x, int y, int rgb) {
                float t = y / (float) h;
                float k = s * mix(topColor >>> 24, bottomColor >>> 24, t) / 255f;
                return rgb(rgb >>> 24,
                        mix((rgb >> 16) & 0xff, mix((topColor >> 16) & 0xff, (bottomColor >> 16) & 0xff, t), k),
                        mix((rgb >> 8) & 0xff, mix((topColor >> 8) & 0xff, (bottomColor >> 8) & 0xff, t), k),
                        mix(rgb & 0xff, mix(topColor & 0xff, bottomColor & 0xff, t), k));
            }
        });
    }

    /** Hue turned by degrees, saturation and brightness raised by the given fractions. */
    public static Bitmap shiftColor(Bitmap b, float hue, float saturation, float brightness) {
        return run(b, new HsbAdjustFilter(hue, saturation, brightness));
    }

    /** Keeps opacity/255 of the colour, the rest turns to the pixel's gray. */
    public static Bitmap blendOpacity(Bitmap b, int opacity) {
        return saturate(b, Math.round(opacity * 100 / 255f) - 100);
    }

    /** Overlay blend mode: layer on top of base. */
    public static Bitmap overlay(Bitmap base, Bitmap layer) {
        final int w = base.getWidth();
        final int[] top = ImageUtils.getPixels(layer.getWidth() == w && layer.getHeight() == base.getHeight()
                ? layer : Bitmap.createScaledBitmap(layer, w, base.getHeight(), true));
        return run(base, new PixelFilter() {
            @Override
            public int mapPixel(int x, int y, int rgb) {
                int t = top[y * w + x];
                return rgb(rgb >>> 24, over((rgb >> 16) & 0xff, (t >> 16) & 0xff),
                        over((rgb >> 8) & 0xff, (t >> 8) & 0xff), over(rgb & 0xff, t & 0xff));
            }
        });
    }

    private static int over(int a, int b) {
        return a < 128 ? 2 * a * b / 255 : 255 - 2 * (255 - a) * (255 - b) / 255;
    }

    /** Maps every channel through a 256-entry table. */
    public static Bitmap toneCurve(Bitmap b, final int[] curve) {
        return run(b, new CurveFilter() {
            @Override
            protected int[] createCurveTable() {
                return curve;
            }

            @Override
            protected float curveValue(float v) {
                return v;
            }
        });
    }

    /** The ellipse inside the image's edges. */
    public static ImageRegion regionFor(int width, int height) {
        return new ImageRegion(width / 2f, height / 2f, width / 2f, height / 2f);
    }

    /** Keeps the region and darkens what lies outside it, the more the farther out. */
    public static Bitmap applyRegion(Bitmap b, final ImageRegion region) {
        return run(b, new PixelFilter() {
            @Override
            public int mapPixel(int x, int y, int rgb) {
                float k = 1 - 0.6f * Math.max(0f, region.distance(x, y) - 0.6f);
                return rgb(rgb >>> 24, Math.round(((rgb >> 16) & 0xff) * k),
                        Math.round(((rgb >> 8) & 0xff) * k), Math.round((rgb & 0xff) * k));
            }
        });
    }
}
