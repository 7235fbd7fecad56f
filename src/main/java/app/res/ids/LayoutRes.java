/*
 * One int constant named as a layout id, inlined at compile time into its readers.
 */
package app.res.ids;

public abstract class LayoutRes {
    public static final int layoutPrimary = 2131427330;
}
