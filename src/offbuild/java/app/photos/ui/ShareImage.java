package app.photos.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import app.imaging.SettingsKt;
import com.brasatia.photos.R;
import com.brasatia.photos.data.PhotoDetails;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class ShareImage extends SuspendLambda implements Function2 {
    public Object scope;
    public final PhotoOptionsFragment fragment;
    public final PhotoDetails details;
    public final String targetPackage;

    public ShareImage(PhotoOptionsFragment photoOptionsFragment, PhotoDetails photoDetails, String str, Continuation continuation) {
        super(2, continuation);
        this.fragment = photoOptionsFragment;
        this.details = photoDetails;
        this.targetPackage = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PhotoOptionsFragment photoOptionsFragment = this.fragment;
        PhotoDetails photoDetails = this.details;
        ShareImage shareImage = new ShareImage(photoOptionsFragment, photoDetails, this.targetPackage, continuation);
        shareImage.scope = obj;
        return shareImage;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShareImage) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.O(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        PhotoOptionsFragment photoOptionsFragment = this.fragment;
        PhotoDetails photoDetails = this.details;
        String str = this.targetPackage;
        Object outcome;
        try {
            // Each share copies into the cache's images folder. If FileProvider cannot map the
            // file, the IllegalArgumentException is caught and nothing is sent.
            File file = new File(photoOptionsFragment.X().getCacheDir().getAbsolutePath(), "images");
            if (!file.exists()) {
                file.mkdirs();
            }
            String substring = photoDetails.getLink().substring(dc.i_2.m0(photoDetails.getLink(), ".", 6) + 1);
            h8.p0_2.l(substring, "this as java.lang.String).substring(startIndex)");
            // createTempFile puts random digits between prefix and suffix, e.g.
            // com.example.photos123456742.jpg for ID 42, so repeat shares never overwrite each
            // other.
            File createTempFile = File.createTempFile("com.example.photos", photoDetails.getID() + "." + substring, file);
            String link;
            if (dc.i_2.w0(photoDetails.getLink(), "http")) {
                link = photoDetails.getLink();
            } else {
                Context X = photoOptionsFragment.X();
                int defaultValue = SettingsKt.DEFAULT_VALUE;
                link = "https://" + PreferenceManager.getDefaultSharedPreferences(X).getString("photo_host", "") + photoDetails.getLink();
            }
            x3.a_2 result = ((com.bumptech.glide.n_2) com.bumptech.glide.c_2.e(photoOptionsFragment).n().D(true)).T(dc.i_2.s0(link, "http:", "https:"));
            h8.p0_2.l(result, "load(...)");
            if (photoDetails.getWidth() > 0 && photoDetails.getHeight() > 0) {
                x3.a_2 resized = result.u(photoDetails.getWidth(), photoDetails.getHeight());
                h8.p0_2.l(resized, "override(...)");
                result = (com.bumptech.glide.n_2) resized;
            }
            File downloaded = (File) ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) result.v()).k(android.R.drawable.stat_notify_error)).V().get();
            h8.p0_2.k(downloaded);
            h8.p0_2.k(createTempFile);
            PhotoOptionsFragment.copyFile(photoOptionsFragment, downloaded, createTempFile);
            Uri uri;
            try {
                uri = FileProvider.c(photoOptionsFragment.X(), createTempFile);
            } catch (IllegalArgumentException e) {
                createTempFile.toString();
                e.printStackTrace();
                uri = null;
            }
            boolean shared = false;
            if (uri != null) {
                Intent intent = new Intent("android.intent.action.SEND");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
                // content URI.
                intent.addFlags(1);
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.STREAM", uri);
                // An empty targetPackage opens a chooser, and errors starting it are only printed.
                // In the targeted path, errors from e0 reach the outer catch and return FALSE.
                if (str.length() > 0) {
                    PackageManager packageManager = photoOptionsFragment.X().getPackageManager();
                    h8.p0_2.l(packageManager, "getPackageManager(...)");
                    Intent intent2;
                    try {
                        // If targetPackage is installed, the intent goes straight to it with no
                        // chooser.
                        packageManager.getPackageInfo(str, 0);
                        intent.setPackage(str);
                        intent2 = intent;
                    } catch (PackageManager.NameNotFoundException unused) {
                        // Facebook Lite is used when the main Facebook app is not installed.
                        if (h8.p0_2.b(str, "com.facebook.katana")) {
                            PackageManager packageManager2 = photoOptionsFragment.X().getPackageManager();
                            h8.p0_2.l(packageManager2, "getPackageManager(...)");
                            boolean liteInstalled;
                            try {
                                packageManager2.getPackageInfo("com.facebook.lite", 0);
                                liteInstalled = true;
                            } catch (PackageManager.NameNotFoundException unused2) {
                                liteInstalled = false;
                            }
                            if (liteInstalled) {
                                intent.setPackage("com.facebook.lite");
                                intent2 = intent;
                            } else {
                                intent2 = Intent.createChooser(intent, photoOptionsFragment.s(R.string.btn_share));
                            }
                        } else {
                            intent2 = Intent.createChooser(intent, photoOptionsFragment.s(R.string.btn_share));
                        }
                    }
                    photoOptionsFragment.e0(intent2);
                } else {
                    try {
                        photoOptionsFragment.e0(Intent.createChooser(intent, photoOptionsFragment.s(R.string.btn_share)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // true means an intent was started, not that the user completed the share.
                shared = true;
            }
            outcome = shared;
        } catch (Throwable th) {
            outcome = com.bumptech.glide.d_2.j(th);
        }
        // A failed outcome with a Throwable returns FALSE; otherwise the stored Boolean is
        // returned.
        boolean z = !(outcome instanceof jb.h_2);
        if (z) {
            return ((Boolean) outcome).booleanValue();
        }
        Throwable e = jb.i_2.a(outcome);
        if (e != null) {
            e.getMessage();
            return Boolean.FALSE;
        }
        return z;
    }
}
