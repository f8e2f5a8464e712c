// Stand-in for Realm's Realm: a small local object store, one per app, kept in <filesDir>/default.realm
// (java.io serialization of each model's fields, read by reflection), cached in memory per file path.
// beginTransaction() takes the store's write lock, commitTransaction() saves the file and posts every open instance's listeners to the main looper.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Builds a new instance on every getInstance() call, where Realm hands back a reference-counted
 * instance per thread. Change listeners always run on the main looper, where Realm calls each one
 * on the thread that registered it.
 */
public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    final Store store;
    final List<RealmChangeListener> listeners = new CopyOnWriteArrayList<>();

    Realm(Context context) {
        File file = new File(context.getFilesDir(), "default.realm");
        synchronized (STORES) {
            store = STORES.computeIfAbsent(file.getAbsolutePath(), p -> new Store(file));
        }
        store.open.add(this);
    }

    public static Realm getInstance(Context context) {
        return new Realm(context);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> cls) {
        return new RealmQuery<>(store, cls);
    }

    /** Begins a write transaction (one writer at a time per store). */
    public void beginTransaction() {
        store.lock.lock();
    }

    /** Commits: saves the file, then posts every registered listener of every open instance to the main thread. */
    public void commitTransaction() {
        try {
            store.save();
        } finally {
            if (store.lock.isHeldByCurrentThread()) {
                store.lock.unlock();
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (Realm r : store.open) {
            for (RealmChangeListener l : r.listeners) {
                main.post(() -> {
                    if (r.listeners.contains(l)) {
                        l.onChange();
                    }
                });
            }
        }
    }

    /** Copies obj into the store, updating the object with the same primary key; returns the stored object. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E obj) {
        // Accepts the write with no transaction open, where Realm throws IllegalStateException.
        return store.put(obj);
    }

    public void addChangeListener(RealmChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        listeners.remove(listener);
    }

    public void close() {
        listeners.clear();
        store.open.remove(this);
    }

    static Map<String, Field> fields(Class<?> cls) {
        synchronized (FIELDS) {
            return FIELDS.computeIfAbsent(cls, k -> {
                Map<String, Field> m = new LinkedHashMap<>();
                for (Class<?> c = k; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            f.setAccessible(true);
                            m.putIfAbsent(f.getName(), f);
                        }
                    }
                }
                return m;
            });
        }
    }

    static Object value(Object o, String field) {
        Field f = fields(o.getClass()).get(field);
        if (f == null) {
            throw new IllegalArgumentException(o.getClass().getSimpleName() + " has no field " + field);
        }
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Comparator<Object> order(String field, Sort direction) {
        Comparator<Object> c = (p, q) -> {
            Object a = value(p, field);
            Object b = value(q, field);
            if (a == null || b == null) {
                return Boolean.compare(a != null, b != null);
            }
            if (a instanceof Number && b instanceof Number) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return ((Comparable) a).compareTo(b);
        };
        return direction == Sort.ASCENDING ? c : c.reversed();
    }

    /** The objects of one file: per model class, stored objects by primary key in insertion order. */
    static final class Store {
        final File file;
        final ReentrantLock lock = new ReentrantLock();
        final List<Realm> open = new CopyOnWriteArrayList<>();
        private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
        /** Raised by every change; live results re-run when it moved. */
        long version;

        Store(File file) {
            this.file = file;
            if (file.exists()) {
                load();
            }
        }

        synchronized List<RealmObject> all(Class<?> cls) {
            return new ArrayList<>(table(cls).values());
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> E put(E obj) {
            if (obj.store == this) {
                return obj;
            }
            Object key = key(obj);
            E stored = (E) table(obj.getClass()).get(key);
            try {
                if (stored == null) {
                    stored = (E) obj.getClass().getDeclaredConstructor().newInstance();
                    stored.store = this;
                    table(obj.getClass()).put(key, stored);
                }
                for (Field f : fields(obj.getClass()).values()) {
                    f.set(stored, f.get(obj));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            version++;
            return stored;
        }

        synchronized void remove(RealmObject obj) {
            table(obj.getClass()).remove(key(obj));
            obj.store = null;
            version++;
        }

        /** Writes every stored object as {class name: [{field: value}]} to a temp file, then renames it. */
        synchronized void save() {
            version++;
            HashMap<String, ArrayList<HashMap<String, Object>>> data = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> t : tables.entrySet()) {
                ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                for (RealmObject o : t.getValue().values()) {
                    HashMap<String, Object> row = new HashMap<>();
                    for (String name : fields(t.getKey()).keySet()) {
                        row.put(name, value(o, name));
                    }
                    rows.add(row);
                }
                data.put(t.getKey().getName(), rows);
            }
            File tmp = new File(file.getPath() + ".tmp");
            file.getParentFile().mkdirs();
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(data);
            } catch (Exception e) {
                throw new IllegalStateException("cannot write " + file, e);
            }
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("cannot replace " + file);
            }
        }

        @SuppressWarnings("unchecked")
        private void load() {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                Map<String, List<Map<String, Object>>> data = (Map<String, List<Map<String, Object>>>) in.readObject();
                for (Map.Entry<String, List<Map<String, Object>>> t : data.entrySet()) {
                    Class<?> cls = Class.forName(t.getKey(), true, Realm.class.getClassLoader());
                    for (Map<String, Object> row : t.getValue()) {
                        RealmObject o = (RealmObject) cls.getDeclaredConstructor().newInstance();
                        for (Map.Entry<String, Field> f : fields(cls).entrySet()) {
                            if (row.containsKey(f.getKey())) {
                                f.getValue().set(o, row.get(f.getKey()));
                            }
                        }
                        o.store = this;
                        table(cls).put(key(o), o);
                    }
                }
            } catch (Exception e) {
                tables.clear(); // unreadable file: start empty
            }
        }

        private LinkedHashMap<Object, RealmObject> table(Class<?> cls) {
            return tables.computeIfAbsent(cls, k -> new LinkedHashMap<>());
        }

        private static Object key(RealmObject obj) {
            for (Field f : fields(obj.getClass()).values()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return value(obj, f.getName());
                }
            }
            throw new IllegalArgumentException(obj.getClass().getName() + " has no @PrimaryKey");
        }
    }
}
