package app.home;

import vb.a_2;
import wb.j_2;

public final class StatePairProvider extends j_2 implements a_2 {
    public static final StatePairProvider DEFAULT_PROVIDER = new StatePairProvider(0);

    /**
     * Returns a new instance on every call, never a shared one.
     */
    @Override
    public final Object a() {
        o1.c_2 navState = new o1.c_2();
        return navState;
    }

    public StatePairProvider(int i) {
        super(i);
    }
}
