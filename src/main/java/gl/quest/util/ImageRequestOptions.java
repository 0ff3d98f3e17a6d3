package gl.quest.util;

import android.graphics.Bitmap;

import com.bumptech.glide.h_2;

/**
 * Request options whose setters return this type instead of the base options type.
 */
public final class ImageRequestOptions extends com.bumptech.glide.f.f_2 implements Cloneable {
    /**
     * Each typed method calls the base method and casts the result back to this type, so chained
     * calls keep the subclass setters in view.
     */
    public ImageRequestOptions typedE() {
        return (ImageRequestOptions) super.e();
    }

    public ImageRequestOptions typedF() {
        return (ImageRequestOptions) super.f();
    }

    public ImageRequestOptions typedG() {
        return (ImageRequestOptions) super.g();
    }

    public ImageRequestOptions typedH() {
        return (ImageRequestOptions) super.h();
    }

    public ImageRequestOptions typedI() {
        return (ImageRequestOptions) super.i();
    }

    public ImageRequestOptions typedJ() {
        return (ImageRequestOptions) super.j();
    }

    /**
     * Base overrides forward to the typed setters, so calls through the base type and calls
     * through this type take the same path.
     */
    @Override
    public com.bumptech.glide.f.a_2 a(float f) {
        return setSizeMultiplier(f);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(int i) {
        return setPlaceholderId(i);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(int i, int i1) {
        return setOverrideSize(i, i1);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(h_2 priority) {
        return setPriority(priority);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.b.j diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.d.a.j downsampleStrategy) {
        return setDownsample(downsampleStrategy);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.g_2 transform) {
        return setTransform(transform);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.h option, Object value) {
        return setOption(option, value);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(com.bumptech.glide.load.l transform) {
        return setBitmapTransformation(transform);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(Class type) {
        return asType(type);
    }

    @Override
    public com.bumptech.glide.f.a_2 a(boolean flagValue) {
        return setFlag(flagValue);
    }

    /**
     * The cast holds only while the base copy keeps the runtime class of this object.
     */
    public ImageRequestOptions cloneOptions() {
        return (ImageRequestOptions) super.b();
    }

    /**
     * Merges the given options into this one and returns this type, so the manager can turn plain
     * options into this subclass.
     */
    public ImageRequestOptions applyOptions(com.bumptech.glide.f.a_2<?> o) {
        return (ImageRequestOptions) super.b(o);
    }

    public ImageRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.a(sizeMultiplier);
    }

    public ImageRequestOptions setPlaceholderId(int placeholderId) {
        return (ImageRequestOptions) super.a(placeholderId);
    }

    public ImageRequestOptions setOverrideSize(int width, int height) {
        return (ImageRequestOptions) super.a(width, height);
    }

    public ImageRequestOptions setPriority(h_2 priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    public ImageRequestOptions setDownsample(com.bumptech.glide.load.d.a.j downsampleStrategy) {
        return (ImageRequestOptions) super.a(downsampleStrategy);
    }

    /**
     * The type parameter ties the value to the option's type; the base override above takes any
     * Object and passes it here unchecked.
     */
    public <Y> ImageRequestOptions setOption(com.bumptech.glide.load.h<Y> option, Y value) {
        return (ImageRequestOptions) super.a(option, value);
    }

    public ImageRequestOptions setBitmapTransformation(com.bumptech.glide.load.l<Bitmap> transform) {
        return (ImageRequestOptions) super.a(transform);
    }

    public ImageRequestOptions setDiskCacheStrategy(com.bumptech.glide.load.b.j diskCacheStrategy) {
        return (ImageRequestOptions) super.a(diskCacheStrategy);
    }

    public ImageRequestOptions setTransform(com.bumptech.glide.load.g_2 transform) {
        return (ImageRequestOptions) super.a(transform);
    }

    public ImageRequestOptions asType(Class<?> type) {
        return (ImageRequestOptions) super.a(type);
    }

    public ImageRequestOptions setFlag(boolean flagValue) {
        return (ImageRequestOptions) super.a(flagValue);
    }

    /**
     * Copying through the base type goes to cloneOptions, so callers of either get this subclass
     * back.
     */
    @Override
    public com.bumptech.glide.f.a_2 b() {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 o) {
        return applyOptions(o);
    }

    /**
     * The base has a second boolean setter with its own effect; it is kept separate from setFlag
     * and must not be merged with it.
     */
    @Override
    public com.bumptech.glide.f.a_2 b(boolean flagValue) {
        return setFlagAlt(flagValue);
    }

    public ImageRequestOptions setFlagAlt(boolean flagValue) {
        return (ImageRequestOptions) super.b(flagValue);
    }

    @Override
    public com.bumptech.glide.f.a_2 e() {
        return typedE();
    }

    @Override
    public com.bumptech.glide.f.a_2 f() {
        return typedF();
    }

    @Override
    public com.bumptech.glide.f.a_2 g() {
        return typedG();
    }

    @Override
    public com.bumptech.glide.f.a_2 h() {
        return typedH();
    }

    @Override
    public com.bumptech.glide.f.a_2 i() {
        return typedI();
    }

    @Override
    public com.bumptech.glide.f.a_2 j() {
        return typedJ();
    }

    /**
     * Object.clone is routed to the same copy, so this never reaches the default field copy and
     * never throws CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }
}
