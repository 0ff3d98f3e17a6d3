/*
 * Narrows the return type of Glide's request builder setters to this subclass, so a chain of
 * option and load calls keeps this type to its end. Each override only calls the base method and
 * casts its result, and none adds state or changes behaviour. Instances come from
 * ImageRequestManager, and the type parameter is the resource type the request delivers, such as
 * Bitmap or Drawable.
 */
package gl.quest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Request builder whose setters return this type instead of the base builder type (Glide's
 * generated request builder for the app's module).
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so instances come from ImageRequestManager.as, which passes the manager
     * itself as the owner.
     */
    ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        // All state lives in the base builder, and this constructor only forwards its arguments.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Each cast relies on the base method returning this builder or a copy of it, both of this
        // runtime class. Glide rejects multipliers outside 0 to 1, and 0.5 loads at half the
        // target size.
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // When true, a request whose resource is not already cached fails instead of loading from
        // its source.
        return (ImageRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> placeholder(int resourceId) {
        // The drawable resource is shown while the load is in progress.
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> override(int width, int height) {
        // A fixed width and height in pixels replace the size measured from the target view.
        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        // The key is mixed into the cache key, so changing it makes earlier cached results miss.
        return (ImageRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        // Sets the class the data is decoded into before any transcoding to the result type.
        return (ImageRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        // Optional transformations are skipped for resource types that cannot take them, while
        // centerCrop and fitCenter require a matching transformation.
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> fitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // The transformation is applied to the decoded bitmap.
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this builder's own, and values set in the argument win.
        return (ImageRequestBuilder<TranscodeType>) super.apply(options);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        // listener replaces any listeners already set with this one, while addListener below
        // appends to them.
        return (ImageRequestBuilder<TranscodeType>) super.listener(listener);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.addListener(listener);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // The model can be any type Glide has a loader registered for, and the typed overloads
        // below cover common ones.
        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        // A string is read as a URL, a file path or a content URI.
        return (ImageRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Integer id) {
        // The Integer is a resource id in the app's resources.
        return (ImageRequestBuilder<TranscodeType>) super.load(id);
    }

    /**
     * The copy keeps the runtime class of this builder, so the cast holds.
     */
    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // A clone can be configured further without changing the builder it came from.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }
}
