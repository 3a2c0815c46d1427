package app.photos.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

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

public final class SaveImageToGallery extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final PhotoOptionsFragment fragment;
    public final PhotoDetails details;

    public SaveImageToGallery(PhotoOptionsFragment photoOptionsFragment, PhotoDetails photoDetails, Continuation continuation) {
        super(2, continuation);
        this.fragment = photoOptionsFragment;
        this.details = photoDetails;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveImageToGallery saveImageToGallery = new SaveImageToGallery(this.fragment, this.details, continuation);
        saveImageToGallery.scope = obj;
        return saveImageToGallery;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveImageToGallery) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        PhotoOptionsFragment photoOptionsFragment = this.fragment;
        PhotoDetails photoDetails = this.details;
        Object outcome;
        try {
            // Files go to Pictures/<app_name>. The mkdirs result is not checked, so a failure
            // surfaces later, when the copy fails.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + photoOptionsFragment.getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            // The extension follows the last dot of the link's last segment. With ID 42 and
            // extension jpg, the name is 42.jpg and the MIME type is image/jpg.
            String substring = photoDetails.getLink().substring(Math.max(photoDetails.getLink().lastIndexOf("."), photoDetails.getLink().lastIndexOf("/")) + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            String str = photoDetails.getID() + "." + substring;
            File file2 = new File(file, str);
            // An existing file counts as success with no download, on every API level, even though
            // API 29+ saves through the media store.
            if (file2.exists()) {
                return Boolean.TRUE;
            }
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
            // The download size is forced only when both dimensions are positive; otherwise no
            // size is set.
            if (photoDetails.getWidth() > 0 && photoDetails.getHeight() > 0) {
                BaseRequestOptions resized = result.override(photoDetails.getWidth(), photoDetails.getHeight());
                Intrinsics.checkNotNullExpressionValue(resized, "override(...)");
                result = (RequestBuilder) resized;
            }
            File downloaded = (File) ((RequestBuilder) ((RequestBuilder) result.dontTransform()).error(android.R.drawable.stat_notify_error)).submit().get();
            // Android 10+ saves through the media store; older versions copy the file and request a media scan.
            if (Build.VERSION.SDK_INT >= 29) {
                Context context = photoOptionsFragment.requireContext();
                Intrinsics.checkNotNull(downloaded);
                Uri a2 = photoOptionsFragment.saveImageToGallery(context, downloaded, "image/".concat(substring), str);
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(a2);
                // On API 29+ the scan broadcast is skipped while N is true. The pre-29 branch
                // broadcasts whenever a context is available.
                if (!photoOptionsFragment.isDetached()) {
                    Context m = photoOptionsFragment.getContext();
                    if (m != null) {
                        m.sendBroadcast(intent);
                    }
                }
            } else {
                Intrinsics.checkNotNull(downloaded);
                photoOptionsFragment.copyFile(downloaded, file2);
                String absolutePath = file2.getAbsolutePath();
                if (absolutePath != null) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri uri = Uri.fromFile(new File(absolutePath));
                    Intrinsics.checkNotNullExpressionValue(uri, "fromFile(...)");
                    intent.setData(uri);
                    Context m = photoOptionsFragment.getContext();
                    if (m != null) {
                        m.sendBroadcast(intent);
                    }
                }
            }
            outcome = Boolean.TRUE;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        boolean z = !(outcome instanceof Result.Failure);
        if (z) {
            return ((Boolean) outcome).booleanValue();
        }
        Throwable e = ((Result.Failure) outcome).exception;
        if (e != null) {
            e.getMessage();
            return Boolean.FALSE;
        }
        // This is reached only for a failed outcome with no Throwable, where z is already false.
        return z;
    }
}
