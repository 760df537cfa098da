// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore is not served): one JSON file.
// set() replaces the document; update() merges fields into it and fails when it does not exist.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class DocumentReference {
    private final File file;

    DocumentReference(File file) {
        this.file = file;
    }

    public Task<Void> set(Map<String, ?> data) {
        return write(new JSONObject(data));
    }

    public Task<Void> update(Map<String, Object> data) {
        try {
            if (!file.exists()) {
                throw new FileNotFoundException("NOT_FOUND: No document to update: " + file);
            }
            JSONObject document = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> field : data.entrySet()) {
                document.put(field.getKey(), field.getValue());
            }
            return write(document);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    private Task<Void> write(JSONObject document) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), document.toString().getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
