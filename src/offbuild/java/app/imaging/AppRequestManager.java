/*
 * Glide RequestManager subclass that makes its builders AppRequestBuilder instances and keeps its
 * default options as AppRequestOptions. as creates each builder, asDrawable goes through as, and
 * the load and as-type overrides cast what the parent returns to AppRequestBuilder.
 */
package app.imaging;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {
    /**
     * Arguments pass straight to the parent; this class keeps no state of its own.
     */
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final void setRequestOptions(RequestOptions requestOptions) {
        // Options of another type are copied into this app's options type first.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // A fresh AppRequestOptions receives the given options through applyOptions, and that
            // merged object is what the parent stores.
            AppRequestOptions baseOptions = new AppRequestOptions();
            super.setRequestOptions(baseOptions.applyOptions(requestOptions));
        }
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Every builder this manager creates is built here with the same Glide, this manager and
        // its context.
        return new AppRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    @Override
    public final RequestBuilder load(Integer resourceId) {
        // The cast throws ClassCastException unless the parent built the builder through as above.
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public final RequestBuilder j() {
        return (AppRequestBuilder) super.j();
    }

    @Override
    public final RequestBuilder asFile() {
        return (AppRequestBuilder) super.asFile();
    }

    @Override
    public final RequestBuilder load(String string) {
        // Same cast rule as load(Integer), for a string model.
        return (AppRequestBuilder) super.load(string);
    }

    @Override
    public final RequestBuilder asDrawable() {
        // asDrawable goes through as with Drawable, so it also yields an AppRequestBuilder.
        return (AppRequestBuilder) as(Drawable.class);
    }
}
