/*
 * RequestOptions subclass that AppRequestManager uses as its default options type. Most overrides
 * call the parent method and cast the result to AppRequestOptions, so chained calls keep the
 * subclass type. The cast throws ClassCastException if the parent returns another type.
 * applyOptions is a named entry to the parent's a, used to copy options of another type into an
 * instance of this one. lock sets isLocked itself, downsample goes through set, and transform uses
 * the two-argument transform.
 */
package app.imaging;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {

    /**
     * Returns the parent's a result for the given options, cast to this type; AppRequestManager
     * calls it on a new instance.
     */
    public final AppRequestOptions applyOptions(BaseRequestOptions options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions other) {
        // Same parent call as applyOptions, reached through the overridden name.
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public final BaseRequestOptions set(Option key, Object value) {
        // downsample below also lands here, so this cast covers it too.
        return (AppRequestOptions) super.set(key, value);
    }

    @Override
    public final BaseRequestOptions signature(Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @Override
    public final BaseRequestOptions b() {
        // Forwards to the parent's b and casts.
        return (AppRequestOptions) super.b();
    }

    @Override
    public final BaseRequestOptions f_3() {
        return (AppRequestOptions) super.f_3();
    }

    @Override
    public final Object clone() {
        // Goes through the parent's f_3, the same call f_3 makes here.
        return (AppRequestOptions) super.f_3();
    }

    @Override
    public final BaseRequestOptions s() {
        // Forwards to the parent's s.
        return (AppRequestOptions) super.s();
    }

    @Override
    public final BaseRequestOptions lock() {
        // Sets isLocked directly and returns this without calling the parent method.
        isLocked = true;
        // Returned without a cast, since this is already the subclass.
        return this;
    }

    @Override
    public final BaseRequestOptions q() {
        return (AppRequestOptions) super.q();
    }

    @Override
    public final BaseRequestOptions J() {
        return (AppRequestOptions) super.J();
    }

    @Override
    public final BaseRequestOptions override(int overrideWidth, int overrideHeight) {
        // Width and height go to the parent unchanged.
        return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public final BaseRequestOptions error(int resourceId) {
        // The resource id goes to the parent's error unchanged.
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    public final BaseRequestOptions w(ColorDrawable colorDrawable) {
        // Forwards the ColorDrawable to the parent's w.
        return (AppRequestOptions) super.w(colorDrawable);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        // downsample stores its value under DownsampleStrategy.OPTION through set, so the result
        // passes through this class's cast.
        return (AppRequestOptions) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final BaseRequestOptions x() {
        return (AppRequestOptions) super.x();
    }

    @Override
    public final BaseRequestOptions decode(Class transcodeClass) {
        // The class argument is passed to the parent's decode.
        return (AppRequestOptions) super.decode(transcodeClass);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // The strategy is passed to the parent and the result cast.
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final BaseRequestOptions r() {
        // Forwards to the parent's r and casts.
        return (AppRequestOptions) super.r();
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        // Forwards to transform(transformation, true) instead of calling the parent's transform.
        return (AppRequestOptions) transform(transformation, true);
    }
}
