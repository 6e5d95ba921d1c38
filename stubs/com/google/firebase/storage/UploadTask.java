// Replacement for Firebase storage's upload task: a Task whose work stores the bytes.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    UploadTask(Callable<TaskSnapshot> work) {
        super(work);
    }

    /**
     * Empty; Firebase's TaskSnapshot reports bytes, metadata and the reference.
     */
    public static class TaskSnapshot {
    }
}
