/*
 * Four int constants named as color ids. As compile-time constants they are inlined into any code
 * that reads them.
 */
package app.res.ids;

public abstract class ColorRes {
    public static final int colorOne = 2131099741;
    public static final int colorThree = 2131099742;
    public static final int colorTwo = 2131099743;
    public static final int colorFour = 2131099744;
}
