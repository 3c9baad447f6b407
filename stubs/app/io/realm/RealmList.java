// Stand-in for Realm's list field type (io.realm.RealmList): an ArrayList (Gson fills it through
// the no-arg constructor). A list held by a stored object stores copies of the objects added to it
// and can delete its elements from the store; both only inside a transaction.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {

    // Set on lists that belong to a stored object.
    transient boolean managed;

    public RealmList() {
    }

    @Override
    public boolean add(E element) {
        if (!managed) return super.add(element);
        synchronized (Realm.STORE) {
            Realm.checkInTransaction();
            return super.add(Realm.copyToStore(element));
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> elements) {
        if (!managed) return super.addAll(elements);
        boolean changed = false;
        for (E element : elements) changed |= add(element);
        return changed;
    }

    // Adds an element the store has already copied.
    void addCopy(E element) {
        super.add(element);
    }

    public boolean deleteAllFromRealm() {
        if (!managed) throw new UnsupportedOperationException("This method is only available in managed mode.");
        synchronized (Realm.STORE) {
            Realm.checkInTransaction();
            boolean hadObjects = !isEmpty();
            Realm.remove(this);
            clear();
            return hadObjects;
        }
    }
}
