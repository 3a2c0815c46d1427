/*
 * A no-argument Kotlin function that builds a new o1.c_2 on each call. DEFAULT_PROVIDER is one
 * shared instance created with arity 0.
 */
package app.home;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StatePairProvider extends Lambda implements Function0 {
    public static final StatePairProvider DEFAULT_PROVIDER = new StatePairProvider(0);

    @Override
    public final Object invoke() {
        return new o1.c_2();
    }

    public StatePairProvider(int arity) {
        super(arity);
    }
}
