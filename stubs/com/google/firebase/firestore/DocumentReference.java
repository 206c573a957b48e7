// Stand-in for Firestore's DocumentReference (see FirebaseFirestore.java).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    /** Writes the object's fields as the whole document. */
    public Task<Void> set(Object data) {
        Map<String, Object> fields = new HashMap<>();
        try {
            // Takes every non-static declared field, private ones included, whereas Firestore's
            // own mapping reads public fields and getters.
            for (Field field : data.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field.get(data));
                }
            }
        } catch (IllegalAccessException e) {
            return Tasks.forException(e);
        }
        firestore.documents.put(path, fields);
        // The task completes at once here, while Firestore completes it only after the write is
        // acknowledged.
        return Tasks.forResult(null);
    }

    /**
     * Changes the named fields of a document that exists; a FieldValue adds its increment to the
     * stored number, kept as an Integer since toObject converts no types.
     */
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> fields = firestore.documents.get(path);
        if (fields == null) {
            return Tasks.forException(new IllegalStateException("No document to update: " + path));
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof FieldValue) {
                Number stored = (Number) fields.get(entry.getKey());
                value = Math.toIntExact((stored == null ? 0 : stored.longValue()) + ((FieldValue) value).increment);
            }
            fields.put(entry.getKey(), value);
        }
        return Tasks.forResult(null);
    }
}
