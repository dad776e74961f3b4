package com.km.multicamera.filters;

public class ContrastFilter extends ChannelFilter {

    private float contrast = 1;
    private float scale = 1;

    @Override
    protected float applyChannel(float value) {
        return scale * (value * contrast - 0.5f) + 0.5f;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        initialized = false;
    }

    public void setScale(float scale) {
        this.scale = scale;
        initialized = false;
    }

    @Override
    public String toString() {
        return "Colors/Contrast...";
    }

}
