// Stand-in for Realm's RealmQuery (see Realm.java): matches and sorts stored objects by field name.
package io.realm;

import java.util.Comparator;
import java.util.Objects;

public class RealmQuery<E> {

    private final RealmResults<E> results;

    @SuppressWarnings("unchecked")
    RealmQuery(Class<E> clazz, Iterable<Object> objects) {
        results = new RealmResults<>(clazz);
        for (Object object : objects) {
            results.add((E) object);
        }
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        results.removeIf(object -> !Objects.equals(value, Realm.fieldValue(object, fieldName)));
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(object -> (Comparable<Object>) Realm.fieldValue(object, fieldName));
        results.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return this;
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E object : results) {
            Number value = (Number) Realm.fieldValue(object, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * These results are a list filled when where was called, not kept up to date as Realm's are.
     */
    public RealmResults<E> findAll() {
        return results;
    }
}
