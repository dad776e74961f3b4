/*
 * Renders a framed photo effect on a GLSurfaceView from live camera preview frames. Each preview
 * frame is converted from YUV to ARGB and turned into bitmaps on the GL thread through the
 * before-draw queue. onDrawFrame then uploads every bitmap as a texture and composites four
 * passes: a blurred preview, a stencil-marking draw of sourceBitmap, the processed preview clipped
 * to that stencil, and an alpha-blended draw of outputBitmap. Frame placement comes from static
 * fields that applyFramePreset sets and computeViewport converts to GL units, so all instances
 * share them. onSurfaceCreated must build the shader programs and onSurfaceChanged must set the
 * view size before drawing makes sense.
 */
package com.km.gpuimage;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.util.Log;

import com.km.multicamera.PIPPhotoScreen;
import com.km.multicamera.utils.BitmapUtils;
import com.km.gpuimage.g.ShaderUtils;
import com.km.gpuimage.g.TextureRotationUtil;
import com.km.multiphoto.camera.R;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as both the GL renderer and the camera preview callback. Preview data arrives on the camera
 * thread, and all GL work is handed to the GL thread through the two runnable queues.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FrameRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {

    /**
     * Source size in pixels that updateVertexBuffers scales against; setImage and onPreviewFrame
     * set it, and while it is 0 the scale ratios divide by zero.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Vertex positions for one quad drawn as a 4-vertex triangle strip; direct, native-order
     * storage lets glVertexAttribPointer read it.
     */
    private FloatBuffer vertexBuffer;
    /**
     * Texture coordinates rewritten by updateVertexBuffers for rotation, flips and center-crop;
     * only the preview and overlay passes use them.
     */
    private FloatBuffer texCoordBuffer;
    /**
     * Filled once with unrotated coordinates and never rewritten, so the sourceBitmap and
     * outputBitmap passes ignore rotation and crop.
     */
    private FloatBuffer flippedTexCoordBuffer;

    /**
     * Shader and program handles, valid only in the GL context that onSurfaceCreated built them
     * in.
     */
    private int blurVertexShader;
    private int blurFragmentShader;
    private int blurProgram;
    private int vertexShader;
    private int fragmentShader;
    private int overlayVertexShader;
    private int overlayFragmentShader;
    private int overlayProgram;

    private int programId;
    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    /**
     * CENTER_CROP trims texture coordinates to fill the view; any other value shrinks the vertex
     * positions instead.
     */
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;
    private Bitmap processBitmap;
    /**
     * Static, so one renderer's context and geometry are visible to every instance.
     */
    private static Context mContext;
    private static Rect viewport;
    private static float clipTop;
    private static float clipLeft;

    private static float clipRight;

    private static float clipBottom;
    /**
     * Corners in bottom-left, bottom-right, top-left, top-right order, which is the order
     * GL_TRIANGLE_STRIP needs to cover the quad with two triangles.
     */
    static final float VERTEX_COORDS[] = {
            -1.0f, -1.0f, +1.0f, -1.0f, -1.0f, +1.0f, +1.0f, +1.0f
    };
    /**
     * Frame size and margins in pixels chosen by applyFramePreset; computeViewport reads them.
     */
    private static int frameWidth;
    private static int frameHeight;
    private static int marginX;
    private static int marginY;
    private static float canvasWidth;
    private static float canvasHeight;




    /**
     * Chooses frame geometry by drawable id and recomputes the GL viewport values. An unknown id
     * keeps the previous geometry but still recomputes, which picks up any change in surface size.
     */
    public void applyFramePreset(int drawable) {
        switch (drawable) {
            case R.drawable.thumb_frame1:
                FrameRenderer.frameWidth = 247;
                FrameRenderer.frameHeight = 240;
                FrameRenderer.marginX = 252;
                FrameRenderer.marginY = 322;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame2:
                FrameRenderer.frameWidth = 170;
                FrameRenderer.frameHeight = 221;
                FrameRenderer.marginX = 252;
                FrameRenderer.marginY = 315;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame3:
                FrameRenderer.frameWidth = 231;
                FrameRenderer.frameHeight = 242;
                FrameRenderer.marginX = 320;
                FrameRenderer.marginY = 301;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame4:
                FrameRenderer.frameWidth = 234;
                FrameRenderer.frameHeight = 245;
                FrameRenderer.marginX = 280;
                FrameRenderer.marginY = 173;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame5:
                FrameRenderer.frameWidth = 274;
                FrameRenderer.frameHeight = 270;
                FrameRenderer.marginX = 232;
                FrameRenderer.marginY = 183;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame6:
                FrameRenderer.frameWidth = 221;
                FrameRenderer.frameHeight = 225;
                FrameRenderer.marginX = 320;
                FrameRenderer.marginY = 346;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame7:
                FrameRenderer.frameWidth = 385;
                FrameRenderer.frameHeight = 253;
                FrameRenderer.marginX = 256;
                FrameRenderer.marginY = 319;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame8:
                FrameRenderer.frameWidth = 235;
                FrameRenderer.frameHeight = 172;
                FrameRenderer.marginX = 141;
                FrameRenderer.marginY = 254;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame9:
                FrameRenderer.frameWidth = 222;
                FrameRenderer.frameHeight = 162;
                FrameRenderer.marginX = 308;
                FrameRenderer.marginY = 356;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame10:
                FrameRenderer.frameWidth = 222;
                FrameRenderer.frameHeight = 162;
                FrameRenderer.marginX = 308;
                FrameRenderer.marginY = 356;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame11:
                FrameRenderer.frameWidth = 222;
                FrameRenderer.frameHeight = 162;
                FrameRenderer.marginX = 308;
                FrameRenderer.marginY = 356;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame12:
                FrameRenderer.frameWidth = 222;
                FrameRenderer.frameHeight = 162;
                FrameRenderer.marginX = 308;
                FrameRenderer.marginY = 356;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            case R.drawable.thumb_frame13:
                FrameRenderer.frameWidth = 222;
                FrameRenderer.frameHeight = 162;
                FrameRenderer.marginX = 308;
                FrameRenderer.marginY = 356;
                FrameRenderer.canvasWidth = 500;
                FrameRenderer.canvasHeight = 500;
                break;
            default:
                break;
        }
        // Must follow the assignments because it reads frameWidth, frameHeight, marginX and
        // marginY.
        computeViewport();
    }


    /**
     * Uploaded to maskTex every frame once set.
     */
    private Bitmap maskBitmap;
    /**
     * Receives camera frames once setUpSurfaceTexture runs; updateTexImage is called on it at the
     * end of each frame.
     */
    private SurfaceTexture surfaceTexture = null;
    private int cameraId = -1;
    short indices[] = {0, 1, 2, 1, 3, 2};
    /**
     * Texture names held in one-element arrays so loadTexture can fill them in place; 0 or -1
     * means no texture has been created yet.
     */
    int[] previewTex = new int[1];
    int[] bitmapTex = new int[1];
    private final float[] mvpMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    /**
     * Work posted from any thread and run on the GL thread at the start (before) or end (after) of
     * onDrawFrame, in insertion order.
     */
    private final Queue<Runnable> beforeDrawQueue;
    private final Queue<Runnable> afterDrawQueue;
    private float[] backgroundColor = new float[]{255, 255, 255};
    private RenderHost renderHost;
    private int viewWidth;
    private int viewHeight;
    private int paddingPixels;
    private int bitmapTexture = -1;
    private boolean enabled = true;
    /**
     * Threads waiting on this lock are woken once onSurfaceChanged has stored the new view size.
     */
    public final Object renderLock = new Object();
    private int surfaceWidthHint;
    private int surfaceHeightHint;
    /**
     * Static copies of the surface size hints, used by computeViewport to convert pixels to GL
     * units.
     */
    private static float surfaceWidth;
    private static float surfaceHeight;
    /**
     * Width divided by height of the current surface, set in onSurfaceChanged.
     */
    private float aspectRatio;
    int[] processedTex = new int[1];
    int[] overlayTex = new int[1];
    public final float frameMaxWidth = 500.0f;
    public final float frameMaxHeight = 500.0f;
    public final float previewMaxWidth = 500.0f;
    public final float previewMaxHeight = 500.0f;
    public final float canvasMaxWidth = 720.0f;
    public final float canvasMaxHeight = 720.0f;
    /**
     * Shared across instances. previewBitmap and processBitmap are rebuilt from each preview
     * frame; sourceBitmap and outputBitmap are set by the host through setFrameBitmaps.
     */
    private static Bitmap previewBitmap;
    private static Bitmap sourceBitmap;
    private static Bitmap outputBitmap;
    private static int[] pixels;
    /**
     * Sets the chosen frame: sourceBitmap marks with its opaque pixels where the sharp preview
     * shows, outputBitmap is drawn over everything. The host calls it before the constructor.
     */
    public static void setFrameBitmaps(Bitmap source, Bitmap output) {
        sourceBitmap = source;
        outputBitmap = output;
    }

    /**
     * Allocated from the preview size and reallocated whenever the preview area changes.
     */
    private IntBuffer pixelBuffer;
    private int[] maskTex = new int[1];

    /**
     * Builds the vertex and texture-coordinate buffers, applies default frame geometry, and
     * computes the viewport. computeViewport dereferences sourceBitmap and outputBitmap, so both
     * static bitmaps must already be set through setFrameBitmaps.
     */
    public FrameRenderer(RenderHost host, Context context) {
        renderHost = host;
        beforeDrawQueue = new LinkedList<Runnable>();
        afterDrawQueue = new LinkedList<Runnable>();
        mContext = context;
        // Four bytes per float.
        ByteBuffer bb = ByteBuffer.allocateDirect(VERTEX_COORDS.length * 4);
        bb.order(ByteOrder.nativeOrder());

        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(VERTEX_COORDS);
        vertexBuffer.position(0);
        float TEX_VERTICES[] = TextureRotationUtil.TEXTURE_NO_ROTATION;
        texCoordBuffer = ByteBuffer.allocateDirect(TEX_VERTICES.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // Routes through setRotation into updateVertexBuffers, which fills texCoordBuffer with
        // rotated coordinates; viewWidth and viewHeight are still 0 at this point.
        setRotationAndFlip(Rotation.NORMAL, false, false);
        flippedTexCoordBuffer = ByteBuffer.allocateDirect(TEX_VERTICES.length * 4).order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        flippedTexCoordBuffer.put(TEX_VERTICES).position(0);
        setRotationAndFlip(Rotation.NORMAL, false, false);

        // Same values as the thumb_frame1 preset, so a fresh renderer starts with that layout.
        frameWidth = 247;
        frameHeight = 240;
        marginX = 252;
        marginY = 322;
        canvasWidth = 500;
        canvasHeight = 500;
        computeViewport();
        // -1 marks the preview texture as not created, so drawPreviewFrame skips binding it and
        // loadTexture generates it on first use.
        previewTex[0] = -1;
    }

    /**
     * Synchronized on the queue itself, so a post cannot interleave with a drain running on the GL
     * thread.
     */
    protected void queueBeforeDraw(Runnable runnable) {
        synchronized (beforeDrawQueue) {
            beforeDrawQueue.add(runnable);
        }
    }

    protected void queueAfterDraw(Runnable runnable) {
        synchronized (afterDrawQueue) {
            afterDrawQueue.add(runnable);
        }
    }

    /**
     * Holds the queue lock while running each task. A task that posts to the same queue re-enters
     * the lock on this thread and is run in this same drain. Other posting threads block until the
     * drain finishes.
     */
    private void drainQueue(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * Stores the height as both the instance hint and the static float that computeViewport reads.
     */
    public void setSurfaceHeight(int surfaceHeightHint) {
        this.surfaceHeightHint = surfaceHeightHint;
        surfaceHeight = surfaceHeightHint;
    }

    public void setSurfaceWidth(int surfaceWidthHint) {
        this.surfaceWidthHint = surfaceWidthHint;
        surfaceWidth = surfaceWidthHint;
    }

    /**
     * Defers the texture upload to the GL thread, because GL calls need the GL context. A null
     * image is ignored. Odd widths are padded: a 301x200 image is uploaded as 302x200, and
     * paddingPixels becomes 1.
     */
    public void setImage(final Bitmap image, final boolean recycle) {
        if (image == null)
            return;

        queueBeforeDraw(new Runnable() {
            @Override
            public void run() {
                Bitmap toUpload = image;
                // Odd widths are padded by one transparent column before upload
                if (toUpload.getWidth() % 2 == 1) {
                    toUpload = Bitmap.createBitmap(toUpload.getWidth() + 1, toUpload.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas can = new Canvas(toUpload);
                    can.drawARGB(0, 0, 0, 0);
                    can.drawBitmap(image, 0, 0, null);
                    paddingPixels = 1;
                } else {
                    paddingPixels = 0;
                }
                // Passes the previous texture name so the loader can reuse it; the recycle flag
                // goes to the loader unchanged.
                bitmapTexture = BitmapTextureLoader.loadTexture(toUpload, bitmapTexture, recycle);
                // Only the temporary padded copy is recycled here; the caller's image is left to
                // the loader's recycle flag.
                if (toUpload != image) {
                    toUpload.recycle();
                }
                // Records the unpadded size, so the scale math ignores the extra column.
                imageWidth = image.getWidth();
                imageHeight = image.getHeight();
                updateVertexBuffers();
            }
        });
    }

    /**
     * Recomputes the buffers at once on the calling thread rather than through the draw queue.
     */
    public void setRotation(final Rotation rotation) {
        this.rotation = rotation;
        updateVertexBuffers();
    }

    public void setRotationAndFlip(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        setRotation(rotation);
    }

    /**
     * Swaps the two flags, for callers that name flips in the transposed sense.
     */
    public void setRotationAndFlipTransposed(final Rotation rotation, final boolean flipHorizontal,
                                             final boolean flipVertical) {
        setRotationAndFlip(rotation, flipVertical, flipHorizontal);
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Texture creation runs on the GL thread. Registering this object as the preview callback is
     * what makes onPreviewFrame start receiving frames. Failures are only printed, so the preview
     * may simply not start.
     */
    public void setUpSurfaceTexture(final Camera camera) {
        queueBeforeDraw(new Runnable() {
            @Override
            public void run() {
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                surfaceTexture = new SurfaceTexture(textures[0]);
                try {
                    camera.setPreviewTexture(surfaceTexture);
                    camera.setPreviewCallback(FrameRenderer.this);
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scales the image to cover the view. For example, a 1080x1920 view and a 640x480 image give
     * siz = max(1.6875, 4.0) = 4, a draw size of 2560x1920, sizeX ≈ 2.370 and sizeY = 1.0.
     * Center-crop then gives distHorizontal ≈ 0.289, so u runs from 0.289 to 0.711 and v stays 0
     * to 1.
     */
    private void updateVertexBuffers() {
        float outputWidth = viewWidth;
        float outputHeight = viewHeight;
        // A quarter turn swaps which view side the image width is matched to.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            outputWidth = viewHeight;
            outputHeight = viewWidth;
        }
        float siz = Math.max(outputWidth / imageWidth, outputHeight / imageHeight);
        int drawWidth = Math.round(imageWidth * siz);
        int drawHeight = Math.round(imageHeight * siz);
        float sizeX = drawWidth / outputWidth;
        float sizeY = drawHeight / outputHeight;
        float vtxs[] = VERTEX_COORDS;
        float texVtx[] = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // Crops by moving texture coordinates inward, so the quad still fills the view.
        if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
            float scX = sizeX;
            float scY = sizeY;
            float distHorizontal = (1 - 1 / scX) / 2;
            float distVertical = (1 - 1 / scY) / 2;
            float[] texCoords = new float[8];
            texCoords[0] = computeCrop(texVtx[0], distHorizontal);
            texCoords[1] = computeCrop(texVtx[1], distVertical);
            texCoords[2] = computeCrop(texVtx[2], distHorizontal);
            texCoords[3] = computeCrop(texVtx[3], distVertical);
            texCoords[4] = computeCrop(texVtx[4], distHorizontal);
            texCoords[5] = computeCrop(texVtx[5], distVertical);
            texCoords[6] = computeCrop(texVtx[6], distHorizontal);
            texCoords[7] = computeCrop(texVtx[7], distVertical);
            texVtx = texCoords;
        } else {
            // The other scale types shrink the quad instead. x components are divided by sizeY and
            // y components by sizeX.
            float[] vtxs2 = new float[vtxs.length];
            vtxs2[0] = vtxs[0] / sizeY;
            vtxs2[1] = vtxs[1] / sizeX;
            vtxs2[2] = vtxs[2] / sizeY;
            vtxs2[3] = vtxs[3] / sizeX;
            vtxs2[4] = vtxs[4] / sizeY;
            vtxs2[5] = vtxs[5] / sizeX;
            vtxs2[6] = vtxs[6] / sizeY;
            vtxs2[7] = vtxs[7] / sizeX;
            vtxs = vtxs2;
        }
        // clear resets position and limit before the put, and position(0) leaves the buffer ready
        // for GL to read.
        vertexBuffer.clear();
        vertexBuffer.put(vtxs).position(0);
        texCoordBuffer.clear();
        texCoordBuffer.put(texVtx).position(0);
    }

    /**
     * Maps a coordinate of exactly 0 to the inset and any other value to 1 minus the inset, so it
     * assumes inputs of only 0 or 1.
     */
    private float computeCrop(float texCoord, float distance) {
        return texCoord == 0.0f ? distance : 1 - distance;
    }

    private static float texAngle;
    private static float glLeft;
    private static float glRight;
    private static float glTop;
    private static float texOffsetX;
    private static float texOffsetY;
    private static float texWidth;
    private static float texHeight;
    private static float pixelScale;

    /**
     * Stores its arguments by position rather than by name: GLLeft goes to pixelScale, GLTop to
     * glLeft, GLBottom to glRight, GLRight to glTop, FrameWidth to texAngle and FrameHeight to
     * textureAngle. Only texOffsetX and texOffsetY are read later, by the overlay translate in
     * onDrawFrame.
     */
    public static void setDisplayParams(float GLLeft, float GLTop, float GLBottom, float GLRight, float MarginX,
                                        float MarginY, float TexSample, float CanvasSample, float FrameWidth, float FrameHeight) {
        FrameRenderer.pixelScale = GLLeft;
        FrameRenderer.glLeft = GLTop;
        FrameRenderer.glRight = GLBottom;
        FrameRenderer.glTop = GLRight;
        FrameRenderer.texOffsetX = MarginX;
        FrameRenderer.texOffsetY = MarginY;
        FrameRenderer.texWidth = TexSample;
        FrameRenderer.texHeight = CanvasSample;
        FrameRenderer.texAngle = FrameWidth;
        FrameRenderer.textureAngle = FrameHeight;
    }

    private static float textureAngle;
    /**
     * Its width and height set the aspect values that computeViewport passes on.
     */
    private static RectF displayBounds = new RectF();

    // Centers the frame on the surface and converts its bounds to GL units
    private static void computeViewport() {

        viewport = new Rect();

        // iv is height over width of sourceBitmap and pv is its inverse; a zero width or height
        // gives an infinite ratio.
        float iv = (float) sourceBitmap.getHeight() / sourceBitmap.getWidth();
        float pv = (float) (sourceBitmap.getWidth()) / sourceBitmap.getHeight();
        // When the surface, scaled by the image aspect, fits the height, outputBitmap's own size
        // is used. Otherwise the width is scaled to the full surface height, keeping
        // outputBitmap's aspect.
        if (surfaceWidth * iv <= surfaceHeight) {
            viewport = new Rect(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight());
        } else {
            viewport = new Rect(0, 0,
                    (int) ((surfaceHeight * ((float) outputBitmap.getWidth() / outputBitmap.getHeight()))),
                    (int) surfaceHeight);
        }

        // Centers the frame. On a 1080-wide surface with frameWidth 247, (int)(833.0) / 2 gives
        // 416 by integer division.
        int sw = (int) (surfaceWidth - frameWidth) / 2;
        int sh = (int) (surfaceHeight - frameHeight) / 2;
        viewport.offsetTo(sw, sh);
        Log.e("FrameRenderer", "SW" + sw + ",SH" + sh);
        int compressX = frameWidth / sourceBitmap.getWidth();
        int compressY = frameHeight / sourceBitmap.getHeight();

        // Multiplying by 2 / surface size turns pixels into GL units, because normalized device
        // coordinates span 2 units across the surface.
        float offsetX = (marginX - frameHeight * pv) * (2.0f / surfaceWidth);
        float offsetY = (marginY - frameWidth * iv) * (2.0f / surfaceHeight);
        Log.e("FrameRenderer", "Reading2:" + offsetX + "," + offsetY);

        // These values are scaled into 0..2 but not shifted by -1; viewport.left 416 on a 1080
        // surface gives about 0.770.
        clipLeft = viewport.left * (2.0f / surfaceWidth);
        clipTop = viewport.top * (2.0f / surfaceHeight);
        clipBottom = viewport.bottom * (2.0f / surfaceHeight);
        clipRight = viewport.right * (2.0f / surfaceWidth);

        float x1;
        float ty;
        // Normalizes the bounds aspect so the longer side becomes 1 and the shorter side becomes
        // the ratio.
        if (displayBounds.width() > displayBounds.height()) {
            ty = displayBounds.height() / displayBounds.width();
            x1 = 1;
        } else {
            x1 = displayBounds.width() / displayBounds.height();
            ty = 1;
        }
        setDisplayParams(clipLeft, clipTop, clipBottom, clipRight, offsetX, offsetY, ty, x1, frameWidth, frameHeight);
    }

    /**
     * Each frame runs in this order: queued work, texture uploads, the blurred preview, stencil
     * marking, the clipped overlay, the blended outputBitmap draw, and then after-draw work.
     * Changing the order breaks the stencil clip.
     */
    @Override
    public void onDrawFrame(final GL10 glUnused) {
        // Runs first so that preview conversion and uploads queued by other threads finish before
        // any texture is read.
        drainQueue(beforeDrawQueue);

        // The stencil write mask also limits glClear, so it is opened to all bits before clearing.
        GLES20.glStencilMask(0xFF);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // The preview pass uses a viewport 1.2 times the view size anchored at the origin, so the
        // blurred preview extends past the top and right edges.
        GLES20.glViewport(0, 0, (int) (viewWidth * 1.2), (int) (viewHeight * 1.2));
        glUnused.glLoadIdentity();
        glUnused.glOrthof(-aspectRatio, aspectRatio, -1, 1, 4, 7);
        glUnused.glTranslatef(0, 0, -4);
        // Each call creates the texture on first use and afterwards re-uploads the bitmap's
        // current pixels; a null bitmap leaves its texture unchanged.
        previewTex = loadTexture(glUnused, previewBitmap, previewTex);
        bitmapTex = loadTexture(glUnused, processBitmap, bitmapTex);
        processedTex = loadTexture(glUnused, sourceBitmap, processedTex);
        overlayTex = loadTexture(glUnused, outputBitmap, overlayTex);
        maskTex = loadTexture(glUnused, maskBitmap, maskTex);

        drawPreviewFrame(glUnused);

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        glUnused.glLoadIdentity();
        glUnused.glOrthof(-aspectRatio, aspectRatio, -1, 1, 2, 7);
        glUnused.glTranslatef(0, 0, -4);
        // Runs every frame so that size and rotation changes made since the last frame take
        // effect.
        updateVertexBuffers();

        // Mark the drawn pixels of the processed image in the stencil buffer
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // Writes 1 into the stencil for every fragment that survives. The overlay program discards
        // zero-alpha texels, so only opaque pixels of sourceBitmap are marked.
        GLES20.glStencilFunc(GLES20.GL_ALWAYS, 1, 0xFF);
        GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
        drawProcessedImage(glUnused);

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        glUnused.glLoadIdentity();
        glUnused.glOrthof(-aspectRatio, aspectRatio, -1, 1, 4, 7);
        glUnused.glTranslatef(texOffsetX, texOffsetY, -4);

        // Draw the overlay only inside the marked area
        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);
        // Depth testing is off so that depth written by the marking pass cannot reject overlay
        // fragments.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        // Only fragments where the stencil holds 1 pass, and KEEP leaves the marks intact.
        GLES20.glStencilFunc(GLES20.GL_EQUAL, 1, 0xFF);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        // Draws processBitmap, built from the current preview frame, clipped to the marked area.
        drawOverlay(glUnused, false);

        glUnused.glDisable(GLES20.GL_STENCIL_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE with ONE_MINUS_SRC_ALPHA composites a premultiplied-alpha source over what is
        // already drawn.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        // Samples overlayTex, which holds outputBitmap, through the unrotated coordinates.
        drawMask(glUnused);
        GLES20.glDisable(GLES20.GL_BLEND);

        drainQueue(afterDrawQueue);
        // Latches the newest camera image into the surface texture; exceptions here are ignored.
        if (surfaceTexture != null) {
            try {
                surfaceTexture.updateTexImage();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {

        try {

            final Camera.Size previewSize = camera.getParameters().getPreviewSize();
            // Reallocated whenever the preview area differs from the buffer size.
            if (pixelBuffer == null || pixelBuffer.capacity() != previewSize.width * previewSize.height) {
                pixelBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
            }
            final IntBuffer frameBuffer = pixelBuffer;
            // Drops this frame whenever any work is still pending, so at most one conversion waits
            // at a time; pending setImage or release tasks also cause frames to be skipped.
            if (!beforeDrawQueue.isEmpty()) {
                return;
            }
            queueBeforeDraw(new Runnable() {
                @Override
                public void run() {
                    // Converts in place into the IntBuffer's backing array, which exists because
                    // IntBuffer.allocate creates a heap buffer.
                    GPUImageNativeLibrary.YUVtoARBG(data, previewSize.width, previewSize.height, frameBuffer.array());
                    pixels = frameBuffer.array();

                    Camera.CameraInfo info = new Camera.CameraInfo();
                    Camera.getCameraInfo(PIPPhotoScreen.cameraIndex, info);
                    // Old bitmaps are recycled before replacement; textures already uploaded keep
                    // their GPU copy.
                    if (previewBitmap != null) {
                        previewBitmap.recycle();
                    }
                    if (processBitmap != null) {
                        processBitmap.recycle();
                    }
                    // Bitmap creation runs only when the array holds no more ints than the current
                    // preview area. Any exception inside is swallowed, leaving the recycled
                    // bitmaps in place.
                    if (pixels.length <= previewSize.width * previewSize.height) {
                        try {
                            previewBitmap = Bitmap.createBitmap(pixels, previewSize.width, previewSize.height, Bitmap.Config.ARGB_8888);
                            processBitmap = BitmapUtils.createProcessedBitmap(previewBitmap, previewSize.width, previewSize.height);
                            // A width change resizes the scale math so that the cover fit follows
                            // the new preview size.
                            if (imageWidth != previewSize.width) {
                                imageWidth = previewSize.width;
                                imageHeight = previewSize.height;
                                updateVertexBuffers();
                            }
                        } catch (Exception ex) {

                        }

                    }
                }
            });
        } catch (Exception ex) {
        }

    }

    /**
     * Draws previewTex through blurProgram, so the background is a box-blurred copy of the
     * preview. Attribute and uniform locations are looked up on every call.
     */
    public void drawPreviewFrame(GL10 gl) {
        GLES20.glUseProgram(blurProgram);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int vertexLocation = GLES20.glGetAttribLocation(blurProgram, "position");
        int alphaMapLocation = GLES20.glGetAttribLocation(blurProgram, "inputTextureCoordinate");
        int textureLocation = GLES20.glGetUniformLocation(blurProgram, "inputImageTexture");
        // With no preview texture yet, whatever texture is already bound on unit 0 is sampled.
        if (previewTex[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, previewTex[0]);
            GLES20.glUniform1i(textureLocation, 0);
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(vertexLocation, 2, GL10.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vertexLocation);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(alphaMapLocation, 2, GL10.GL_FLOAT, false, 0,
                texCoordBuffer);
        GLES20.glEnableVertexAttribArray(alphaMapLocation);
        // Four vertices as a strip cover the whole quad with two triangles.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, previewTex[0]);
    }

    /**
     * Draws bitmapTex (processBitmap) with the rotated, crop-adjusted coordinates; fragments with
     * zero alpha are discarded by overlayProgram.
     */
    public void drawOverlay(GL10 gl, boolean flag) {
        GLES20.glUseProgram(overlayProgram);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int vertexLocation = GLES20.glGetAttribLocation(overlayProgram, "position");
        int alphaMapLocation = GLES20.glGetAttribLocation(overlayProgram, "inputTextureCoordinate");
        int textureLocation = GLES20.glGetUniformLocation(overlayProgram, "inputImageTexture");
        if (bitmapTex[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTex[0]);
            GLES20.glUniform1i(textureLocation, 0);
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(vertexLocation, 2, GL10.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vertexLocation);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(alphaMapLocation, 2, GL10.GL_FLOAT, false, 0,
                texCoordBuffer);
        GLES20.glEnableVertexAttribArray(alphaMapLocation);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, bitmapTex[0]);
    }

    /**
     * Draws sourceBitmap with the unrotated coordinates. Under the stencil setup in onDrawFrame,
     * its non-transparent pixels become the clip region for drawOverlay.
     */
    public void drawProcessedImage(GL10 gl) {
        GLES20.glUseProgram(overlayProgram);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int vertexLocation = GLES20.glGetAttribLocation(overlayProgram, "position");
        int alphaMapLocation = GLES20.glGetAttribLocation(overlayProgram, "inputTextureCoordinate");
        int textureLocation = GLES20.glGetUniformLocation(overlayProgram, "inputImageTexture");
        if (processedTex[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, processedTex[0]);
            GLES20.glUniform1i(textureLocation, 0);
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(vertexLocation, 2, GL10.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vertexLocation);
        flippedTexCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(alphaMapLocation, 2, GL10.GL_FLOAT, false, 0,
                flippedTexCoordBuffer);
        GLES20.glEnableVertexAttribArray(alphaMapLocation);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, processedTex[0]);
    }

    /**
     * Draws overlayTex, which holds outputBitmap rather than maskBitmap, with the unrotated
     * coordinates and the same discard rule as the other overlayProgram passes.
     */
    public void drawMask(GL10 gl) {
        GLES20.glUseProgram(overlayProgram);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int vertexLocation = GLES20.glGetAttribLocation(overlayProgram, "position");
        int alphaMapLocation = GLES20.glGetAttribLocation(overlayProgram, "inputTextureCoordinate");
        int textureLocation = GLES20.glGetUniformLocation(overlayProgram, "inputImageTexture");
        if (overlayTex[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTex[0]);
            GLES20.glUniform1i(textureLocation, 0);
        }
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(vertexLocation, 2, GL10.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vertexLocation);
        flippedTexCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(alphaMapLocation, 2, GL10.GL_FLOAT, false, 0,
                flippedTexCoordBuffer);
        GLES20.glEnableVertexAttribArray(alphaMapLocation);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, overlayTex[0]);
    }

    /**
     * Stores the size used by the vertex math and the aspect ratio, rebuilds the buffers, and only
     * then wakes threads waiting on renderLock, so waiters see the updated values.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        aspectRatio = (float) width / height;
        gl.glViewport(0, 0, width, height);
        updateVertexBuffers();
        synchronized (renderLock) {
            renderLock.notifyAll();
        }
    }

    /**
     * Creates the texture when the name is 0 or -1 and a bitmap exists. Afterwards it only
     * re-uploads with texSubImage2D into storage sized by the first upload, so later bitmaps must
     * not exceed that size. Errors on the update path are ignored.
     */
    private int[] loadTexture(GL10 gl, Bitmap img, int[] texture) {

        if (texture[0] <= 0 && img != null) {
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Nearest minification uses no mipmaps, so a single level-0 upload is enough for the
            // texture to be complete.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, img, 0);
        } else {
            try {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
                if ((img != null) && !img.isRecycled()) {
                    GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, img);
                }
            } catch (Exception e) {
            }
        }
        return texture;
    }

    /**
     * Runs whenever a GL context is created, and builds the three programs. Any earlier handles
     * belong to a lost context and are replaced.
     */
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {

        // Texture names from an earlier context are invalid here, so they are marked as not
        // created.
        previewTex[0] = -1;
        bitmapTex[0] = 0;
        processedTex[0] = 0;
        overlayTex[0] = 0;
        maskTex[0] = 0;
        bitmapTexture = -1;
        glUnused.glEnable(GLES20.GL_TEXTURE_2D);
        GLES20.glClearColor(0, 0, 0, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        glUnused.glClearDepthf(1.0f);
        glUnused.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        // A pass-through vertex shader: positions go straight to gl_Position without a matrix, and
        // texture coordinates go through unchanged.
        String vertexShaderVDMin = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 iResolution;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform highp mat4 uMVPMatrix;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position ;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        String fragmentShaderVDMin = "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}";
        vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderVDMin);
        fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderVDMin);
        // Binds position and inputTextureCoordinate by name, matching the lookups in the draw
        // methods.
        programId = ShaderUtils.loadProgram(vertexShader, fragmentShader, new String[]{"position", "inputTextureCoordinate"});
        // Draws only texels with a non-zero alpha
        String process = "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     highp vec4 val1 = texture2D(inputImageTexture, textureCoordinate);\n" +
                "if (val1.a > 0.0) {\n" +
                "gl_FragColor = val1;" +
                "} else {\n" +
                "discard;\n" +
                "}\n" +
                "}";
        overlayVertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderVDMin);
        overlayFragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, process);
        overlayProgram = ShaderUtils.loadProgram(overlayVertexShader, overlayFragmentShader, new String[]{"position", "inputTextureCoordinate"});

        String blurVertex = "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying vec2 iResolution;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform highp mat4 uMVPMatrix;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position ;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}";
        blurVertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER,
                blurVertex);
        // 9x9 box blur
        String blur = "uniform sampler2D inputImageTexture;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "const highp float blurSizeH = 1.0 / 300.0;\n" +
                "const highp float blurSizeV = 1.0 / 200.0;\n" +
                "void main()\n" +
                "{\n" +
                "    highp vec4 sum = vec4(0.0);\n" +
                "    for (int x = -4; x <= 4; x++) {\n" +
                "        for (int y = -4; y <= 4; y++){\n" +
                "highp float tx = textureCoordinate.x;" + "\n" +
                "highp float ty = textureCoordinate.y;" + "\n" +
                "            sum += texture2D(\n" +
                "                inputImageTexture,\n" +
                "                vec2( tx + float(x) * blurSizeH, ty + float(y) * blurSizeV)\n" +
                "            ) / 81.0;\n" +
                "}\n" +
                "}\n" +
                "    gl_FragColor = sum;\n" +
                "}\n";
        // The box blur averages 81 samples at a weight of 1/81 each. The sample offsets reach
        // ±4/300 of the texture width and ±4/200 of its height.
        blurFragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, blur);

        blurProgram = ShaderUtils.loadProgram(blurVertexShader, blurFragmentShader, new String[]{"position", "inputTextureCoordinate"});
    }

    protected int getViewHeight() {
        return viewHeight;
    }

    protected int getViewWidth() {
        return viewWidth;
    }


    /**
     * Deletes the texture made by setImage on the GL thread and resets the handle to -1, so the
     * next setImage passes -1 to the loader.
     */
    public void releaseBitmapTexture() {
        queueBeforeDraw(new Runnable() {
            @Override
            public void run() {
                final int[] textures = {bitmapTexture};
                GLES20.glDeleteTextures(1, textures, 0);
                bitmapTexture = -1;
            }


        });

    }

}
