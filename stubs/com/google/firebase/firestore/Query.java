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
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore firestore, String path, String orderField, Direction direction) {
        this.firestore = firestore;
        this.path = path;
        this.orderField = orderField;
        this.direction = direction;
    }

    /** Keeps the documents that have the field, ordered by it. */
    public Query orderBy(String field, Direction direction) {
        // A second orderBy replaces the first here, whereas Firestore keeps it as a further
        // ordering.
        return new Query(firestore, path, field, direction);
    }

    @SuppressWarnings("unchecked")
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> snapshots = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents.entrySet()) {
            String key = document.getKey();
            if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0
                    && (orderField == null || document.getValue().get(orderField) != null)) {
                snapshots.add(new DocumentSnapshot(document.getValue()));
            }
        }
        if (orderField != null) {
            Comparator<DocumentSnapshot> order = Comparator.comparing(
                    snapshot -> (Comparable<Object>) snapshot.fields.get(orderField));
            snapshots.sort(direction == Direction.DESCENDING ? order.reversed() : order);
        }
        // The task is already complete when returned, while Firestore's get completes later.
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }
}
