// Stand-in for Realm's model base class (io.realm.RealmObject): a stored object stops being valid
// once it is deleted from the in-memory store. Its fields are transient, so Gson skips them.
package io.realm;

public abstract class RealmObject {

    // Set on the copies the store holds.
    transient boolean managed;
    // Set when the stored object was deleted.
    transient boolean deleted;

    public final boolean isValid() {
        return !deleted;
    }
}
