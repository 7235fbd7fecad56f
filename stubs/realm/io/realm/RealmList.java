// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model. Unmanaged it is a plain list. Managed (the list of a managed object) it
 * needs a write transaction to change, and unmanaged objects added to it are copied into the store
 * (upserted by primary key); deleting an object from the store also removes it from the list.
 */
public class RealmList<E> extends AbstractList<E> {
    final ArrayList<Object> items = new ArrayList<>();
    final RealmStore store;
    final Object owner;

    public RealmList() {
        store = null;
        owner = null;
    }

    @SafeVarargs
    public RealmList(E... objects) {
        this();
        if (objects == null) throw new IllegalArgumentException("The objects argument cannot be null");
        for (E o : objects) items.add(o);
    }

    RealmList(RealmStore store, Object owner) {
        this.store = store;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) { return (E) items.get(index); }

    @Override
    public int size() { return items.size(); }

    @Override
    @SuppressWarnings("unchecked")
    public E set(int index, E element) {
        checkWrite();
        E old = (E) items.set(index, managed(element));
        RealmStore.changes++;
        return old;
    }

    @Override
    public void add(int index, E element) {
        checkWrite();
        items.add(index, managed(element));
        RealmStore.changes++;
    }

    @Override
    @SuppressWarnings("unchecked")
    public E remove(int index) {
        checkWrite();
        E old = (E) items.remove(index);
        RealmStore.changes++;
        return old;
    }

    @Override
    public void clear() {
        checkWrite();
        items.clear();
        RealmStore.changes++;
    }

    private void checkWrite() { if (store != null) store.checkInTransaction(); }

    private Object managed(Object element) {
        if (store == null || !(element instanceof RealmObject)) return element;
        return store.copy(element, true, new IdentityHashMap<>());
    }

    public boolean isManaged() { return store != null; }
    public boolean isValid() { return !(owner instanceof RealmObject) || ((RealmObject) owner).isValid(); }
    public boolean isLoaded() { return true; }
    public boolean load() { return true; }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() { return new RealmQuery<>(store, () -> (List<E>) (List<?>) items); }
    public RealmResults<E> sort(String fieldName) { return where().sort(fieldName).findAll(); }
    public RealmResults<E> sort(String fieldName, Sort sortOrder) { return where().sort(fieldName, sortOrder).findAll(); }
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) { return where().sort(fieldNames, sortOrders).findAll(); }

    /** Deletes the elements from the store (which also empties this list). */
    public boolean deleteAllFromRealm() {
        if (store == null) throw new UnsupportedOperationException("This method is only available in managed mode.");
        store.checkInTransaction();
        if (items.isEmpty()) return false;
        store.delete(new ArrayList<>(items));
        return true;
    }

    public E first() {
        if (items.isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(0);
    }

    public E first(E defaultValue) { return items.isEmpty() ? defaultValue : get(0); }

    public E last() {
        if (items.isEmpty()) throw new IndexOutOfBoundsException("The list is empty.");
        return get(items.size() - 1);
    }

    public E last(E defaultValue) { return items.isEmpty() ? defaultValue : get(items.size() - 1); }
}
