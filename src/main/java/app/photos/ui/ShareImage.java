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
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import kotlin.Result;

import java.io.File;

public final class ShareImage extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        PhotoOptionsFragment photoOptionsFragment = this.fragment;
        PhotoDetails photoDetails = this.details;
        String str = this.targetPackage;
        Object outcome;
        try {
            // Each share copies into the cache's images folder. If FileProvider cannot map the
            // file, the IllegalArgumentException is caught and nothing is sent.
            File file = new File(photoOptionsFragment.requireContext().getCacheDir().getAbsolutePath(), "images");
            if (!file.exists()) {
                file.mkdirs();
            }
            String substring = photoDetails.getLink().substring(Math.max(photoDetails.getLink().lastIndexOf("."), photoDetails.getLink().lastIndexOf("/")) + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            // createTempFile puts random digits between prefix and suffix, e.g.
            // com.example.photos123456742.jpg for ID 42, so repeat shares never overwrite each
            // other.
            File createTempFile = File.createTempFile("com.example.photos", photoDetails.getID() + "." + substring, file);
            String link;
            if (photoDetails.getLink().startsWith("http")) {
                link = photoDetails.getLink();
            } else {
                Context X = photoOptionsFragment.requireContext();
                int defaultValue = SettingsKt.DEFAULT_VALUE;
                link = "https://" + PreferenceManager.getDefaultSharedPreferences(X).getString("photo_host", "") + photoDetails.getLink();
            }
            RequestBuilder result = ((RequestBuilder) Glide.with(photoOptionsFragment).asFile().skipMemoryCache(true)).load(link.replace("http:", "https:"));
            Intrinsics.checkNotNullExpressionValue(result, "load(...)");
            if (photoDetails.getWidth() > 0 && photoDetails.getHeight() > 0) {
                BaseRequestOptions resized = result.override(photoDetails.getWidth(), photoDetails.getHeight());
                Intrinsics.checkNotNullExpressionValue(resized, "override(...)");
                result = (RequestBuilder) resized;
            }
            File downloaded = (File) ((RequestBuilder) ((RequestBuilder) result.dontTransform()).error(android.R.drawable.stat_notify_error)).submit().get();
            Intrinsics.checkNotNull(downloaded);
            Intrinsics.checkNotNull(createTempFile);
            photoOptionsFragment.copyFile(downloaded, createTempFile);
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(photoOptionsFragment.requireContext(), photoOptionsFragment.requireContext().getPackageName() + ".provider", createTempFile);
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
                    PackageManager packageManager = photoOptionsFragment.requireContext().getPackageManager();
                    Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
                    Intent intent2;
                    try {
                        // If targetPackage is installed, the intent goes straight to it with no
                        // chooser.
                        packageManager.getPackageInfo(str, 0);
                        intent.setPackage(str);
                        intent2 = intent;
                    } catch (PackageManager.NameNotFoundException unused) {
                        // Facebook Lite is used when the main Facebook app is not installed.
                        if (Intrinsics.areEqual(str, "com.facebook.katana")) {
                            PackageManager packageManager2 = photoOptionsFragment.requireContext().getPackageManager();
                            Intrinsics.checkNotNullExpressionValue(packageManager2, "getPackageManager(...)");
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
                                intent2 = Intent.createChooser(intent, photoOptionsFragment.getString(R.string.btn_share));
                            }
                        } else {
                            intent2 = Intent.createChooser(intent, photoOptionsFragment.getString(R.string.btn_share));
                        }
                    }
                    photoOptionsFragment.startActivity(intent2);
                } else {
                    try {
                        photoOptionsFragment.startActivity(Intent.createChooser(intent, photoOptionsFragment.getString(R.string.btn_share)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // true means an intent was started, not that the user completed the share.
                shared = true;
            }
            outcome = shared;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        // A failed outcome with a Throwable returns FALSE; otherwise the stored Boolean is
        // returned.
        boolean z = !(outcome instanceof Result.Failure);
        if (z) {
            return ((Boolean) outcome).booleanValue();
        }
        Throwable e = ((Result.Failure) outcome).exception;
        if (e != null) {
            e.getMessage();
            return Boolean.FALSE;
        }
        return z;
    }
}
