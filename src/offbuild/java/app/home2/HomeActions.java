package app.home2;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.os.CancellationSignal;
import android.widget.Button;

import app.compat.ViewUtilsBase;
import app.home.DialogActionHandler;
import app.home.StarAnimatorListener;
import app.photos.ui.HomeDialogClickListener;
import app.sequence.ElementSequence;
import app.sequence.SequenceBuilders;

import backhandling.BackCallback;

import com.brasatia.photos.R;
import com.brasatia.photos.frg.HomeFragment;

import compatui.CompatAlertDialog;
import compatui.DialogParams;

import coroutines.CancellableJob;
import coroutines.DeferredValue;

import fragmenthost.HostActivity;

import futures.FutureCompleter;
import futures.SafeFuture;

import handlers.HandlerDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import locks.OwnerLock;

import materialdialog.DialogBuilder;

import navbuilder.AnimationSettings;

import roomconfig.DatabaseSpec;

import sqlitesupport.DatabaseConnection;

import util.Checks;

import java.util.Iterator;
import java.util.concurrent.CancellationException;

/**
 * One Function1 whose behaviour is chosen by kind. target and argument are cast differently in
 * each branch, so every kind must be created with the types its branch expects, or the cast fails
 * when invoked.
 */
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
        Checks.requireParameter(db, "db");
        DatabaseSpec handler = (DatabaseSpec) this.target;
        handler.getClass();
        db.attach(null);
        handler.getClass();
        throw null;
    }

    /**
     * Completion handler shared by several kinds. Kind 1 settles a FutureCompleter from a job's
     * outcome, kind 4 cancels, kind 6 removes a posted runnable, and every other kind unlocks an
     * OwnerLock.
     */
    public final void onCompletion(Throwable t) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            case 1: {
                if (t != null) {
                    // Cancellation is tested before the general error path, so a cancelled job
                    // cancels the future instead of failing it with the exception.
                    if (t instanceof CancellationException) {
                        FutureCompleter completer = (FutureCompleter) target;
                        // attemptedSetting is raised before the attempt, so it stays true even
                        // when the future was already settled and the call below returns false.
                        completer.attemptedSetting = true;
                        SafeFuture safeFuture = completer.future;
                        // References are dropped only when this call actually settled the future.
                        // If the future was already done, the fields are left as they are.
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
                    // Reached only when the throwable is null, so the completed value is read only
                    // on normal completion.
                    Object obj = ((DeferredValue) argument).getCompleted();
                    completer.attemptedSetting = true;
                    SafeFuture safeFuture = completer.future;
                    if (safeFuture != null && safeFuture.delegate.set(obj)) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancellationFuture = null;
                    }
                }
                return;
            }
            case 4: {
                CancellationSignal cancellationSignal = (CancellationSignal) target;
                // The signal may be null. The job is cancelled either way.
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                }
                ((CancellableJob) argument).cancel(null);
                return;
            }
            case 6: {
                HandlerDispatcher dispatcher = (HandlerDispatcher) target;
                dispatcher.handler.removeCallbacks((Runnable) argument);
                return;
            }
            // Catches every kind not listed above, including unknown ones, and treats target as an
            // OwnerLock with argument as the owner.
            default: {
                OwnerLock lock = (OwnerLock) target;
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
                NavigationOptionsBuilder navigationOptions = (NavigationOptionsBuilder) p;
                Checks.requireParameter(navigationOptions, "$this$navOptions");
                PhotoAdapter adapter = PhotoAdapter.animSetup;
                SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration();
                // Preset to -1, so if animSetup leaves them untouched the navigation gets -1 for
                // enter and exit. Pop animations are always -1.
                spacingItemDecoration.enter = -1;
                spacingItemDecoration.exit = -1;
                adapter.invoke(spacingItemDecoration);
                int decoration = spacingItemDecoration.enter;
                AnimationSettings animations = navigationOptions.builder;
                animations.enterAnim = decoration;
                animations.exitAnim = spacingItemDecoration.exit;
                animations.popEnterAnim = -1;
                animations.popExitAnim = -1;
                Destination destination = (Destination) target;
                // Pop-up options are considered only when the target is a graph. Plain
                // destinations keep the back stack.
                if (destination instanceof DestinationGraph) {
                    int marker = Destination.classMarker;
                    Checks.requireParameter(destination, "<this>");
                    ElementSequence parents = SequenceBuilders.generate(destination, PhotoAdapter.parentSelector);
                    NavigationController navController = (NavigationController) argument;
                    Iterator iter = parents.iterator();
                    // Pop up to the graph's start unless some ancestor is the current destination's parent
                    boolean shouldPop = false;
                    // shouldPop becomes true only when no ancestor matches. With no current
                    // destination, each ancestor is compared against null.
                    while (true) {
                        if (!iter.hasNext()) {
                            shouldPop = true;
                            break;
                        }
                        Destination current = (Destination) iter.next();
                        Destination top = navController.getCurrentDestination();
                        if (Checks.areEqual(current, top != null ? top.parent : null)) {
                            break;
                        }
                    }
                    if (shouldPop) {
                        int startDestinationId = DestinationGraph.graphMarker;
                        // The pop target is the last destination found from the controller's
                        // graph. inclusive is copied from the builder after popUpToSetup fills it.
                        int popUpToId = ViewUtilsBase.findLastDestination(navController.getGraph()).id;
                        PhotoAdapter popUpOption = PhotoAdapter.popUpToSetup;
                        navigationOptions.popUpToId = popUpToId;
                        PopUpOptions popUpBuilder = new PopUpOptions();
                        popUpOption.invoke(popUpBuilder);
                        navigationOptions.popUpToInclusive = popUpBuilder.inclusive;
                    }
                }
                return unit;
            }
            case 1: {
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
            case 5: {
                BackCallback callback = (BackCallback) p;
                Checks.requireParameter(callback, "$this$addCallback");
                // target must be a HostActivity. Both of the intent action checks read its
                // launching intent.
                Activity activity = (HostActivity) target;
                // Opened to pick content: leave without the exit dialog
                if (Checks.areEqual("android.intent.action.PICK", activity.getIntent().getAction()) || Checks.areEqual("android.intent.action.GET_CONTENT", activity.getIntent().getAction())) {
                    HomeFragment homeFragment = (HomeFragment) argument;
                    BackCallback pressCallback = homeFragment.callback;
                    // The callback field is checked before each use. Reading it before
                    // initialisation throws.
                    if (pressCallback == null) {
                        Checks.throwUninitialized("callback");
                        throw null;
                    }
                    // Disabled and removed so this callback stops intercepting back presses while
                    // the activity finishes.
                    pressCallback.setEnabled(false);
                    BackCallback registeredCallback = homeFragment.callback;
                    if (registeredCallback == null) {
                        Checks.throwUninitialized("callback");
                        throw null;
                    }
                    registeredCallback.remove();
                    Activity hostActivity = homeFragment.getActivity();
                    // getActivity can be null once the fragment is detached. The finish is then
                    // skipped.
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                } else {
                    HomeFragment homeFragment = (HomeFragment) argument;
                    int marker = HomeFragment.fragmentMarker;
                    // Normal launch: ask before exiting, with yes, a support button and no.
                    DialogBuilder builder = new DialogBuilder(homeFragment.requireActivity(), R.style.Theme_ThemeDark_Dialog_Alert);
                    builder.setMessage(homeFragment.getString(R.string.exit_confirm_text));
                    builder.setTitle(homeFragment.getString(R.string.exit_confirm_title));
                    DialogParams params = (DialogParams) builder.params;
                    params.iconId = R.drawable.emoticon_cry_outline;
                    builder.setPositiveButton(homeFragment.getString(R.string.dialog_yes), new HomeDialogClickListener(homeFragment, 0));
                    String supportText = homeFragment.getString(R.string.need_your_support);
                    HomeDialogClickListener supportListener = new HomeDialogClickListener(homeFragment, 1);
                    // The neutral button is set through params directly. Text and listener must
                    // both be filled for it to appear with an action.
                    DialogParams neutralParams = (DialogParams) builder.params;
                    neutralParams.neutralText = supportText;
                    neutralParams.neutralListener = supportListener;
                    builder.setNegativeButton(homeFragment.getString(R.string.dialog_no), new DialogActionHandler(3));
                    CompatAlertDialog dialog = builder.create();
                    // show() comes before fetching the positive button. The button is then
                    // required to be non-null.
                    dialog.show();
                    Button button = dialog.alert.positiveButton;
                    Checks.requireValue(button, "getButton(...)");
                    // A new animator is loaded for each dialog and targets only the positive
                    // button.
                    Animator animator = AnimatorInflater.loadAnimator(homeFragment.requireContext(), R.animator.up_rotate);
                    Checks.requireValue(animator, "loadAnimator(...)");
                    animator.setTarget(button);
                    StarAnimatorListener listener = new StarAnimatorListener(button, 2);
                    animator.addListener(listener);
                    animator.start();
                }
                return unit;
            }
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
