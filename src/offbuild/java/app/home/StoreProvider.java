/*
 * A no-argument Kotlin function whose kind code picks one of two calls on the stored owner. Codes
 * 0 and 4 return owner.d(), and codes 1 to 3 and any other code return owner.g(). The call is made
 * again on each invoke.
 */
package app.home;

import d.n_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StoreProvider extends Lambda implements Function0 {
    public final int kind;
    public final n_2 owner;

    public StoreProvider(n_2 viewModelOwner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = viewModelOwner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.d();
            case 1:
                return this.owner.g();
            case 2:
                return this.owner.g();
            case 3:
                return this.owner.g();
            case 4:
                return this.owner.d();
            default:
                return this.owner.g();
        }
    }
}
