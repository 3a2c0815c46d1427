package app.home;

import d.n_2;
import vb.a_2;
import wb.j_2;

public final class NavControllerProvider extends j_2 implements a_2 {
    public final int kind;
    public final n_2 owner;

    public NavControllerProvider(n_2 viewModelOwner, int i) {
        super(0);
        this.kind = i;
        this.owner = viewModelOwner;
    }

    /**
     * Every kind, known or not, ends in navController(), so the result never depends on the kind.
     */
    @Override
    public final Object a() {
        int i = this.kind;
        switch (i) {
            case 0:
                return navController();
            case 1:
                return navController();
            default:
                return navController();
        }
    }

    /**
     * Each branch returns the owner's e(). Unknown kinds fall to the default, which does the same.
     */
    public final o1.b_2 navController() {
        switch (this.kind) {
            case 0:
                n_2 viewModelOwner = this.owner;
                return viewModelOwner.e();
            case 1:
                n_2 viewModelOwner2 = this.owner;
                return viewModelOwner2.e();
            default:
                n_2 viewModelOwner3 = this.owner;
                return viewModelOwner3.e();
        }
    }
}
