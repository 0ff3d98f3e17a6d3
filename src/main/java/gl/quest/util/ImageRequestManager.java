/*
 * Supplies ImageRequestBuilder instances in place of Glide's base builder, so requests started
 * from this manager use the narrowed setters. The as method is the only place builders are
 * created. asBitmap, asDrawable and the load overloads keep the base logic and cast its result,
 * which holds because the base versions build through as.
 */
package gl.quest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out {@link ImageRequestBuilder} instances (Glide's generated
 * request manager for the app's module).
 */
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> ImageRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager to the builder together with the inherited glide and context fields.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests decode to a Bitmap instead of a Drawable.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        // Loads through a Drawable builder, the base manager's default result type.
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable File file) {
        return (ImageRequestBuilder<Drawable>) super.load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<Drawable> load(@Nullable Integer id) {
        return (ImageRequestBuilder<Drawable>) super.load(id);
    }

    /**
     * Wraps options that are not already {@link ImageRequestOptions} before passing them on.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options already of this type are stored unchanged. Others are copied onto a fresh
        // instance, so stored options, and copies made from them, keep returning
        // ImageRequestOptions.
        if (toSet instanceof ImageRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new ImageRequestOptions().apply(toSet));
        }
    }
}
