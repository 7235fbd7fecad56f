// Stand-in for the Android support library's android.support.v4.util.ArrayMap (support-compat, not
// served here), with the members transitionseverywhere 1.x calls; the work is androidx.collection's.
package android.support.v4.util;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> {
    public ArrayMap() {
    }

    public ArrayMap(SimpleArrayMap<K, V> map) {
        super(map);
    }
}
