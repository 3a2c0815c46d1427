/*
 * Downloads a photo with Glide into a temporary file in the app cache and shares it through an
 * ACTION_SEND intent. It returns true once an intent has been started or handed to a chooser, and
 * false when anything throws. A FileProvider content URI wraps the temporary file; when none can
 * be made, nothing is shared and the result is false. An optional target package picks the
 * receiving app, falling back to another package or a chooser. The Glide call blocks, so this must
 * run off the main thread.
 */
package app.photos.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.brasatia.photos.R;
import com.brasatia.photos.data.PhotoDetails;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import kotlin.Result;

import java.io.File;

public final class ShareImage extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the scope passed to create; nothing here reads it back.
     */
    public Object scope;
    public final PhotoOptionsFragment fragment;
    public final PhotoDetails details;
    public final String targetPackage;

    public ShareImage(PhotoOptionsFragment photoOptionsFragment, PhotoDetails photoDetails, String targetPackage, Continuation continuation) {
        super(2, continuation);
        this.fragment = photoOptionsFragment;
        this.details = photoDetails;
        this.targetPackage = targetPackage;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ShareImage shareImage = new ShareImage(this.fragment, this.details, this.targetPackage, continuation);
        shareImage.scope = value;
        return shareImage;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShareImage) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        PhotoOptionsFragment photoOptionsFragment = this.fragment;
        PhotoDetails photoDetails = this.details;
        String targetPackage = this.targetPackage;
        Object outcome;
        try {
            // Files go under cache/images, which the FileProvider configuration must cover for
            // getUriForFile to succeed.
            File folder = new File(photoOptionsFragment.requireContext().getCacheDir().getAbsolutePath(), "images");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String extension = photoDetails.getLink().substring(Math.max(photoDetails.getLink().lastIndexOf("."), photoDetails.getLink().lastIndexOf("/")) + 1);
            Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
            // createTempFile puts random characters between the fixed prefix and the
            // ID-plus-extension suffix, so each share makes a new file even for the same photo;
            // with ID 42 and extension png, the name ends in 42.png.
            File tempFile = File.createTempFile("com.example.photos", photoDetails.getID() + "." + extension, folder);
            String link;
            if (photoDetails.getLink().startsWith("http")) {
                link = photoDetails.getLink();
            } else {
                Context context = photoOptionsFragment.requireContext();
                link = "https://" + PreferenceManager.getDefaultSharedPreferences(context).getString("photo_host", "") + photoDetails.getLink();
            }
            RequestBuilder request = Glide.with(photoOptionsFragment).asFile().skipMemoryCache(true).load(link.replace("http:", "https:"));
            Intrinsics.checkNotNullExpressionValue(request, "load(...)");
            if (photoDetails.getWidth() > 0 && photoDetails.getHeight() > 0) {
                BaseRequestOptions resized = request.override(photoDetails.getWidth(), photoDetails.getHeight());
                Intrinsics.checkNotNullExpressionValue(resized, "override(...)");
                request = (RequestBuilder) resized;
            }
            // A failed download throws from get() and becomes FALSE through the outer catch.
            File downloaded = (File) ((RequestBuilder) ((RequestBuilder) request.dontTransform()).error(android.R.drawable.stat_notify_error)).submit().get();
            Intrinsics.checkNotNull(downloaded);
            Intrinsics.checkNotNull(tempFile);
            photoOptionsFragment.copyFile(downloaded, tempFile);
            Uri uri;
            try {
                // The authority is the app's package name plus .provider; an unknown authority or
                // a file outside the provider's paths raises IllegalArgumentException, which
                // leaves uri null and the result false.
                uri = FileProvider.getUriForFile(photoOptionsFragment.requireContext(), photoOptionsFragment.requireContext().getPackageName() + ".provider", tempFile);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                uri = null;
            }
            // shared becomes true after an intent start, and also when the chooser fails to start,
            // because that error is swallowed before this flag is set.
            boolean shared = false;
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Lets the receiving app read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // An empty targetPackage opens a chooser, and errors starting it are only printed.
                // In the targeted path, errors from startActivity reach the outer catch and return
                // FALSE.
                if (targetPackage.length() > 0) {
                    PackageManager packageManager = photoOptionsFragment.requireContext().getPackageManager();
                    Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
                    Intent shareIntent;
                    try {
                        // A NameNotFoundException from getPackageInfo means the target is not
                        // installed; when it is found, the intent goes straight to that package
                        // with no chooser.
                        packageManager.getPackageInfo(targetPackage, 0);
                        intent.setPackage(targetPackage);
                        shareIntent = intent;
                    } catch (PackageManager.NameNotFoundException unused) {
                        // Facebook Lite is used when the main Facebook app is not installed.
                        if (Intrinsics.areEqual(targetPackage, "com.facebook.katana")) {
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
                                shareIntent = intent;
                            } else {
                                shareIntent = Intent.createChooser(intent, photoOptionsFragment.getString(R.string.btn_share));
                            }
                        } else {
                            // Any other target that is not installed falls back to a chooser
                            // titled with btn_share.
                            shareIntent = Intent.createChooser(intent, photoOptionsFragment.getString(R.string.btn_share));
                        }
                    }
                    photoOptionsFragment.startActivity(shareIntent);
                } else {
                    try {
                        photoOptionsFragment.startActivity(Intent.createChooser(intent, photoOptionsFragment.getString(R.string.btn_share)));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                shared = true;
            }
            outcome = shared;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        // Any Throwable caught above becomes FALSE here; only a successful outcome returns the
        // shared flag.
        boolean succeeded = !(outcome instanceof Result.Failure);
        if (succeeded) {
            return ((Boolean) outcome).booleanValue();
        }
        Throwable e = ((Result.Failure) outcome).exception;
        if (e != null) {
            return Boolean.FALSE;
        }
        return succeeded;
    }
}
