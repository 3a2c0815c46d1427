/*
 * Glide RequestBuilder subclass that AppRequestManager creates in as, so request chains built
 * there keep this type. Most overrides call the parent method and cast the result back to
 * AppRequestBuilder, which throws ClassCastException if the parent hands back another type. A few
 * route elsewhere: f_3 and clone both call the parent's N_2, a calls the parent's L_2, R and
 * load(String) go through loadGeneric, downsample goes through set, transform uses the
 * two-argument transform, and lock sets isLocked itself.
 */
package app.imaging;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class AppRequestBuilder extends RequestBuilder {

    /**
     * transcodeClass is the resource type these requests produce; AppRequestManager passes
     * Drawable.class for asDrawable.
     */
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder O(RequestBuilder thumbnailRequest) {
        // Forwards the thumbnail builder to the parent and casts the result.
        return (AppRequestBuilder) super.O(thumbnailRequest);
    }

    @Override
    public final BaseRequestOptions set(Option key, Object value) {
        return (AppRequestBuilder) super.set(key, value);
    }

    @Override
    public final BaseRequestOptions signature(Key signature) {
        return (AppRequestBuilder) super.signature(signature);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (AppRequestBuilder) super.theme(theme);
    }

    @Override
    public final BaseRequestOptions f_3() {
        // Calls the parent's N_2 rather than its f_3, so f_3, clone and N_2 all end in the same
        // parent method.
        return (AppRequestBuilder) super.N_2();
    }

    @Override
    public final Object clone() {
        // Same parent call as f_3, so a clone is produced through N_2 and must come back as an
        // AppRequestBuilder.
        return (AppRequestBuilder) super.N_2();
    }

    @Override
    public final RequestBuilder N_2() {
        return (AppRequestBuilder) super.N_2();
    }

    @Override
    public final RequestBuilder L_2(BaseRequestOptions other) {
        // L_2 and a below both end in the parent's L_2 with the same options argument.
        return (AppRequestBuilder) super.L_2(other);
    }

    @Override
    public final BaseRequestOptions a(BaseRequestOptions other) {
        // Routes to the parent's L_2 instead of the parent's a.
        return (AppRequestBuilder) super.L_2(other);
    }

    @Override
    public final RequestBuilder K(RequestListener listener) {
        // Passes the listener to the parent's K unchanged.
        return (AppRequestBuilder) super.K(listener);
    }

    @Override
    public final RequestBuilder R(f3.a_2 model) {
        // R and load(String) pass their model to loadGeneric; load(Integer) calls the parent.
        return (AppRequestBuilder) loadGeneric(model);
    }

    @Override
    public final RequestBuilder load(Integer resourceId) {
        // Unlike load(String), this goes to the parent's load rather than loadGeneric.
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public final RequestBuilder load(String string) {
        // The string model goes straight to loadGeneric, the same path R uses.
        return (AppRequestBuilder) loadGeneric(string);
    }

    @Override
    public final RequestBuilder W(RequestBuilder other) {
        // Forwards another builder to the parent's W and casts the result.
        return (AppRequestBuilder) super.W(other);
    }

    @Override
    public final RequestBuilder X(r3.c_2 options) {
        // Forwards the options object to the parent's X.
        return (AppRequestBuilder) super.X(options);
    }

    @Override
    public final BaseRequestOptions c() {
        return (AppRequestBuilder) super.c();
    }

    @Override
    public final BaseRequestOptions d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public final BaseRequestOptions s() {
        return (AppRequestBuilder) super.s();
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
        return (AppRequestBuilder) super.q();
    }

    @Override
    public final BaseRequestOptions J() {
        return (AppRequestBuilder) super.J();
    }

    @Override
    public final BaseRequestOptions override(int overrideWidth, int overrideHeight) {
        // Width and height go to the parent unchanged.
        return (AppRequestBuilder) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public final BaseRequestOptions error(int resourceId) {
        // The resource id is passed to the parent's error unchanged.
        return (AppRequestBuilder) super.error(resourceId);
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        return (AppRequestBuilder) super.dontTransform();
    }

    @Override
    public final BaseRequestOptions w(ColorDrawable colorDrawable) {
        // Forwards the ColorDrawable to the parent's w.
        return (AppRequestBuilder) super.w(colorDrawable);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        // downsample stores its value under DownsampleStrategy.OPTION through set, so the result
        // passes through this class's cast.
        return (AppRequestBuilder) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final BaseRequestOptions x() {
        return (AppRequestBuilder) super.x();
    }

    @Override
    public final BaseRequestOptions decode(Class transcodeClass) {
        // The class argument is passed to the parent's decode.
        return (AppRequestBuilder) super.decode(transcodeClass);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        // The strategy is passed to the parent and the result cast.
        return (AppRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public final BaseRequestOptions r() {
        return (AppRequestBuilder) super.r();
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        // Forwards to transform(transformation, true) instead of calling the parent's transform.
        return (AppRequestBuilder) transform(transformation, true);
    }
}
