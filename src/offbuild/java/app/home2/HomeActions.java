/*
 * Bundles several unrelated single-argument callbacks in one class, chosen by kind, with target
 * and argument cast to whatever that kind needs. invoke routes kinds 1, 4, 6 and every unlisted
 * kind to onCompletion, which treats its parameter as an optional Throwable. Kind 0 instead fills
 * in navigation options, and kind 3 goes to applyToDatabase. The kind passed to the constructor
 * must match the objects supplied, or a ClassCastException appears only when the callback fires.
 */
package app.home2;

import android.os.CancellationSignal;

import app.compat.ViewUtilsBase;
import app.sequence.ElementSequence;
import app.sequence.SequenceBuilders;

import coroutines.CancellableJob;
import coroutines.DeferredValue;

import futures.FutureCompleter;
import futures.SafeFuture;

import handlers.HandlerDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import locks.OwnerLock;

import androidx.navigation.AnimBuilder;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;

import navbuilder.AnimationSettings;

import roomconfig.DatabaseSpec;

import sqlitesupport.DatabaseConnection;

import java.util.Iterator;
import java.util.concurrent.CancellationException;

public final class HomeActions extends Lambda implements Function1 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public HomeActions(int kind, Object target, Object argument) {
        super(1);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public final Object applyToDatabase(DatabaseConnection db) {
        Intrinsics.checkNotNullParameter(db, "db");
        DatabaseSpec handler = (DatabaseSpec) this.target;
        handler.getClass();
        db.attach(null);
        handler.getClass();
        throw null;
    }

    /**
     * Called with the failure that ended some work, or null on success, and kind picks what is
     * released or completed. Kinds other than 1, 4 and 6 reach the default branch, which unlocks
     * an OwnerLock.
     */
    public final void onCompletion(Throwable t) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            // Completes a FutureCompleter from the outcome: a CancellationException cancels the
            // future, any other Throwable fails it, and null completes it with the deferred's
            // value.
            case 1: {
                if (t != null) {
                    if (t instanceof CancellationException) {
                        FutureCompleter completer = (FutureCompleter) target;
                        // attemptedSetting is marked in every branch, even when the future was
                        // already cleared or is already done.
                        completer.attemptedSetting = true;
                        SafeFuture safeFuture = completer.future;
                        // cancel(true) returns false if the delegate is already complete. Only
                        // when it succeeds are tag, future and cancellationFuture cleared, which
                        // drops the completer's references.
                        if (safeFuture != null && safeFuture.delegate.cancel(true)) {
                            completer.tag = null;
                            completer.future = null;
                            completer.cancellationFuture = null;
                        }
                    } else {
                        FutureCompleter completer = (FutureCompleter) target;
                        completer.attemptedSetting = true;
                        SafeFuture safeFuture = completer.future;
                        if (safeFuture != null && safeFuture.delegate.setException(t)) {
                            completer.tag = null;
                            completer.future = null;
                            completer.cancellationFuture = null;
                        }
                    }
                } else {
                    FutureCompleter completer = (FutureCompleter) target;
                    // On the success path, the completed value of the deferred held in argument
                    // becomes the future's result.
                    Object value = ((DeferredValue) argument).getCompleted();
                    completer.attemptedSetting = true;
                    SafeFuture safeFuture = completer.future;
                    if (safeFuture != null && safeFuture.delegate.set(value)) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancellationFuture = null;
                    }
                }
                return;
            }
            case 4: {
                // A null signal is allowed and skipped, and the job in argument is cancelled
                // regardless, with no cause.
                CancellationSignal cancellationSignal = (CancellationSignal) target;
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                }
                ((CancellableJob) argument).cancel(null);
                return;
            }
            case 6: {
                HandlerDispatcher dispatcher = (HandlerDispatcher) target;
                // Drops the runnable in argument from the dispatcher's handler queue if it has not
                // run yet.
                dispatcher.handler.removeCallbacks((Runnable) argument);
                return;
            }
            default: {
                OwnerLock lock = (OwnerLock) target;
                // Releases the lock on behalf of the owner object held in argument.
                lock.unlock(argument);
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object p) {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // For kind 0, target is a Destination and argument a NavigationController.
                NavOptionsBuilder navigationOptions = (NavOptionsBuilder) p;
                Intrinsics.checkNotNullParameter(navigationOptions, "$this$navOptions");
                NavigationLambdas animSetup = NavigationLambdas.animSetup;
                // enter and exit start at -1 and keep that value unless animSetup assigns them;
                // the pop animations are always -1 here.
                AnimBuilder anim = new AnimBuilder();
                anim.enter = -1;
                anim.exit = -1;
                animSetup.invoke(anim);
                int enter = anim.enter;
                AnimationSettings animations = navigationOptions.builder;
                animations.enterAnim = enter;
                animations.exitAnim = anim.exit;
                animations.popEnterAnim = -1;
                animations.popExitAnim = -1;
                Destination destination = (Destination) target;
                // popUpTo is considered only for graph destinations; plain destinations get
                // animations alone.
                if (destination instanceof DestinationGraph) {
                    int marker = Destination.classMarker;
                    Intrinsics.checkNotNullParameter(destination, "<this>");
                    ElementSequence parents = SequenceBuilders.generate(destination, NavigationLambdas.parentSelector);
                    NavigationController navController = (NavigationController) argument;
                    Iterator iter = parents.iterator();
                    // Pop up to the graph's start unless some ancestor is the current destination's parent
                    boolean shouldPop = false;
                    // getCurrentDestination is read on every step, and with no current destination
                    // the comparison is against null. For example, if the second ancestor equals
                    // the current destination's parent, the loop breaks with shouldPop still
                    // false; if the sequence runs out first, shouldPop becomes true.
                    while (true) {
                        if (!iter.hasNext()) {
                            shouldPop = true;
                            break;
                        }
                        Destination current = (Destination) iter.next();
                        Destination top = navController.getCurrentDestination();
                        if (Intrinsics.areEqual(current, top != null ? top.parent : null)) {
                            break;
                        }
                    }
                    if (shouldPop) {
                        int startDestinationId = DestinationGraph.graphMarker;
                        // The pop target is the id of the destination findLastDestination returns
                        // for the controller's graph. Whether that target is inclusive comes from
                        // popUpToSetup applied to a fresh PopUpToBuilder.
                        int popUpToId = ViewUtilsBase.findLastDestination(navController.getGraph()).id;
                        NavigationLambdas popUpOption = NavigationLambdas.popUpToSetup;
                        navigationOptions.popUpToId = popUpToId;
                        PopUpToBuilder popUpBuilder = new PopUpToBuilder();
                        popUpOption.invoke(popUpBuilder);
                        navigationOptions.popUpToInclusive = popUpBuilder.inclusive;
                    }
                }
                return unit;
            }
            case 1: {
                // Kinds 1, 4, 6 and the default all share onCompletion, which branches on kind
                // again.
                onCompletion((Throwable) p);
                return unit;
            }
            case 3: {
                return applyToDatabase((DatabaseConnection) p);
            }
            case 4: {
                onCompletion((Throwable) p);
                return unit;
            }
            // Kind 5, the home screen's back key, is in the build: src/main/java/app/home2/HomeActions.java.
            case 6: {
                onCompletion((Throwable) p);
                return unit;
            }
            default: {
                onCompletion((Throwable) p);
                return unit;
            }
        }
    }
}
