// Stand-in for Firestore's Query (see FirebaseFirestore.java): the documents of one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final Comparator<DocumentSnapshot> order;
    private final String orderField;

    Query(FirebaseFirestore firestore, String path, String orderField, Comparator<DocumentSnapshot> order) {
        this.firestore = firestore;
        this.path = path;
        this.orderField = orderField;
        this.order = order;
    }

    /** Keeps the documents that have the field, ordered by it. */
    @SuppressWarnings("unchecked")
    public Query orderBy(String field, Direction direction) {
        Comparator<DocumentSnapshot> byField = Comparator.comparing(
                snapshot -> (Comparable<Object>) snapshot.fields.get(field));
        return new Query(firestore, path, field, direction == Direction.DESCENDING ? byField.reversed() : byField);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents.entrySet()) {
            String key = document.getKey();
            if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0
                    && (orderField == null || document.getValue().get(orderField) != null)) {
                snapshots.add(new DocumentSnapshot(document.getValue()));
            }
        }
        if (order != null) {
            snapshots.sort(order);
        }
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }
}
