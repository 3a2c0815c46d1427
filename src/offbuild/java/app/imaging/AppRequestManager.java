package app.imaging;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.n_2;
import com.bumptech.glide.p_2;

public final class AppRequestManager extends p_2 {
    public AppRequestManager(com.bumptech.glide.c_2 glide, u3.g_2 lifecycle, u3.n_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final void s(x3.g_2 requestOptions) {
        // Options of another type are copied into this app's options type first.
        if (requestOptions instanceof AppRequestOptions) {
            super.s(requestOptions);
        } else {
            AppRequestOptions baseOptions = new AppRequestOptions();
            super.s(baseOptions.applyOptions(requestOptions));
        }
    }

    @Override
    public final n_2 i(Class resourceClass) {
        // Every builder is created as an AppRequestBuilder, which is what keeps the casts in the
        // other overrides valid.
        return new AppRequestBuilder(this.a, this, resourceClass, this.b);
    }

    @Override
    public final n_2 o(Integer resourceId) {
        return (AppRequestBuilder) super.o(resourceId);
    }

    @Override
    public final n_2 j() {
        return (AppRequestBuilder) super.j();
    }

    @Override
    public final n_2 n() {
        return (AppRequestBuilder) super.n();
    }

    @Override
    public final n_2 p(String string) {
        return (AppRequestBuilder) super.p(string);
    }

    @Override
    public final n_2 k() {
        // k goes through i with Drawable, so it also yields an AppRequestBuilder.
        return (AppRequestBuilder) i(Drawable.class);
    }
}
