package app.photos.ui;

import com.brasatia.photos.data.PhotoDetails;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationS extends ContinuationImpl {
    public Object result;
    public int state;
    public final PhotoOptionsFragment fragment;

    public ContinuationS(PhotoOptionsFragment photoOptionsFragment, Continuation continuation) {
        super(continuation);
        this.fragment = photoOptionsFragment;
    }

    /**
     * The top bit of state marks a resumed call; savePhotoAsSuspend is re-entered with null arguments
     * and this continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.fragment.savePhotoAsSuspend((PhotoDetails) null, (String) null, this);
    }
}
