/*
 * Holds one shared default object, built once from the arguments 7 and 0.
 */
package app.home;

public abstract class AppConstants {

    public static final ba.o_2 DEFAULT_CONFIG = new ba.o_2(7, 0);
}
