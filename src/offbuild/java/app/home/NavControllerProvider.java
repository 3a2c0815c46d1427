/*
 * Wraps a call on the stored owner as a no-argument Kotlin function for code that takes a
 * Function0. In both invoke and navController, every kind code ends in the same owner.e() call.
 * The kind stored at construction therefore never changes the result.
 */
package app.home;

import d.n_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NavControllerProvider extends Lambda implements Function0 {
    public final int kind;
    public final n_2 owner;

    public NavControllerProvider(n_2 viewModelOwner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = viewModelOwner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return navController();
            case 1:
                return navController();
            default:
                return navController();
        }
    }

    public final o1.b_2 navController() {
        switch (this.kind) {
            case 0:
                return this.owner.e();
            case 1:
                return this.owner.e();
            default:
                return this.owner.e();
        }
    }
}
