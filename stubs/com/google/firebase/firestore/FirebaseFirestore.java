// Stand-in for Cloud Firestore (firebase-firestore is not served by Maven Central; Google's server is
// out of reach). Each document is a JSON file files/firestore/<collection>/<document>.json in the
// app's files directory.
package com.google.firebase.firestore;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseFirestore {
    private final File root;

    private FirebaseFirestore(File root) {
        this.root = root;
    }

    public static FirebaseFirestore getInstance() {
        return new FirebaseFirestore(new File(ActivityThread.currentApplication().getFilesDir(), "firestore"));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(new File(root, collectionPath));
    }
}
