package com.km.gpuimage;

/**
 * The screen that hosts a FrameRenderer; the renderer takes it at construction and calls nothing
 * on it.
 */
public interface RenderHost {
}
