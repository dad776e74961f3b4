/*
 * Replaces Glide's request manager so the builders it hands out are AppRequestBuilder instances
 * and its stored options are AppRequestOptions. Builders are created in as(), and the other typed
 * methods reach it through the superclass, which makes their casts hold.
 */
package com.km.multicamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Plain options are wrapped so builders keep returning this app's options type
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Copies the plain options into a new AppRequestOptions through apply, so the argument
            // itself is not changed.
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    public synchronized AppRequestManager applyDefaultRequestOptions(RequestOptions requestOptions) {
        return (AppRequestManager) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Drawable> load(String resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    public AppRequestBuilder<Drawable> load(File resourceFile) {
        return (AppRequestBuilder<Drawable>) super.load(resourceFile);
    }
}
