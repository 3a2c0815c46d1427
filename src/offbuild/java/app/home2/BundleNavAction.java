/*
 * Navigates to a fixed destination with fixed arguments for whatever stack entry it is invoked
 * with. It first sets the shared BooleanRef, so its creator can later tell that the callback ran.
 */
package app.home2;

import android.os.Bundle;

import collections.EmptyValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

public final class BundleNavAction extends Lambda implements Function1 {
    /**
     * Shared with whoever created this action, who reads element after invoking it.
     */
    public final Ref.BooleanRef state;
    public final NavigationController navigator;
    public final Destination destination;
    public final Bundle args;

    public BundleNavAction(Ref.BooleanRef state, NavigationController navigator, Destination destination, Bundle args) {
        super(1);
        this.state = state;
        this.navigator = navigator;
        this.destination = destination;
        this.args = args;
    }

    @Override
    public final Object invoke(Object entry) {
        StackEntry it = (StackEntry) entry;
        Intrinsics.checkNotNullParameter(it, "it");
        // Set before navigate, so the flag reads true even if navigate throws.
        state.element = true;
        EmptyValue emptyValue = EmptyValue.INSTANCE;
        navigator.navigate(destination, args, it, emptyValue);
        return Unit.INSTANCE;
    }
}
