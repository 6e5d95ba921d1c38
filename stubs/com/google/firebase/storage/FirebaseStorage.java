// Replacement for Firebase storage: files are kept in a folder of this process under
// java.io.tmpdir, a new one per instance, and a file's download URL is its file: URI.
package com.google.firebase.storage;

import java.io.File;
import java.net.URI;

public class FirebaseStorage {

    public static FirebaseStorage instance;

    private final File folder = new File(System.getProperty("java.io.tmpdir"), "firebase-storage-" + System.nanoTime());

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(folder);
    }

    public StorageReference getReferenceFromUrl(String url) {
        return new StorageReference(new File(URI.create(url)));
    }
}
