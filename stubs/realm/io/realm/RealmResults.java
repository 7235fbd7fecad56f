// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Live, read-only query results: the query is run again when any store has changed since the last
 * run. Iterators work on a snapshot, so objects can be changed or deleted while iterating.
 */
public class RealmResults<E> extends AbstractList<E> {
    /**
     * Holds a query's source, filter and modifiers and runs them again lazily once the global
     * RealmStore.changes counter has moved since the last evaluation.
     */
    private final RealmStore store;
    private final Supplier<List<E>> source;
    private final Predicate<Object> filter;
    private final List<UnaryOperator<List<E>>> modifiers;
    private List<E> data;
    private long evaluatedAt;

    RealmResults(RealmStore store, Supplier<List<E>> source, Predicate<Object> filter, List<UnaryOperator<List<E>>> modifiers) {
        this.store = store;
        this.source = source;
        this.filter = filter;
        this.modifiers = modifiers;
    }

    private List<E> data() {
        if (data == null || evaluatedAt != RealmStore.changes) {
            List<E> out = new ArrayList<>();
            for (E e : source.get()) {
                boolean deleted = e instanceof RealmObject && ((RealmObject) e).realm$deleted;
                if (!deleted && filter.test(e)) out.add(e);
            }
            for (UnaryOperator<List<E>> m : modifiers) out = m.apply(out);
            data = out;
            evaluatedAt = RealmStore.changes;
        }
        return data;
    }

    @Override
    public E get(int location) { return data().get(location); }

    @Override
    public int size() { return data().size(); }

    @Override
    public Iterator<E> iterator() { return Collections.unmodifiableList(new ArrayList<>(data())).iterator(); }
    public RealmQuery<E> where() { return new RealmQuery<>(store, this::data); }
    public RealmResults<E> sort(String fieldName) { return sort(fieldName, Sort.ASCENDING); }
    public RealmResults<E> sort(String fieldName, Sort sortOrder) { return sort(new String[]{fieldName}, new Sort[]{sortOrder}); }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        List<UnaryOperator<List<E>>> m = new ArrayList<>(modifiers);
        m.add(RealmQuery.sorter(fieldNames, sortOrders));
        return new RealmResults<>(store, source, filter, m);
    }

    public E first() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(0);
    }

    public E first(E defaultValue) { return isEmpty() ? defaultValue : get(0); }

    public E last() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(size() - 1);
    }

    public E last(E defaultValue) { return isEmpty() ? defaultValue : get(size() - 1); }

    /** Deletes every object in the results from the store. */
    public boolean deleteAllFromRealm() {
        RealmStore s = managedStore();
        s.checkInTransaction();
        List<E> all = new ArrayList<>(data());
        if (all.isEmpty()) return false;
        s.delete(all);
        return true;
    }

    /** Sets a field on every object in the results, converting the value to the field's type. */
    public void setValue(String fieldName, Object value) {
        managedStore().checkInTransaction();
        for (E e : new ArrayList<>(data())) RealmStore.set(e, fieldName, value);
        RealmStore.changes++;
    }

    public void setBoolean(String fieldName, boolean value) { setValue(fieldName, value); }
    public void setInt(String fieldName, int value) { setValue(fieldName, value); }
    public void setLong(String fieldName, long value) { setValue(fieldName, value); }
    public void setDouble(String fieldName, double value) { setValue(fieldName, value); }
    public void setString(String fieldName, String value) { setValue(fieldName, value); }
    public void setDate(String fieldName, Date value) { setValue(fieldName, value); }
    public void setNull(String fieldName) { setValue(fieldName, null); }

    private RealmStore managedStore() {
        if (store == null) throw new UnsupportedOperationException("This method is only available for results of managed objects.");
        return store;
    }

    /**
     * Always true, unlike Realm, where results become invalid once their Realm is closed.
     */
    public boolean isValid() { return true; }
    /**
     * Always true, unlike Realm, where results from findAllAsync report false until the query has
     * delivered them.
     */
    public boolean isLoaded() { return true; }
    public boolean load() { return true; }
    public boolean isManaged() { return true; }
}
