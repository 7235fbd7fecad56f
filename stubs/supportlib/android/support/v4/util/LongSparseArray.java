// Stand-in for the Android support library's android.support.v4.util.LongSparseArray (support-compat,
// not served here), which transitionseverywhere 1.x is built against; the work is androidx.collection's.
package android.support.v4.util;

public class LongSparseArray<E> extends androidx.collection.LongSparseArray<E> {
}
