// Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore.java).
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {

    final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = new HashMap<>(fields);
    }

    public boolean exists() {
        return fields != null;
    }

    /** A new instance of the class with the fields that the document holds. */
    public <T> T toObject(Class<T> valueType) {
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                // A document field with no matching class field throws here, whereas Firestore
                // logs a warning and skips it.
                Field field = valueType.getDeclaredField(entry.getKey());
                field.setAccessible(true);
                field.set(object, entry.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + valueType.getName(), e);
        }
    }
}
