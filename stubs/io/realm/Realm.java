// Stand-in for Realm's Android library, whose native library cannot load on this JVM: objects are
// kept in memory, and Realm.init starts an empty store.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<Class<?>, List<Object>> store = new HashMap<>();
    private static final Realm defaultInstance = new Realm();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        // Drops every stored object, whereas Realm's init keeps data already saved.
        store.clear();
    }

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    public void executeTransaction(Transaction transaction) {
        // Changes stay if the block throws, while Realm cancels the transaction; nothing here
        // requires being inside one.
        transaction.execute(this);
    }

    /** Stores the object, in place of a stored one with the same primary key. */
    public void insertOrUpdate(RealmObject object) {
        List<Object> objects = objects(object.getClass());
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                Object key = fieldValue(object, field.getName());
                objects.removeIf(stored -> key.equals(fieldValue(stored, field.getName())));
            }
        }
        objects.add(object);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, objects(clazz));
    }

    public void delete(Class<? extends RealmObject> clazz) {
        objects(clazz).clear();
    }

    static List<Object> objects(Class<?> clazz) {
        return store.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static Object fieldValue(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + name, e);
        }
    }
}
