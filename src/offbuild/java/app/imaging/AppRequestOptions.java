package app.imaging;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import h3.i_2;
import h3.l_2;
import h3.q_2;

import j3.o_2;

import q3.m_2;

import x3.a_2;
import x3.g_2;

/**
 * Each override calls the parent and casts the result back, so chained calls keep this type. A
 * cast throws ClassCastException if the parent returns any other type.
 */
public final class AppRequestOptions extends g_2 {

    public final AppRequestOptions applyOptions(a_2 options) {
        // Lets callers get this type without a cast; AppRequestManager uses it to convert options
        // of other types.
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public final a_2 a(a_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public final a_2 B(l_2 key, Object value) {
        return (AppRequestOptions) super.B(key, value);
    }

    @Override
    public final a_2 C(i_2 transformation) {
        return (AppRequestOptions) super.C(transformation);
    }

    @Override
    public final a_2 D(boolean isTransient) {
        return (AppRequestOptions) super.D(isTransient);
    }

    @Override
    public final a_2 E(Resources.Theme theme) {
        return (AppRequestOptions) super.E(theme);
    }

    @Override
    public final a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public final a_2 f_3() {
        return (AppRequestOptions) super.f_3();
    }

    @Override
    public final Object clone() {
        // clone and f_3 share one path, so both return the same kind of result.
        return (AppRequestOptions) super.f_3();
    }

    @Override
    public final a_2 s() {
        return (AppRequestOptions) super.s();
    }

    @Override
    public final a_2 p() {
        // Sets G directly and returns this without calling the parent method.
        G = true;
        return this;
    }

    @Override
    public final a_2 q() {
        return (AppRequestOptions) super.q();
    }

    @Override
    public final a_2 J() {
        return (AppRequestOptions) super.J();
    }

    @Override
    public final a_2 u(int overrideWidth, int overrideHeight) {
        return (AppRequestOptions) super.u(overrideWidth, overrideHeight);
    }

    @Override
    public final a_2 k(int placeholderId) {
        return (AppRequestOptions) super.k(placeholderId);
    }

    @Override
    public final a_2 v() {
        return (AppRequestOptions) super.v();
    }

    @Override
    public final a_2 w(ColorDrawable colorDrawable) {
        return (AppRequestOptions) super.w(colorDrawable);
    }

    @Override
    public final a_2 j(q3.l_2 option) {
        // j stores its value under m_2.f through B, so the result passes through this class's
        // cast.
        return (AppRequestOptions) B(m_2.f, option);
    }

    @Override
    public final a_2 x() {
        return (AppRequestOptions) super.x();
    }

    @Override
    public final a_2 g(Class transcodeClass) {
        return (AppRequestOptions) super.g(transcodeClass);
    }

    @Override
    public final a_2 h(o_2 diskCacheStrategy) {
        return (AppRequestOptions) super.h(diskCacheStrategy);
    }

    @Override
    public final a_2 r() {
        return (AppRequestOptions) super.r();
    }

    @Override
    public final a_2 F(q_2 transformation) {
        // F forwards to G with the flag set to true instead of calling the parent F.
        return (AppRequestOptions) G(transformation, true);
    }
}
