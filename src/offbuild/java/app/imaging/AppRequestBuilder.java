package app.imaging;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.n_2;
import com.bumptech.glide.p_2;

import h3.i_2;
import h3.l_2;
import h3.q_2;

import j3.o_2;

import q3.m_2;

import x3.a_2;
import x3.f_2;

/**
 * Every override casts the parent's result back to this type, so chained calls keep it. A cast
 * throws ClassCastException if the parent returns any other type, which holds only because
 * AppRequestManager creates its builders as this class.
 */
public final class AppRequestBuilder extends n_2 {

    public AppRequestBuilder(com.bumptech.glide.c_2 glide, p_2 requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final n_2 O(n_2 thumbnailRequest) {
        return (AppRequestBuilder) super.O(thumbnailRequest);
    }

    @Override
    public final a_2 B(l_2 key, Object value) {
        return (AppRequestBuilder) super.B(key, value);
    }

    @Override
    public final a_2 C(i_2 transformation) {
        return (AppRequestBuilder) super.C(transformation);
    }

    @Override
    public final a_2 D(boolean isTransient) {
        return (AppRequestBuilder) super.D(isTransient);
    }

    @Override
    public final a_2 E(Resources.Theme theme) {
        return (AppRequestBuilder) super.E(theme);
    }

    @Override
    public final a_2 f_3() {
        // f_3, clone and N_2 all go through the parent's N_2, so the three return the same kind of
        // copy.
        return (AppRequestBuilder) super.N_2();
    }

    @Override
    public final Object clone() {
        return (AppRequestBuilder) super.N_2();
    }

    @Override
    public final n_2 N_2() {
        return (AppRequestBuilder) super.N_2();
    }

    @Override
    public final n_2 L_2(a_2 other) {
        return (AppRequestBuilder) super.L_2(other);
    }

    @Override
    public final a_2 a(a_2 other) {
        // a is routed to L_2, so both merge entry points behave alike.
        return (AppRequestBuilder) super.L_2(other);
    }

    @Override
    public final n_2 K(f_2 transitionOptions) {
        return (AppRequestBuilder) super.K(transitionOptions);
    }

    @Override
    public final n_2 R(f3.a_2 model) {
        // R and T pass their model to U instead of the parent method; S still calls the parent.
        return (AppRequestBuilder) U(model);
    }

    @Override
    public final n_2 S(Integer resourceId) {
        return (AppRequestBuilder) super.S(resourceId);
    }

    @Override
    public final n_2 T(String string) {
        return (AppRequestBuilder) U(string);
    }

    @Override
    public final n_2 W(n_2 other) {
        return (AppRequestBuilder) super.W(other);
    }

    @Override
    public final n_2 X(r3.c_2 options) {
        return (AppRequestBuilder) super.X(options);
    }

    @Override
    public final a_2 c() {
        return (AppRequestBuilder) super.c();
    }

    @Override
    public final a_2 d() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    public final a_2 s() {
        return (AppRequestBuilder) super.s();
    }

    @Override
    public final a_2 p() {
        // Sets G directly and returns this without calling the parent method.
        G = true;
        return this;
    }

    @Override
    public final a_2 q() {
        return (AppRequestBuilder) super.q();
    }

    @Override
    public final a_2 J() {
        return (AppRequestBuilder) super.J();
    }

    @Override
    public final a_2 u(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder) super.u(overrideWidth, overrideHeight);
    }

    @Override
    public final a_2 k(int fallbackId) {
        return (AppRequestBuilder) super.k(fallbackId);
    }

    @Override
    public final a_2 v() {
        return (AppRequestBuilder) super.v();
    }

    @Override
    public final a_2 w(ColorDrawable colorDrawable) {
        return (AppRequestBuilder) super.w(colorDrawable);
    }

    @Override
    public final a_2 j(q3.l_2 signature) {
        // j stores its value under m_2.f through B, so the result passes through this class's
        // cast.
        return (AppRequestBuilder) B(m_2.f, signature);
    }

    @Override
    public final a_2 x() {
        return (AppRequestBuilder) super.x();
    }

    @Override
    public final a_2 g(Class transcodeClass) {
        return (AppRequestBuilder) super.g(transcodeClass);
    }

    @Override
    public final a_2 h(o_2 diskCacheStrategy) {
        return (AppRequestBuilder) super.h(diskCacheStrategy);
    }

    @Override
    public final a_2 r() {
        return (AppRequestBuilder) super.r();
    }

    @Override
    public final a_2 F(q_2 transformation) {
        // F forwards to G with the flag set to true instead of calling the parent F.
        return (AppRequestBuilder) G(transformation, true);
    }
}
