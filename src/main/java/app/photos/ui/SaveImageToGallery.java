/*
 * Downloads a photo through Glide and saves it under a Pictures subfolder named after the app,
 * answering true on success and false on any thrown error. It builds the file name from the
 * photo's ID and link and returns early if that file already exists. Relative links are resolved
 * against a host stored in shared preferences. The file then goes either to the fragment's
 * saveImageToGallery on API 29 and up or to copyFile plus a scan broadcast. The Glide call blocks
 * on get(), so this must run off the main thread.
 */
package app.photos.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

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

public final class SaveImageToGallery extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the scope passed to create; invokeSuspend does not read it.
     */
    public Object scope;
    public final PhotoOptionsFragment fragment;
    public final PhotoDetails details;

    public SaveImageToGallery(PhotoOptionsFragment photoOptionsFragment, PhotoDetails photoDetails, Continuation continuation) {
        super(2, continuation);
        this.fragment = photoOptionsFragment;
        this.details = photoDetails;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SaveImageToGallery saveImageToGallery = new SaveImageToGallery(this.fragment, this.details, continuation);
        saveImageToGallery.scope = value;
        return saveImageToGallery;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveImageToGallery) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        PhotoOptionsFragment photoOptionsFragment = this.fragment;
        PhotoDetails photoDetails = this.details;
        Object outcome;
        try {
            // The folder is the app_name string under the public Pictures directory of external
            // storage.
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + photoOptionsFragment.getString(R.string.app_name));
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The extension follows the last dot of the link's last segment. With ID 42 and
            // extension jpg, the name is 42.jpg and the MIME type is image/jpg.
            String extension = photoDetails.getLink().substring(Math.max(photoDetails.getLink().lastIndexOf("."), photoDetails.getLink().lastIndexOf("/")) + 1);
            Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).substring(startIndex)");
            // When the last slash follows the last dot, as in a/b.c/photo, the whole final segment
            // photo becomes the extension, so ID 42 gives 42.photo.
            String fileName = photoDetails.getID() + "." + extension;
            File target = new File(folder, fileName);
            // An existing file with the same name counts as already saved, so nothing is
            // downloaded and true is returned.
            if (target.exists()) {
                return Boolean.TRUE;
            }
            String link;
            if (photoDetails.getLink().startsWith("http")) {
                link = photoDetails.getLink();
            } else {
                Context context = photoOptionsFragment.requireContext();
                link = "https://" + PreferenceManager.getDefaultSharedPreferences(context).getString("photo_host", "") + photoDetails.getLink();
            }
            // Every occurrence of http: in the link becomes https:, and Glide's memory cache is
            // skipped for this request.
            RequestBuilder request = Glide.with(photoOptionsFragment).asFile().skipMemoryCache(true).load(link.replace("http:", "https:"));
            Intrinsics.checkNotNullExpressionValue(request, "load(...)");
            // The request is resized only when both dimensions are positive; a zero or negative
            // width or height leaves Glide's default size.
            if (photoDetails.getWidth() > 0 && photoDetails.getHeight() > 0) {
                BaseRequestOptions resized = request.override(photoDetails.getWidth(), photoDetails.getHeight());
                Intrinsics.checkNotNullExpressionValue(resized, "override(...)");
                request = (RequestBuilder) resized;
            }
            // get() blocks until Glide finishes; a failed load throws from here and becomes a
            // false result through the outer catch.
            File downloaded = (File) ((RequestBuilder) ((RequestBuilder) request.dontTransform()).error(android.R.drawable.stat_notify_error)).submit().get();
            // Android 10+ saves through the media store; older versions copy the file and request a media scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Context context = photoOptionsFragment.requireContext();
                Intrinsics.checkNotNull(downloaded);
                // The MIME type is image/ plus the derived extension, so the extension photo from
                // the example above gives image/photo.
                Uri uri = photoOptionsFragment.saveImageToGallery(context, downloaded, "image/".concat(extension), fileName);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                // On API 29+ the scan broadcast is skipped while the fragment is detached. The
                // pre-29 branch broadcasts whenever a context is available.
                if (!photoOptionsFragment.isDetached()) {
                    Context sender = photoOptionsFragment.getContext();
                    if (sender != null) {
                        sender.sendBroadcast(intent);
                    }
                }
            } else {
                Intrinsics.checkNotNull(downloaded);
                photoOptionsFragment.copyFile(downloaded, target);
                String absolutePath = target.getAbsolutePath();
                if (absolutePath != null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(absolutePath));
                    Intrinsics.checkNotNullExpressionValue(uri, "fromFile(...)");
                    intent.setData(uri);
                    Context sender = photoOptionsFragment.getContext();
                    if (sender != null) {
                        sender.sendBroadcast(intent);
                    }
                }
            }
            outcome = Boolean.TRUE;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        // Every Throwable caught above, including ones from the folder and name steps, arrives
        // here as a Result.Failure and is turned into FALSE below.
        boolean succeeded = !(outcome instanceof Result.Failure);
        if (succeeded) {
            return ((Boolean) outcome).booleanValue();
        }
        Throwable e = ((Result.Failure) outcome).exception;
        if (e != null) {
            return Boolean.FALSE;
        }
        // This is reached only for a failed outcome with no Throwable, where succeeded is already
        // false.
        return succeeded;
    }
}
