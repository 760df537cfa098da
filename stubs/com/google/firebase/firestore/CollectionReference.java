// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore is not served): a folder of
// document files.
package com.google.firebase.firestore;

import java.io.File;

public class CollectionReference {
    private final File dir;

    CollectionReference(File dir) {
        this.dir = dir;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(new File(dir, documentPath + ".json"));
    }
}
