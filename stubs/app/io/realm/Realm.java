// Stand-in for Realm (io.realm.Realm, Realm Java 10): the served library needs Android native code
// and its bytecode enhancer, so this keeps objects in one process-wide in-memory store instead.
// Stored objects are copies kept per class in insertion order; queries hand out those same
// instances, so changes made in a transaction persist. A failed transaction is not rolled back.
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements java.io.Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    // The store, also the lock for every read and write.
    static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    // The thread inside executeTransaction, if any.
    private static Thread writer;
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();

    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    // The store lives as long as the app: each start begins with an empty one.
    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        synchronized (STORE) {
            for (List<RealmObject> objects : STORE.values()) markDeleted(objects);
            STORE.clear();
            initialized = true;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        synchronized (STORE) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (STORE) {
            if (!initialized) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            return new Realm(defaultConfiguration);
        }
    }

    @Override
    public void close() {
        closed = true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        checkOpen();
        Looper mainLooper = Looper.getMainLooper();
        if (!configuration.allowWritesOnUiThread && mainLooper != null && mainLooper.getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled.");
        }
        synchronized (STORE) {
            if (writer == Thread.currentThread()) throw new IllegalStateException("The Realm is already in a write transaction.");
            writer = Thread.currentThread();
            try {
                transaction.execute(this);
            } finally {
                writer = null;
            }
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (STORE) {
            checkWrite();
            List<RealmObject> objects = STORE.remove(clazz);
            if (objects != null) markDeleted(objects);
        }
    }

    public void deleteAll() {
        synchronized (STORE) {
            checkWrite();
            for (List<RealmObject> objects : STORE.values()) markDeleted(objects);
            STORE.clear();
        }
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        List<E> stored = new ArrayList<>();
        synchronized (STORE) {
            checkWrite();
            for (E object : objects) stored.add(copy(object, true));
        }
        return stored;
    }

    public void insert(Collection<? extends RealmObject> objects) {
        copyToRealm(objects);
    }

    // No model has a primary key, so there is nothing to update: every object is inserted.
    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        insert(objects);
    }

    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        if (realmObject == null) throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        synchronized (STORE) {
            if (!realmObject.managed || realmObject.deleted) throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            return copy(realmObject, false);
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) copies.add(copyFromRealm(realmObject));
        return copies;
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    private void checkWrite() {
        checkOpen();
        checkInTransaction();
    }

    static void checkInTransaction() {
        if (writer != Thread.currentThread()) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    // Removes stored objects (a RealmList's elements) from the store; called with the lock held.
    static void remove(Collection<?> objects) {
        for (Object object : objects) {
            if (!(object instanceof RealmObject) || !((RealmObject) object).managed) continue;
            List<RealmObject> stored = STORE.get(object.getClass());
            if (stored != null) stored.removeIf(o -> o == object);
            ((RealmObject) object).deleted = true;
        }
    }

    private static void markDeleted(List<RealmObject> objects) {
        for (RealmObject object : objects) object.deleted = true;
    }

    // Stores a copy of an element added to a stored list; called with the lock held.
    @SuppressWarnings("unchecked")
    static <E> E copyToStore(E element) {
        return element instanceof RealmObject ? (E) copy((RealmObject) element, true) : element;
    }

    // Deep copy of a model: into the store (managed, its lists never null, each object stored
    // under its class) or out of it (detached). Static and transient fields are not kept, as in Realm.
    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E source, boolean toStore) {
        if (toStore && source.managed && !source.deleted) return source;
        try {
            Constructor<? extends RealmObject> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = source.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                    field.setAccessible(true);
                    field.set(copy, copyValue(field.get(source), field.getType(), toStore));
                }
            }
            if (toStore) {
                copy.managed = true;
                STORE.computeIfAbsent(copy.getClass(), c -> new ArrayList<>()).add(copy);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass().getName(), e);
        }
    }

    private static Object copyValue(Object value, Class<?> type, boolean toStore) {
        if (RealmList.class.isAssignableFrom(type)) {
            RealmList<Object> list = new RealmList<>();
            list.managed = toStore;
            if (value != null) {
                for (Object element : (RealmList<?>) value) {
                    list.addCopy(element instanceof RealmObject ? copy((RealmObject) element, toStore) : element);
                }
            }
            return list;
        }
        if (value instanceof RealmObject) return copy((RealmObject) value, toStore);
        if (value instanceof byte[]) return ((byte[]) value).clone();
        return value;
    }
}
