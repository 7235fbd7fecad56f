/*
 * Maps int keys to objects using two parallel arrays, with keys kept sorted ascending in slots
 * below size, so lookups are a ContainerHelpers binary search. put appends directly when the new
 * key is larger than the last one; otherwise insert finds the sorted slot and shifts the tail
 * right, or replaces the value of an existing key. A tombstone value marks a dead slot. get treats
 * it as absent, and compact squeezes such slots out. The index-based accessors and size compact
 * first while the garbage flag is set, so their indexes count only live entries. Both arrays grow
 * to sizes chosen by ContainerHelpers.idealIntArraySize and are never shrunk.
 */
package collections;

public class SparseArray implements Cloneable {
    // Marker for an empty slot; compact() drops such slots.
    private static final Object tombstone = new Object();
    /**
     * While true, slots below size may hold the tombstone, and index-based reads must compact
     * before trusting an index.
     */
    private boolean garbage = false;
    /**
     * Sorted ascending in slots 0 to size-1. Slots past size may keep stale keys and are never
     * read by lookups.
     */
    private int[] keys;

    /**
     * Counts every used slot, tombstones included, until compact recounts only live ones.
     */
    private int size;
    /**
     * Parallel to keys: values[i] belongs to keys[i].
     */
    private Object[] values;

    /**
     * Two-pointer pass: i reads every slot and o writes the next live position. Example: keys
     * [1,2,3] with values [A,tombstone,B] become keys [1,3,3] and values [A,B,null] with size 2.
     * The stale key past size is left in place, and vacated values are nulled so they can be
     * collected.
     */
    private void compact() {
        int i = 0;
        int n = this.size;
        int[] k = this.keys;
        Object[] v = this.values;

        int o = 0;
        while (i < n) {
            Object val = v[i];

            if (val != tombstone) {
                if (i != o) {
                    k[o] = k[i];
                    v[o] = val;
                    v[i] = null;
                }

                o++;
            }

            i++;
        }

        this.garbage = false;
        this.size = o;
    }

    /**
     * Appends only when the map is empty or the key exceeds the last key. For example, with keys
     * [2,5], put(7) lands in slot 2, while put(3) or put(5) goes through insert, which shifts or
     * replaces.
     */
    public void put(int key, Object value) {
        int i = this.size;
        if (i == 0 || key > this.keys[i - 1]) {
            // Compacts only when the arrays are full, since freeing tombstone slots may avoid
            // growing them.
            if (this.garbage && i >= this.keys.length) {
                this.compact();
            }

            i = this.size;
            if (i >= this.keys.length) {
                // Grows to at least size+1 and copies the whole old arrays, stale slots included.
                int n = ContainerHelpers.idealIntArraySize(i + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                this.keys = nkeys;
                this.values = nvalues;
            }

            this.keys[i] = key;
            this.values[i] = value;
            this.size = i + 1;
        } else {
            insert(key, value);
        }
    }

    /**
     * Nulls the values so they can be collected, but keeps the keys and capacity; size 0 makes the
     * old keys unreachable.
     */
    public void clear() {
        int n = this.size;
        Object[] values = this.values;

        int i = 0;
        while (i < n) {
            values[i] = null;
            i++;
        }

        this.size = 0;
        this.garbage = false;
    }

    /**
     * Copies both arrays, so puts on the clone do not change the original's slots. The stored
     * values are shared, because array clone is shallow.
     */
    @Override
    public SparseArray clone() {
        try {
            SparseArray clone = (SparseArray) super.clone();
            clone.keys = (int[]) this.keys.clone();
            clone.values = (Object[]) this.values.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public Object get(int key) {
        return getOrDefault(key, null);
    }

    /**
     * Searches only the first size slots and does not compact. A negative search result or a
     * tombstone slot both yield the supplied default.
     */
    public Object getOrDefault(int key, Object valueIfKeyNotFound) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i < 0) {
            return valueIfKeyNotFound;
        }
        Object obj = this.values[i];
        return (obj == tombstone ? valueIfKeyNotFound : obj);
    }

    /**
     * index must be below size(). The array itself throws only past its capacity, and between size
     * and capacity it would return a stale key.
     */
    public int keyAt(int index) {
        if (this.garbage) {
            compact();
        }
        return this.keys[index];
    }

    /**
     * An existing key has its value replaced in place. Otherwise the negative search result is
     * turned into the insertion slot by i ^ -1, the bitwise not; for example, a result of -2 gives
     * slot 1.
     */
    public void insert(int key, Object value) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            this.values[i] = value;
            return;
        }
        int i2 = i ^ -1;
        // A tombstone at the insertion slot is reused directly in the final lines, with no shift
        // and no size change.
        if (i2 >= this.size || this.values[i2] != tombstone) {
            if (this.garbage && this.size >= this.keys.length) {
                compact();
                // Compaction moves entries, so the insertion slot is found again.
                i2 = ContainerHelpers.binarySearch(this.keys, this.size, key) ^ -1;
            }
            if (this.size >= this.keys.length) {
                i = ContainerHelpers.idealIntArraySize(this.size + 1);
                int[] nkeys = new int[i];
                Object[] nvalues = new Object[i];
                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                this.keys = nkeys;
                this.values = nvalues;
            }
            // Shifts the tail right by one to open slot i2. When i2 equals size the key goes at
            // the end, and nothing moves.
            if (this.size - i2 != 0) {
                System.arraycopy(this.keys, i2, this.keys, i2 + 1, this.size - i2);
                System.arraycopy(this.values, i2, this.values, i2 + 1, this.size - i2);
            }
            this.keys[i2] = key;
            this.values[i2] = value;
            this.size++;
            return;
        }
        this.keys[i2] = key;
        this.values[i2] = value;
    }

    public int size() {
        if (this.garbage) {
            compact();
        }
        return this.size;
    }

    /**
     * Same rules as keyAt: compacts first, and index must be below size().
     */
    public Object valueAt(int index) {
        if (this.garbage) {
            compact();
        }
        return this.values[index];
    }

    /**
     * Calls size() first so that compaction happens before the loop reads this.size.
     */
    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }
        // Reserves about 28 characters per entry to limit buffer regrowth.
        StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map stored as its own value is printed as a label instead of recursing into
            // toString forever.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Default capacity 10, rounded by idealIntArraySize.
     */
    public SparseArray() {
        this(10);
    }

    public SparseArray(int initialCapacity) {
        // A capacity of 0 uses the shared empty arrays. The first put then sees a full array and
        // grows it.
        if (initialCapacity == 0) {
            this.keys = ContainerHelpers.EMPTY_INTS;
            this.values = ContainerHelpers.EMPTY_OBJECTS;
            return;
        }

        initialCapacity = ContainerHelpers.idealIntArraySize(initialCapacity);
        this.keys = new int[initialCapacity];
        this.values = new Object[initialCapacity];
    }
}
