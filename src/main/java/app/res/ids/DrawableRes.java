/*
 * Two int constants named as drawable ids, inlined into the code that uses them.
 */
package app.res.ids;

public abstract class DrawableRes {
    public static final int iconPrimary = 2130837505;
    public static final int iconSecondary = 2130837506;
}
