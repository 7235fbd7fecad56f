/*
 * Two int constants named as view ids; the class is abstract, so it cannot be instantiated
 * directly.
 */
package app.res.ids;

public abstract class IdRes {
    public static final int idPrimary = 2131230870;
    public static final int idSecondary = 2131231166;
}
