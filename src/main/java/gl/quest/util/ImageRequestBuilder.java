package gl.quest.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.h_2;

import java.io.File;

/**
 * Request builder whose setters return this type instead of the base builder type.
 */
public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.j implements Cloneable {

    /**
     * Package-private, so instances come from ImageRequestManager.asType, which passes the manager
     * itself as the owner.
     */
    ImageRequestBuilder(com.bumptech.glide.d_2 glide, com.bumptech.glide.k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Same pattern as the options class: call the base method and cast the result, so chained
     * calls keep returning this builder type.
     */
    public ImageRequestBuilder<TranscodeType> typedE() {
        return (ImageRequestBuilder<TranscodeType>) super.e();
    }

    public ImageRequestBuilder<TranscodeType> typedF() {
        return (ImageRequestBuilder<TranscodeType>) super.f();
    }

    public ImageRequestBuilder<TranscodeType> typedG() {
        return (ImageRequestBuilder<TranscodeType>) super.g();
    }

    public ImageRequestBuilder<TranscodeType> typedH() {
        return (ImageRequestBuilder<TranscodeType>) super.h();
    }

    /**
     * Copying goes through the base a(), and a(), b() and clone() all route here, so every copy
     * path returns this subclass.
     */
    public ImageRequestBuilder<TranscodeType> cloneBuilder() {
        return (ImageRequestBuilder<TranscodeType>) super.a();
    }

    /**
     * Overrides of the option setters forward to the typed versions, so a call through either the
     * base or the typed name runs the same code.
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
     * The base exposes both option setters that return the options type and builder setters that
     * return the builder type; each group has overrides forwarding to one typed method.
     */
    @Override
    public com.bumptech.glide.j a() {
        return cloneBuilder();
    }

    /**
     * The load overrides all forward to typed load methods; each takes one source such as a Uri,
     * File, resource id, String or any object.
     */
    @Override
    public com.bumptech.glide.j a(Uri imageUri) {
        return loadUri(imageUri);
    }

    @Override
    public com.bumptech.glide.j a(com.bumptech.glide.f.a_2 o) {
        return applyOptions(o);
    }

    @Override
    public com.bumptech.glide.j a(com.bumptech.glide.f.e_2 requestListener) {
        return setRequestListener(requestListener);
    }

    @Override
    public com.bumptech.glide.j a(File file) {
        return loadFile(file);
    }

    @Override
    public com.bumptech.glide.j a(Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    public com.bumptech.glide.j a(Object model) {
        return loadObject(model);
    }

    @Override
    public com.bumptech.glide.j a(String string) {
        return loadString(string);
    }

    @Override
    public com.bumptech.glide.f.a_2 b() {
        return cloneBuilder();
    }

    @Override
    public com.bumptech.glide.f.a_2 b(com.bumptech.glide.f.a_2 o) {
        return applyOptions(o);
    }

    @Override
    public com.bumptech.glide.f.a_2 b(boolean flagValue) {
        return setFlagAlt(flagValue);
    }

    /**
     * The base has a second listener setter, b, alongside a; they map to setRequestListenerAlt and
     * setRequestListener and are kept separate.
     */
    @Override
    public com.bumptech.glide.j b(com.bumptech.glide.f.e_2 requestListener) {
        return setRequestListenerAlt(requestListener);
    }

    public ImageRequestBuilder<TranscodeType> setSizeMultiplier(final float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    public ImageRequestBuilder<TranscodeType> setPlaceholderId(final int placeholderId) {
        return (ImageRequestBuilder<TranscodeType>) super.a(placeholderId);
    }

    public ImageRequestBuilder<TranscodeType> setOverrideSize(final int width, final int height) {
        return (ImageRequestBuilder<TranscodeType>) super.a(width, height);
    }

    public ImageRequestBuilder<TranscodeType> loadUri(final Uri imageUri) {
        return (ImageRequestBuilder<TranscodeType>) super.a(imageUri);
    }

    public ImageRequestBuilder<TranscodeType> setPriority(final h_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.a(priority);
    }

    public ImageRequestBuilder<TranscodeType> setDiskCacheStrategy(final com.bumptech.glide.load.b.j diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    public ImageRequestBuilder<TranscodeType> setDownsample(final com.bumptech.glide.load.d.a.j downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
    }

    public ImageRequestBuilder<TranscodeType> setTransform(final com.bumptech.glide.load.g_2 transform) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transform);
    }

    /**
     * The type parameter checks at compile time that the value fits the option; the raw override
     * above skips that check.
     */
    public <Y> ImageRequestBuilder<TranscodeType> setOption(final com.bumptech.glide.load.h<Y> option, final Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.a(option, value);
    }

    public ImageRequestBuilder<TranscodeType> setBitmapTransformation(final com.bumptech.glide.load.l<Bitmap> transform) {
        return (ImageRequestBuilder<TranscodeType>) super.a(transform);
    }

    public ImageRequestBuilder<TranscodeType> loadFile(File file) {
        return (ImageRequestBuilder<TranscodeType>) super.a(file);
    }

    public ImageRequestBuilder<TranscodeType> asType(Class<?> type) {
        return (ImageRequestBuilder<TranscodeType>) super.a(type);
    }

    public ImageRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.a(resourceId);
    }

    public ImageRequestBuilder<TranscodeType> loadObject(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.a(model);
    }

    public ImageRequestBuilder<TranscodeType> loadString(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.a(string);
    }

    public ImageRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.f.a_2<?> o) {
        return (ImageRequestBuilder<TranscodeType>) super.a(o);
    }

    /**
     * The listener is typed on TranscodeType, so it must receive the same resource type this
     * builder produces.
     */
    public ImageRequestBuilder<TranscodeType> setRequestListener(com.bumptech.glide.f.e_2<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    public ImageRequestBuilder<TranscodeType> setFlag(boolean flagValue) {
        return (ImageRequestBuilder<TranscodeType>) super.a(flagValue);
    }

    /**
     * Object.clone returns the builder copy and never the default field copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    public ImageRequestBuilder<TranscodeType> setRequestListenerAlt(com.bumptech.glide.f.e_2<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.b(requestListener);
    }

    public ImageRequestBuilder<TranscodeType> setFlagAlt(boolean flagValue) {
        return (ImageRequestBuilder<TranscodeType>) super.b(flagValue);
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
}
