/*
 * Coroutine body that downloads a photo with Glide, copies it into a temp file under the cache's
 * images folder, and hands a FileProvider content URI back to the calling activity. The download
 * and the copy run inside one try, so any throwable becomes a Kotlin failure result, which the
 * tail maps to false. create stores the scope and invoke runs the body with Unit; the body blocks
 * on the Glide future rather than suspending.
 */
package app.photos.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.brasatia.photos.data.PhotoDetails;


import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;


import java.io.File;

/**
 * Downloads the photo into a temp file in the cache's "images" folder. It returns a content URI
 * for the file as the activity result and finishes the activity. The value is true when that result
 * was set and false otherwise.
 */
public final class SharePhotoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PhotoDetails details;
    public final PhotoOptionsFragment fragment;
    public Object scope;

    public SharePhotoCoroutine(PhotoOptionsFragment fragment, PhotoDetails photoDetails, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.details = photoDetails;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SharePhotoCoroutine coroutine = new SharePhotoCoroutine(fragment, details, completion);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SharePhotoCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        PhotoOptionsFragment fragment = this.fragment;
        ResultKt.throwOnFailure($result);
        PhotoDetails details = this.details;
        Object outcome;
        try {
            File imageFolder = new File(fragment.requireContext().getCacheDir().getAbsolutePath(), "images");
            // If mkdirs cannot create the folder, createTempFile below throws and the outer catch
            // turns that into false.
            if (!imageFolder.exists()) {
                imageFolder.mkdirs();
            }
            // The extension is whatever follows the last "." of the last path segment, so
            // ".../cat.jpg" gives "jpg" and ".../cat" gives "cat".
            String extension = details.getLink().substring(Math.max(details.getLink().lastIndexOf("."), details.getLink().lastIndexOf("/")) + 1);
            Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
            // The temp name starts with the fixed prefix and ends with the photo ID and extension,
            // so ID 7 and extension jpg give a name ending in 7.jpg.
            File tempFile = File.createTempFile("com.example.photos", details.getID() + "." + extension, imageFolder);
            String link;
            if (details.getLink().startsWith("http")) {
                link = details.getLink();
            } else {
                Context context = fragment.requireContext();
                link = "https://" + PreferenceManager.getDefaultSharedPreferences(context).getString("photo_host", "")
                        + details.getLink();
            }
            RequestBuilder request = Glide.with(fragment).asFile().load(link.replace("http:", "https:"));
            Intrinsics.checkNotNullExpressionValue(request, "load(...)");
            // The size override applies only when both dimensions are positive; a zero or negative
            // width or height keeps Glide's own size.
            if (details.getWidth() > 0 && details.getHeight() > 0) {
                BaseRequestOptions resized = request.override(details.getWidth(), details.getHeight());
                Intrinsics.checkNotNullExpressionValue(resized, "override(...)");
                request = (RequestBuilder) resized;
            }
            // Download the image synchronously into Glide's cache
            File downloaded = (File) ((RequestBuilder) ((RequestBuilder) request.dontTransform())
                    .error(android.R.drawable.stat_notify_error)).submit().get();
            Intrinsics.checkNotNull(downloaded);
            Intrinsics.checkNotNull(tempFile);
            fragment.copyFile(downloaded, tempFile);

            Uri photoUri;
            try {
                // The authority is the package name plus .provider; getUriForFile throws
                // IllegalArgumentException when the file lies outside the provider's configured
                // paths, and that case yields false.
                photoUri = FileProvider.getUriForFile(fragment.requireContext(), fragment.requireContext().getPackageName() + ".provider", tempFile);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                photoUri = null;
            }

            boolean resultSet;
            if (photoUri == null) {
                resultSet = false;
            } else {
                try {
                    Intent intent = new Intent();
                    // The receiving app can read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type comes from the content resolver for the new URI.
                    intent.setDataAndType(photoUri, fragment.requireActivity().getContentResolver().getType(photoUri));
                    fragment.requireActivity().setResult(Activity.RESULT_OK, intent);
                    fragment.requireActivity().finish();
                    resultSet = true;
                } catch (Exception e) {
                    resultSet = false;
                }
            }
            outcome = resultSet;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        // On the non-failure path the activity is finished again, whether or not a result was set,
        // and the Boolean is returned.
        boolean succeeded = !(outcome instanceof Result.Failure);
        if (succeeded) {
            boolean value = (Boolean) outcome;
            fragment.requireActivity().finish();
            return value;
        }
        // Every failure path returns false.
        Throwable exceptionOrNull = ((Result.Failure) outcome).exception;
        if (exceptionOrNull != null) {
            return Boolean.FALSE;
        }
        return succeeded;
    }
}
