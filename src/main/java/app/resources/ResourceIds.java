/*
 * Holds four integer constants that the compiler copies into any code that reads them.
 */
package app.resources;

// Resource identifiers.
public abstract class ResourceIds {
    public static final int resourceId7f100004 = 2131755012;
    public static final int resourceId7f100155 = 2131755349;
    public static final int resourceId7f100161 = 2131755361;
    public static final int resourceId7f100162 = 2131755362;
}
