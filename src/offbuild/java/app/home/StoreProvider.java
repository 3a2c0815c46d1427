package app.home;

import d.n_2;
import vb.a_2;
import wb.j_2;

/**
 * The kind is fixed at construction, so an instance always answers with the same call.
 */
public final class StoreProvider extends j_2 implements a_2 {
    public final int kind;
    public final n_2 owner;

    public StoreProvider(n_2 viewModelOwner, int i) {
        super(0);
        this.kind = i;
        this.owner = viewModelOwner;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        n_2 viewModelOwner = this.owner;
        // Kinds 0 and 4 return the owner's d(). Every other kind, including unknown ones, returns
        // g().
        switch (i) {
            case 0:
                return viewModelOwner.d();
            case 1:
                return viewModelOwner.g();
            case 2:
                return viewModelOwner.g();
            case 3:
                return viewModelOwner.g();
            case 4:
                return viewModelOwner.d();
            default:
                return viewModelOwner.g();
        }
    }
}
