/*
 * Handles the home screen's back key when invoked with kind 5. If the hosting activity was
 * launched with a pick or get-content action, the fragment's own back callback is disabled and
 * removed and the activity finishes. Otherwise an exit confirmation dialog with yes, support and
 * no buttons is shown, and its yes button is animated. Any other kind does nothing and returns
 * Unit.
 */
package app.home2;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import app.home.DialogActionHandler;
import app.home.StarAnimatorListener;
import app.photos.ui.HomeDialogClickListener;

import com.brasatia.photos.R;
import com.brasatia.photos.frg.HomeFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * One Function1 whose behaviour is chosen by kind. target and argument are cast differently in
 * each branch, so every kind must be created with the types its branch expects, or the cast fails
 * when invoked. Kind 5 is the home screen's back key; the other kinds are library code merged into
 * this class, which stays out of the build (src/offbuild/java/app/home2/HomeActions.java).
 */
public final class HomeActions extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke; only 5 does any work, and every other value falls to the
     * default and returns Unit.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public HomeActions(int kind, Object target, Object argument) {
        // Arity 1 tells the Kotlin Lambda base that invoke takes a single parameter.
        super(1);
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        Object argument = this.argument;
        switch (this.kind) {
            case 5: {
                OnBackPressedCallback callback = (OnBackPressedCallback) value;
                // Rejects a null callback with an exception before anything else runs.
                Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
                // target must be an Activity. Both of the intent action checks read its
                // launching intent.
                Activity activity = (Activity) this.target;
                // Opened to pick content: leave without the exit dialog
                if (Intrinsics.areEqual(Intent.ACTION_PICK, activity.getIntent().getAction()) || Intrinsics.areEqual(Intent.ACTION_GET_CONTENT, activity.getIntent().getAction())) {
                    HomeFragment homeFragment = (HomeFragment) argument;
                    OnBackPressedCallback pressCallback = homeFragment.callback;
                    // callback is a late-initialised property, so reading it before the fragment
                    // assigned it raises UninitializedPropertyAccessException; the following throw
                    // only tells the compiler this path ends there.
                    if (pressCallback == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("callback");
                        throw null;
                    }
                    // Disabling and then removing the fragment's callback unregisters it, so it no
                    // longer intercepts back presses while the activity finishes.
                    pressCallback.setEnabled(false);
                    OnBackPressedCallback registeredCallback = homeFragment.callback;
                    if (registeredCallback == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("callback");
                        throw null;
                    }
                    registeredCallback.remove();
                    // getActivity returns null once the fragment is detached; in that case nothing
                    // is finished, though the callback has already been removed.
                    Activity hostActivity = homeFragment.getActivity();
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                } else {
                    HomeFragment homeFragment = (HomeFragment) argument;
                    // requireActivity and requireContext throw IllegalStateException when the
                    // fragment is not attached, so the dialog can only be built from an attached
                    // fragment.
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(homeFragment.requireActivity(), R.style.Theme_ThemeDark_Dialog_Alert);
                    builder.setMessage(homeFragment.getString(R.string.exit_confirm_text));
                    builder.setTitle(homeFragment.getString(R.string.exit_confirm_title));
                    builder.setIcon(R.drawable.emoticon_cry_outline);
                    // The yes and support buttons use the same listener class, told apart by its
                    // second argument, 0 and 1; the no button uses a separate handler.
                    builder.setPositiveButton(homeFragment.getString(R.string.dialog_yes), new HomeDialogClickListener(homeFragment, 0));
                    String supportText = homeFragment.getString(R.string.need_your_support);
                    HomeDialogClickListener supportListener = new HomeDialogClickListener(homeFragment, 1);
                    builder.setNeutralButton(supportText, supportListener);
                    builder.setNegativeButton(homeFragment.getString(R.string.dialog_no), new DialogActionHandler(3));
                    AlertDialog dialog = builder.create();
                    // show must come before getButton, because an AlertDialog creates its buttons
                    // only when shown; called earlier, getButton would return null and the
                    // non-null check below would throw.
                    dialog.show();
                    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Intrinsics.checkNotNullExpressionValue(button, "getButton(...)");
                    // The inflated animator is pointed at the yes button and started right away,
                    // with a listener that also receives the button.
                    Animator animator = AnimatorInflater.loadAnimator(homeFragment.requireContext(), R.animator.up_rotate);
                    Intrinsics.checkNotNullExpressionValue(animator, "loadAnimator(...)");
                    animator.setTarget(button);
                    StarAnimatorListener listener = new StarAnimatorListener(button, 2);
                    animator.addListener(listener);
                    animator.start();
                }
                // Function1 needs a return value, and Unit stands for none.
                return Unit.INSTANCE;
            }
            default: {
                return Unit.INSTANCE;
            }
        }
    }
}
