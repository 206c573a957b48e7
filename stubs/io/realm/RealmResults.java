// Stand-in for Realm's RealmResults (see Realm.java): the objects a query found.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {

    private final Class<E> clazz;

    RealmResults(Class<E> clazz) {
        this.clazz = clazz;
    }

    public boolean deleteAllFromRealm() {
        boolean deleted = Realm.objects(clazz).removeAll(this);
        clear();
        return deleted;
    }
}
