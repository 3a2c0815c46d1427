/*
 * Supplies a fixed value from a() according to a kind code, with four shared instances covering
 * kinds 0 to 3.
 */
package app.photos.ui;

import ads.AdSettings2;
import app.home2.NavState;

// Several small lambdas merged into one class; kind selects which body runs.
public final class ValueFactory extends wb.j_2 implements vb.a_2 {

    public static final ValueFactory falseCase = new ValueFactory(0);

    public static final ValueFactory objectCase = new ValueFactory(1);

    public static final ValueFactory falseCaseTwo = new ValueFactory(2);

    public static final ValueFactory defaultCase = new ValueFactory(3);

    public final int kind;

    public ValueFactory(int i) {
        super(0);
        kind = i;
    }

    @Override
    public final Object a() {
        // Kind 0, kind 2 and every value other than 1 return Boolean.FALSE; only kind 1 builds a
        // new NavState on each call, so that result is never shared between callers.
        switch (kind) {
            case 0:
                return Boolean.FALSE;
            case 1:
                AdSettings2 adSettings2 = AdSettings2.instance;
                return new NavState();
            case 2:
                return Boolean.FALSE;
            default:
                return Boolean.FALSE;
        }
    }
}
