/*
 * Multi-role callback object: the int type picks a role, and the two untyped fields delegate and
 * data hold whatever that role works on. Each method casts those fields to the types its role
 * expects, so it only works on an instance built for the matching role; a mismatch ends in
 * ClassCastException. Some roles need calls in order: acquireCrossProcessLock then unlockFile;
 * getOrAddEntryList fills the bucket lists that getResourceClasses reads; a lock must be held
 * before releaseLock. construct, then and toString switch on type, and each role is set up by its
 * own constructor.
 */
package app.work3;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedImageDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import ads.ResultListener;

import androidx.lifecycle.p0_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import callbacks.Callback;

import cancel.OnCancelListener;

import charsets.Charsets;

import checks.Preconditions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.android.gms.internal.ads.zzane;
import com.google.android.gms.internal.ads.zzanj;
import com.google.android.gms.internal.ads.zzcbn;
import com.google.android.gms.internal.measurement.zzda;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import content.ContextHelper;

import converter.Converter;

import crashlytics.FileStore;

import database.Database;

import decode.HeaderDecodedListener;

import deferred.Deferred;

import diskcache.WriteLock;
import diskcache.WriteLockPool;

import engine.CacheStrategy;
import engine.SourceGenerator;

import fontcompat.FontCallback;

import fonts.TypefaceResult;
import fonts.TypefaceRunnable;

import fragment.FragmentManager;

import handlers.TaggedHandler;

import http.BomAwareReader;
import http.MediaType;
import http.ResponseBody;

import io.BufferedSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import jobs.CancellableJob;

import json.JsonIOException;
import json.TypeAdapter;

import jsonstream.JsonReader;

import layout.RelativePadding;

import load.DataSource;
import load.Options;

import loader.LoadData;
import loader.ModelLoaderFactory;

import manager.LifecycleAdapter;
import manager.LifecycleRemovalListener;
import manager.RequestManagerFactory;

import material.InsetsCallback;

import measurement.EventInterceptor;
import measurement.MeasurementComponent;
import measurement.MeasurementHub;
import measurement.MeasurementLogger;

import messaging.DirectExecutor;
import messaging.ResultExtractor;
import messaging.Rpc;

import objects.ObjectChecks;

import preference.PreferenceAdapter;
import preference.PreferenceListener;

import providers.OptionalProvider;

import reflect.ObjectConstructor;
import reflect.UnsafeAllocator;

import registry.DecoderEntry;

import resource.AnimatedResource;

import runnables.ResultRunnable;

import threads.ThreadChecks;

import viewcompat.OnApplyInsetsListener;
import viewcompat.WindowInsetsWrapper;

public final class WorkCallbacks implements PreferenceListener, OnCancelListener, DataFetcher.DataCallback, zzane, Callback,
        Continuation, EventInterceptor, OnApplyInsetsListener, ObjectConstructor, Converter {
    // Chosen by the constructor; selects what the shared members do.
    public int type;
    /**
     * Role-specific payload; its runtime type depends on which constructor ran.
     */
    public Object delegate;
    /**
     * Second role-specific payload, paired with delegate.
     */
    public Object data;

    public WorkCallbacks(int type) {
        this.type = type;
        // Type 11 gets an ordered bucket list plus a bucket-to-entries map for getOrAddEntryList
        // and getResourceClasses, type 12 leaves both fields null, type 19 gets two Rects, and any
        // other type gets the key-to-WriteLock map and pool that releaseLock uses.
        if (type != 11) {
            if (type != 12) {
                if (type != 19) {
                    this.delegate = new HashMap<>();
                    this.data = new WriteLockPool(0);
                    return;
                }
                this.delegate = new Rect();
                this.data = new Rect();
                return;
            }
            return;
        }
        this.delegate = new ArrayList<>();
        this.data = new HashMap<>();
    }

    public WorkCallbacks(int type,Object delegate,Object data) {
        this.type      = type;
        this.delegate  = delegate;
        this.data      = data;
    }


    /**
     * Creates or opens generatefid.lock in the app's files directory and blocks in channel.lock()
     * until this process holds an exclusive lock on it. On success it returns a type-25 instance
     * holding the channel and lock, which unlockFile later releases. On any IOException, Error or
     * OverlappingFileLockException it logs, undoes whatever part was obtained and returns null, so
     * callers must handle a null result.
     */
    public static WorkCallbacks acquireCrossProcessLock(Context context) {
        FileChannel channel      = null;
        FileLock    crossProcess = null;
        try {
            var      lockFile               = new File(context.getFilesDir(),"generatefid.lock");
            var      randomAccessFile= new RandomAccessFile(lockFile,"rw");
            channel                  = randomAccessFile.getChannel();
            crossProcess             = channel.lock();
            return new WorkCallbacks(25,channel,crossProcess);
        }
        catch (IOException | Error | OverlappingFileLockException ex){
            Log.e("CrossProcessLock","encountered error while creating and acquiring the lock, ignoring",ex);
        }
        // crossProcess is only non-null if lock() succeeded, so a failure inside lock() skips this
        // and only the channel is closed.
        if (crossProcess != null) {
            try {
                crossProcess.release();
            }
            catch (IOException ex){
                //ignored
            }
        }
        if (channel != null) {
            try {
                channel.close();
            }
            catch (IOException ex){
                //ignored
            }
        }
        return null;
    }

    /**
     * The HeaderDecodedListener receives the target width, height and options during decoding; a
     * source that decodes to any drawable other than an AnimatedImageDrawable fails with
     * IOException instead of returning a static image.
     */
    public static AnimatedResource decodeAnimatedImage(ImageDecoder.Source source,int width, int height,Options options) throws IOException {
        var drawable = ImageDecoder.decodeDrawable(source,new HeaderDecodedListener(width,height,options));
        if (!(drawable instanceof final AnimatedImageDrawable animatedImageDrawable)) {
            throw new IOException("Received unexpected drawable type for animated image, failing: " + drawable);
        }
        return new AnimatedResource(animatedImageDrawable,2);
    }



    @Override
    public void onPreferenceChange(Preference preference) {
        // group.B is called with Integer.MAX_VALUE before the sync is scheduled.
        var group      = (PreferenceGroup) this.delegate;
        group.B(Integer.MAX_VALUE);
        var         adapter      = (PreferenceAdapter) this.data;
        var         handler      = adapter.handler;
        var runnable     = adapter.syncRunnable;
        // Removing any pending sync before posting means several changes within one handler turn
        // leave only one queued run of syncRunnable.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Appends a "key=value" entry for toString; for example add(3, "count") stores "count=3".
     */
    public void add(Object object, String key) {
        var         list    = (List<String>) this.delegate;
        list.add(key+"="+object);
    }

    public void                  createMarkerFile() {
        try {
            var fileStore = (FileStore) this.data;
            // The marker is an empty file named by delegate inside the store's files directory;
            // createNewFile returns false for an existing file and that result is ignored, so an
            // existing marker is not an error.
            new File((File) fileStore.filesDir, (String) this.delegate).createNewFile();
        }
        catch (IOException exception){
            Log.e("FirebaseCrashlytics","Error creating marker: " + this.delegate,exception);
        }
    }

    /**
     * Synchronized on this instance, so concurrent builds through the factory are serialized.
     */
    public synchronized ArrayList getHandler(Class type) {
        var    factory  = (ModelLoaderFactory) this.delegate;
        return factory.build(type);
    }

    /**
     * The bucket name is recorded once, in first-use order, and that order is the order
     * getResourceClasses searches. The returned list is the one stored in the map, so entries
     * added to it by the caller are seen by later lookups.
     */
    public synchronized List getOrAddEntryList(String bucket) {
        if (!((List) this.delegate).contains(bucket)) {
            ((List) this.delegate).add(bucket);
        }
        List entries = (List) ((Map) this.data).get(bucket);
        if (entries == null) {
            entries = new ArrayList<>();
            ((Map) this.data).put(bucket, entries);
        }
        return entries;
    }

    /**
     * Keeps one RequestManager per lifecycle in the delegate map and must run on the main thread.
     * A new manager gets a LifecycleRemovalListener registered for its lifecycle and is started at
     * once only when isParentVisible is true; a cached manager is returned as is, without being
     * started again.
     */
    public RequestManager getOrCreateRequestManager(Context context, Glide glide, androidx.lifecycle.Lifecycle lifecycle,
            FragmentManager childFragmentManager, boolean isParentVisible) {
        ThreadChecks.assertMainThread();
        ThreadChecks.assertMainThread();
        RequestManager requestManager = (RequestManager) ((Map) this.delegate).get(lifecycle);
        if (requestManager == null) {
            LifecycleAdapter lifecycleAdapter = new LifecycleAdapter(lifecycle);
            requestManager = ((RequestManagerFactory) this.data).build(glide, lifecycleAdapter, new CallbackAdapter(this, childFragmentManager, 12), context);
            ((Map) this.delegate).put(lifecycle, requestManager);
            lifecycleAdapter.addListener(new LifecycleRemovalListener(this, lifecycle));
            if (isParentVisible) {
                requestManager.onStart();
            }
        }
        return requestManager;
    }

    @Override
    public void onLoadFailed(Exception exception) {
        var        decodeJob = (SourceGenerator) this.data;
        var        loadData         = (LoadData) this.delegate;
        var        current   = decodeJob.loadData;
        // The identity check against the generator's current load drops failures from a load that
        // is no longer the active one.
        if (current != null && current == loadData) {
            var callback      = decodeJob.callback;
            var                 originalKey     = decodeJob.originalKey;
            DataFetcher dataFetcher= loadData.fetcher;
            callback.onDataFetcherFailed(originalKey, exception, dataFetcher, dataFetcher.getDataSource());
        }
    }

    @Override
    public void cancel() {
        ((CancellableJob) this.delegate).cancel();
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        var        listener = (InsetsCallback) this.delegate;
        var local    =(RelativePadding) this.data;
        // A fresh copy is handed to the listener, so the stored initial padding is not changed by
        // the listener and is the same on every inset pass.
        var        data     = new RelativePadding(0,0);
        data.start = local.start;
        data.top = local.top;
        data.end = local.end;
        data.bottom = local.bottom;
        return listener.onApplyInsets(view, insets, data);
    }

    @Override
    public Object convert(Object value) {
        var        body   = (ResponseBody) value;
        BomAwareReader reader = body.reader;
        // The reader is cached on the body, so a second conversion of the same body reuses it
        // rather than wrapping the source again.
        if (reader == null) {
            BufferedSource source = body.source();
            MediaType mediaType = body.contentType();
            Charset charset;
            // Uses the content type's charset when it declares one, otherwise UTF-8; a body with
            // no content type at all also reads as UTF-8.
            if (mediaType == null || (charset = mediaType.charset(Charsets.UTF_8)) == null) {
                charset = Charsets.UTF_8;
            }
            reader = new BomAwareReader(source, charset);
            body.reader = reader;
        }
        var jsonReader = new JsonReader(reader);
        // Strict parsing: the adapter is not allowed lenient JSON.
        jsonReader.lenient = false;
        Object result;
        try {
            result = ((TypeAdapter) this.data).read(jsonReader);
            // 10 marks the end of the document
            if (jsonReader.peek() != 10) {
                // Trailing data after the first value, such as a second object, makes the whole
                // conversion fail instead of being ignored.
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether reading succeeds or throws.
            body.close();
        }
        return result;
    }

    @Override
    public void  onDataReady(Object loaded) {
        var        decodeJob = (SourceGenerator) this.data;
        var        loadData         = (LoadData) this.delegate;
        var        current   = decodeJob.loadData;
        // As in onLoadFailed, results from a load that is no longer the generator's current one
        // are ignored.
        if (current != null && current == loadData) {
            var cacheStrategy= decodeJob.helper.diskCacheStrategy;
            if (loaded != null) {
                var dataSource = loadData.fetcher.getDataSource();
                // Decides whether the fetched data is first written to the disk cache: kind 1
                // never caches; kind 2 caches anything not already from the disk or memory cache;
                // any other kind caches only REMOTE data. Caching stores the data on the generator
                // and calls reschedule instead of delivering it. For example, with kind 2 and a
                // REMOTE source the data goes to dataToCache, while with kind 1 it falls through
                // to onDataFetcherReady. Null data is never cached and is delivered directly.
                switch (((CacheStrategy) cacheStrategy).kind){
                    case 1->{
                    }
                    case 2->{
                        if (dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE) {
                            decodeJob.dataToCache = loaded;
                            decodeJob.callback.reschedule();
                            return;
                        }
                    }
                    default->{
                        if (dataSource == DataSource.REMOTE) {
                            decodeJob.dataToCache = loaded;
                            decodeJob.callback.reschedule();
                            return;
                        }
                    }
                }
            }
            var callback         = decodeJob.callback;
            var key       = loadData.sourceKey;
            var fetcher  = loadData.fetcher;
            // The callback receives the load's own source key plus the generator's original key.
            callback.onDataFetcherReady(key, loaded,fetcher,fetcher.getDataSource(),decodeJob.originalKey);
        }
    }

    @Override
    public Object construct() {
        // Type 26 allocates the class held in delegate without running any of its constructors;
        // any other type holds an error message in delegate and throws it as a JsonIOException.
        return switch (this.type){
            case 26 -> {
                try {
                    yield UnsafeAllocator.INSTANCE.newInstance((Class) this.delegate);
                }
                catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + (Class) this.delegate + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            }
            default -> throw new JsonIOException((String)this.delegate);
        };
    }

    /**
     * Walks buckets in registration order and collects each entry's resource class when the entry
     * accepts dataClass (its dataClass is the same as or a supertype of it) and that resource
     * class is assignable to resourceClass. A class already in the list is not added twice. For
     * example, an entry InputStream to Bitmap matches a query for FileInputStream and Object and
     * adds Bitmap. Buckets with no entry list are skipped.
     */
    public synchronized ArrayList getResourceClasses(Class dataClass, Class resourceClass) {
        ArrayList list = new ArrayList<>();
        for (String bucket : (List<String>) this.delegate) {
            List entries = (List) ((Map) this.data).get(bucket);
            if (entries == null) {
                continue;
            }
            for (DecoderEntry entry : (List<DecoderEntry>) entries) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !list.contains(entry.resourceClass)) {
                    list.add(entry.resourceClass);
                }
            }
        }
        return list;
    }

    /**
     * Forwards the event to delegate.zza; a RemoteException is logged as a warning through the
     * hub's logger when a hub exists, and dropped silently when it does not.
     */
    public void interceptEvent(String origin, String name, Bundle bundle, long timestamp) {
        try {
            ((zzda) this.delegate).zza(origin, name, bundle, timestamp);
        }
        catch (RemoteException exception){
            MeasurementHub hub = ((AppMeasurementDynamiteService) this.data).a;
            if (hub != null) {
                MeasurementLogger logger = hub.logger;
                MeasurementHub.checkInitialized(logger);
                logger.warning.log("Event interceptor threw exception", exception);
            }
        }
    }

    /**
     * The stored intent is modified in place, so each call replaces the data URI left by the
     * previous one before the activity is started with the stored options bundle.
     */
    public void launchUrl(Context context, Uri uri) {
        ((Intent) this.delegate).setData(uri);
        ContextHelper.startActivity(context, (Intent) this.delegate, (Bundle) this.data);
    }

    /**
     * Reference-counted release: the count is lowered under this instance's monitor, and when it
     * reaches zero the lock leaves the map and goes back to the pool. For example, a count of 2
     * drops to 1 and the lock stays mapped; the next release drops it to 0 and removes it. A key
     * with no lock fails checkNotNull, and a count below 1 throws IllegalStateException.
     */
    public void releaseLock(String safeKey) {
        WriteLock lock;
        synchronized (this) {
            var map= (Map<String, WriteLock>) this.delegate;
            lock = map.get(safeKey);
            Preconditions.checkNotNull(lock);
            int        interestedThreads = lock.interestedThreads;
            if (interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + lock.interestedThreads);
            }
            lock.interestedThreads = interestedThreads - 1;
            if (lock.interestedThreads == 0) {
                WriteLock removed = map.remove(safeKey);
                var         pool  = (WriteLockPool) this.data;
                // The removed object must be the one just decremented; anything else means the map
                // was changed for this key and the release stops with an exception.
                if (!removed.equals(lock)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                pool.offer(removed);
            }
        }
        // The underlying lock is unlocked after the synchronized block ends, so this instance's
        // monitor is not held while unlocking.
        lock.lock.unlock();
    }

    /**
     * Releases the file lock and then closes its channel; an IOException from either is logged and
     * otherwise ignored.
     */
    public void                               unlockFile() {
        try {
            ((FileLock)this.data).release();
            ((FileChannel)this.delegate).close();
        }
        catch (IOException exception){
            Log.e("CrossProcessLock","encountered error while releasing, ignoring",exception);
        }
    }

    @Override
    public Object then(Task task) throws Exception {
        // Type 15 checks a successful task's result bundle: if it contains the "google.messenger"
        // key, the stored bundle is sent again through the Rpc and the returned task is chained
        // with ResultExtractor on the direct executor. A failed task, a null result, or a result
        // without that key returns the original task. Any other type ignores the task and returns
        // what the stored Callable returns.
        return switch (this.type){
            case 15 -> {
                var helper = (Rpc) this.delegate;
                var bundle = (Bundle) this.data;
                Object result = task;
                if (task.isSuccessful()) {
                    var response = (Bundle) task.getResult();
                    if (response == null || !response.containsKey("google.messenger")) {
                        result = task;
                    }
                    else {
                        var task2 = helper.send(bundle);
                        var executor = DirectExecutor.INSTANCE;
                        var taskOnSuccessTask = task2.onSuccessTask(executor,ResultExtractor.INSTANCE);
                        result = taskOnSuccessTask;
                    }
                }
                yield result;
            }
            default -> ((Callable<?>) this.delegate).call();
        };
    }

    public void                      onMessage(TypefaceResult result) {
        int resultCode = result.resultCode;
        // Result code 0 delivers the typeface; any other code is passed on as a failure code. In
        // both cases the receiver is called from a runnable posted to the stored handler, not on
        // the caller's thread.
        if (resultCode == 0) {
            var receiver = (FontCallback) this.delegate;
            ((Handler) this.data).post(new TypefaceRunnable(this,receiver,result.typeface,0));
        }
        else {
            var receiver = (FontCallback) this.delegate;
            ((Handler) this.data).post(new ResultRunnable(this,receiver,resultCode,5,0));
        }
    }

    @Override
    public void zza(zzanj request) {
        var listener = (ResultListener) this.data;

        // Passes the stored URL and the request's text to zzcbn.zzj, then reports a null result to
        // the listener.
        zzcbn.zzj("Failed to load URL: " + ((String) this.delegate) + "\n" + request.toString());
        listener.onResult(null);
    }

    /**
     * The Animator and Animation constructors both use type 3; which field is non-null tells the
     * two apart.
     */
    public WorkCallbacks(Animator animator) {
        this.type = 3;
        this.delegate = null;
        this.data = animator;
    }

    public WorkCallbacks(Animation animation) {
        this.type = 3;
        this.delegate = animation;
        this.data = null;
    }

    /**
     * Only data is set, so delegate stays null for type 18.
     */
    public WorkCallbacks(MeasurementComponent component) {
        this.type = 18;
        this.data = component;
    }

    public WorkCallbacks(Database database) {
        this.type = 0;
        this.delegate = database;
        // The adapter gets this instance, the database and the tag 3.
        this.data = new TaggedAdapter(this, database, 3);
    }

    /**
     * Type 16: data must be non-null because toString reads its class name, and delegate starts as
     * the empty list that add fills.
     */
    public WorkCallbacks(Object object) {
        this.type = 16;
        ObjectChecks.checkNotNull(object);
        this.data = object;
        this.delegate = new ArrayList<>();
    }

    /**
     * The argument order is data, delegate, type, unlike the (type, delegate, data) constructor.
     */
    public WorkCallbacks(Object data, Object delegate, int type) {
        this.type = type;
        this.data = data;
        this.delegate = delegate;
    }

    /**
     * Type 13 keeps the URL and listener that zza reports to.
     */
    public WorkCallbacks(String url, ResultListener listener) {
        this.type = 13;
        this.delegate = url;
        this.data = listener;
    }

    /**
     * Type 8 pairs the model loader factory used by getHandler with a p0_2 built from 5.
     */
    public WorkCallbacks(ModelLoaderFactory factory) {
        this.type = 8;
        this.data = new p0_2(5);
        this.delegate = factory;
    }

    /**
     * Type 10 starts with an empty lifecycle-to-manager map for getOrCreateRequestManager.
     */
    public WorkCallbacks(RequestManagerFactory factory) {
        this.type = 10;
        this.delegate = new HashMap<>();
        this.data = factory;
    }

    public WorkCallbacks(ObjectPool pool) {
        this(new ModelLoaderFactory(pool));
    }

    /**
     * data starts as an empty AtomicReference, and a handler tagged 17 that refers to this
     * instance is passed to the deferred's whenAvailable.
     */
    public WorkCallbacks(Deferred deferred) {
        this.type = 24;
        this.delegate = deferred;
        this.data = new AtomicReference<>();
        TaggedHandler handler = new TaggedHandler(this, 17);
        ((OptionalProvider) deferred).whenAvailable(handler);
    }

    @Override
    public String toString() {
        // Type 16 prints data's simple class name and the added entries joined with ", " in
        // braces; for example, data of class Foo with entries "a=1" and "b=2" gives "Foo{a=1,
        // b=2}", and no entries gives "Foo{}".
        return switch (this.type){
            case 16 -> {
                StringBuilder result = new StringBuilder(100);
                result.append(data.getClass().getSimpleName()).append('{');
                int size = ((List<String>) this.delegate).size();
                for (int i = 0; i < size; i++) {
                    result.append(((List<String>) this.delegate).get(i));
                    if (i < size - 1) {
                        result.append(", ");
                    }
                }
                yield result.append('}').toString();
            }
            default -> super.toString();
        };
    }
}
