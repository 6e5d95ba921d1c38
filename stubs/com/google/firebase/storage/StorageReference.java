// Replacement for Firebase storage's reference: a file in FirebaseStorage's folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

/**
 * Unlike Firebase storage, each operation runs at once on the calling thread, and download URLs
 * are local file: URIs.
 */
public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(() -> {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            return new UploadTask.TaskSnapshot();
        });
    }

    public Task<Uri> getDownloadUrl() {
        return new Task<>(() -> {
            if (!file.exists()) throw new FileNotFoundException(file.getPath());
            return Uri.fromFile(file);
        });
    }

    public Task<Void> delete() {
        return new Task<>(() -> {
            if (!file.delete()) throw new FileNotFoundException(file.getPath());
            return null;
        });
    }
}
