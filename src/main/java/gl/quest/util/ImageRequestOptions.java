/*
 * Holds Glide request options and narrows each setter's return type to this class, so option
 * chains stay typed. Every override calls the base setter and casts the result, adding no fields
 * or behaviour. ImageRequestManager turns any other options it receives into an instance of this
 * class by applying them onto a new one.
 */
package gl.quest.util;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose setters return this type instead of the base options type (Glide's
 * generated options class for the app's module).
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        // The cast relies on the base setter returning this object or a copy of the same class. A
        // multiplier of 0.5 requests half the target size.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions onlyRetrieveFromCache(boolean flag) {
        // With true, loads that would need the source fail instead.
        return (ImageRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Chooses which of the source data and the decoded resource are written to the disk cache.
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions priority(@NonNull Priority priority) {
        // Higher priority loads are started before lower ones that are still queued.
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions skipMemoryCache(boolean skip) {
        // With true, the in-memory cache is bypassed for this load.
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions override(int width, int height) {
        // Width and height in pixels replace the size taken from the target.
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions signature(@NonNull Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    /**
     * The copy keeps the runtime class of this object, so the cast holds.
     */
    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        // A clone lets shared defaults be copied and changed without altering the original.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        // Stores a typed value for the given option key, which decoders and other components read.
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions decode(@NonNull Class<?> clazz) {
        return (ImageRequestOptions) super.decode(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // Controls how the source is scaled down while decoding to fit the requested size.
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterInside() {
        // centerInside scales an image down to fit inside the target without enlarging a smaller
        // one, and the optional form skips resource types it cannot transform.
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Settings present in the argument override those already set here.
        return (ImageRequestOptions) super.apply(options);
    }
}
