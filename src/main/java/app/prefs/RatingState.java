package app.prefs;

/**
 * The rating chosen in the rate dialog, shared by its star and confirm listeners; 0 is none yet.
 */
public final class RatingState {
    public int value;

    public final void setValue(int value) {
        this.value = value;
    }
}
