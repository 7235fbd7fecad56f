// Stand-in for the Android support library's android.support.v4.util.SimpleArrayMap (support-compat,
// not served here), which transitionseverywhere 1.x is built against. androidx.collection's ArrayMap
// does the work; it is taken here rather than its SimpleArrayMap because the library also uses the
// support ArrayMap below as a java.util.Map.
package android.support.v4.util;

public class SimpleArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
    public SimpleArrayMap() {
    }

    public SimpleArrayMap(SimpleArrayMap<K, V> map) {
        super(map);
    }
}
