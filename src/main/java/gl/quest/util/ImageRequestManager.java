package gl.quest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

/**
 * Request manager that hands out {@link ImageRequestBuilder} instances.
 */
public class ImageRequestManager extends com.bumptech.glide.k {
    /**
     * Arguments go straight to the base manager; asType below reuses its fields a and b.
     */
    public ImageRequestManager(com.bumptech.glide.d_2 glide, com.bumptech.glide.c.h treeNode, com.bumptech.glide.c.m lifecycle, Context context) {
        super(glide, treeNode, lifecycle, context);
    }

    @Override
    public com.bumptech.glide.j a(Uri imageUri) {
        return loadUri(imageUri);
    }

    @Override
    public com.bumptech.glide.j a(File file) {
        return loadFile(file);
    }

    @Override
    public com.bumptech.glide.j a(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public com.bumptech.glide.j a(Integer integer) {
        return loadResourceId(integer);
    }

    @Override
    public com.bumptech.glide.j a(String s) {
        return loadString(s);
    }

    /**
     * Wraps options that are not already {@link ImageRequestOptions} before passing them on.
     */
    @Override
    protected void a(com.bumptech.glide.f.f_2 requestOptions) {
        if (!(requestOptions instanceof ImageRequestOptions)) {
            requestOptions = new ImageRequestOptions().applyOptions(requestOptions);
        }

        super.a(requestOptions);
    }

    public ImageRequestBuilder<Drawable> loadUri(final Uri imageUri) {
        return (ImageRequestBuilder<Drawable>) super.a(imageUri);
    }

    public ImageRequestBuilder<Drawable> loadFile(File file) {
        return (ImageRequestBuilder<Drawable>) super.a(file);
    }

    public ImageRequestBuilder<Drawable> loadResourceId(Integer integer) {
        return (ImageRequestBuilder<Drawable>) super.a(integer);
    }

    public ImageRequestBuilder<Drawable> loadString(String s) {
        return (ImageRequestBuilder<Drawable>) super.a(s);
    }

    /**
     * Builds the subclass builder directly instead of calling the base, so every load method
     * returns an ImageRequestBuilder.
     */
    public <ResourceType> ImageRequestBuilder<ResourceType> asType(final Class<ResourceType> resourceClass) {
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * The base Bitmap and Drawable entry points forward to the typed methods, whose casts rely on
     * the base calling asType.
     */
    @Override
    public com.bumptech.glide.j f() {
        return bitmapRequest();
    }

    @Override
    public com.bumptech.glide.j g() {
        return drawableRequest();
    }

    public ImageRequestBuilder<Bitmap> bitmapRequest() {
        return (ImageRequestBuilder<Bitmap>) super.f();
    }

    public ImageRequestBuilder<Drawable> drawableRequest() {
        return (ImageRequestBuilder<Drawable>) super.g();
    }
}
