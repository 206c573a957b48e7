// Stand-in for Firestore's FieldValue (see FirebaseFirestore.java): an increment that
// DocumentReference.update adds to the stored number.
package com.google.firebase.firestore;

public class FieldValue {

    final long increment;

    private FieldValue(long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }
}
