// Stand-in for Realm's query (io.realm.RealmQuery): equalTo conditions on String fields, read by
// reflection, over the objects the in-memory store holds for one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Only plain field names resolve here, so a dotted link path, which Realm queries accept,
     * throws IllegalArgumentException in this stub.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        realm.checkOpen();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                if (field.getType() != String.class) {
                    throw new IllegalArgumentException("Field '" + fieldName + "' is not a String.");
                }
                field.setAccessible(true);
                fields.add(field);
                values.add(value);
                return this;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    public E findFirst() {
        List<E> found = find(true);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(find(false));
    }

    /**
     * Unlike Realm, this stub does not check that the query runs on the thread that opened the
     * Realm.
     */
    private List<E> find(boolean firstOnly) {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        synchronized (Realm.STORE) {
            List<RealmObject> stored = Realm.STORE.get(clazz);
            if (stored == null) return found;
            for (RealmObject object : stored) {
                if (matches(object)) {
                    found.add(clazz.cast(object));
                    if (firstOnly) break;
                }
            }
        }
        return found;
    }

    private boolean matches(RealmObject object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                if (!Objects.equals(fields.get(i).get(object), values.get(i))) return false;
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
