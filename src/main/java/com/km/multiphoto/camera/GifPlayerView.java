/*
 * Plays an animated GIF from a raw resource using android.graphics.Movie instead of a bitmap.
 * loadGif decodes the movie and sets playing. onMeasure then scales the movie's size to the
 * measure spec according to scaleType, and onLayout centers the scaled frame. onDraw picks the
 * frame from elapsed uptime modulo the movie's duration and invalidates itself, so frames keep
 * redrawing until a setImage* override clears playing.
 */
package com.km.multiphoto.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifPlayerView extends ImageView {

    /**
     * Only loadGif sets this to true, and the three setImage* overrides clear it. Frames are drawn
     * only while it is true.
     */
    boolean playing = false;
    private InputStream inputStream = null;
    private Movie movie = null;
    /**
     * Uptime of the first drawn frame. Zero means playback has not started yet.
     */
    private long movieStartTime = 0L;

    private GifScaleType scaleType = GifScaleType.FIT_CENTER;
    /**
     * The scale factors and measured size come from onMeasure. onLayout uses the measured size to
     * compute the offsets that center the frame.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private int measuredWidth;
    private int measuredHeight;
    private float offsetX;
    private float offsetY;

    Paint paint;

    public GifPlayerView(Context context) {
        super(context);
    }

    public GifPlayerView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public GifPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads 1024-byte chunks until read returns -1. An IOException ends the loop and returns the
     * bytes gathered so far, and an exhausted stream yields an empty array.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        final int bufLen = 1024;
        byte[] buf = new byte[bufLen];
        int readLen;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bufLen);

        try {
            while ((readLen = inputStream.read(buf, 0, bufLen)) >= 0) {
                outputStream.write(buf, 0, readLen);
            }
        } catch (IOException e) {
            // keep whatever was read before the failure
        }

        return outputStream.toByteArray();
    }

    public void loadGif(int resource, GifScaleType scaleType) {
        setImageBitmap(null);

        // From API 11 views can be hardware accelerated; a software layer keeps Movie drawing on a
        // software canvas.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.scaleType = scaleType;
        playing = true;
        InputStream is = getContext().getResources().openRawResource(resource);
        inputStream = is;
        try {
            // If decoding throws, the bytes still left in the same stream are read and decoded
            // from an array instead.
            movie = Movie.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();

            byte[] array = readAllBytes(is);
            movie = Movie.decodeByteArray(array, 0, array.length);
        }
        try {
            is.close();
        } catch (IOException e) {
            // nothing more to read from this stream
        }
        // onDraw uses paint only when movie is non-null, and movie is set only by this method, so
        // paint exists whenever it is used.
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (playing) {
            if (movieStartTime == 0L) {
                movieStartTime = now;
            }

            if (movie != null) {
                paint.setAntiAlias(true);
                int relTime = 0;

                int dur = movie.duration();
                // A zero duration becomes 1000 so the modulo below never divides by zero.
                if (dur == 0) {
                    dur = 1000;
                }
                // Example: with a duration of 800 and 2100 ms elapsed, relTime is 2100 % 800 =
                // 500.
                relTime = (int) ((now - movieStartTime) % dur);

                movie.setTime(relTime);
                // Saving and then restoring keeps the scale from affecting anything drawn after
                // the movie.
                canvas.save(Canvas.MATRIX_SAVE_FLAG);

                canvas.scale(scaleX, scaleY);

                // The canvas is already scaled, so the offsets are divided by the scale. An offset
                // of 50 at scale 2 becomes 25, which lands at 50 screen pixels.
                movie.draw(canvas, offsetX / scaleX,
                        offsetY / scaleY);
                canvas.restore();

                // Requesting another draw after every frame keeps the animation running without a
                // timer.
                invalidate();
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a width of 500 with a measured width of 400 gives an offset of 50 on each side.
        offsetX = (getWidth() - measuredWidth) / 2f;
        offsetY = (getHeight() - measuredHeight) / 2f;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleH = 1f;
            float scaleW = 1f;

            // Either branch gives the spec size divided by the movie size, so the movie can shrink
            // or enlarge. For example, a maximum of 600 for a 300-pixel movie gives 2.0.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleW = (float) maximumWidth / (float) movieWidth;
                } else {
                    scaleW = (float) maximumWidth / (float) movieWidth;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) maximumHeight / (float) movieHeight;
                } else {
                    scaleH = (float) maximumHeight / (float) movieHeight;
                }
            }

            switch (scaleType) {
            case FIT_CENTER:
                // Taking the smaller factor keeps the aspect ratio. With scaleW 2.0 and scaleH
                // 1.5, both become 1.5.
                scaleX = scaleY = Math.min(scaleH, scaleW);

                break;
            case AS_IS:
                scaleX = scaleY = 1f;

                break;

            case STREACH_TO_FIT:
                scaleY = scaleH;
                scaleX = scaleW;

            default:
                break;
            }

            // The casts truncate, so 333 × 1.5 = 499.5 becomes 499.
            measuredWidth = (int) (movieWidth * scaleX);
            measuredHeight = (int) (movieHeight * scaleY);

            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());

        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing playing stops movie frames and the invalidate loop, so only the ImageView's own
        // content is drawn.
        playing = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        playing = false;
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        playing = false;
        super.setImageURI(uri);
    }

}
