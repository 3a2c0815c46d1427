package app.photos.ui;

import context.Continuation2;

import pb.ContinuationImpl;

/**
 * Continuation for fragment.shareImage: invokeSuspend saves the resumed value in result, sets
 * label's top bit with Integer.MIN_VALUE and calls shareImage again with null and this
 * continuation.
 */
public final class SuspendContinuation extends ContinuationImpl {
    public final PhotoOptionsFragment fragment;
    public Object result;
    public int label;

    public SuspendContinuation(PhotoOptionsFragment fragment, Continuation2 continuation) {
        super(continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invokeSuspend(Object $p1) {
        this.result = $p1;
        this.label |= Integer.MIN_VALUE;
        return this.fragment.shareImage(null, this);
    }
}
