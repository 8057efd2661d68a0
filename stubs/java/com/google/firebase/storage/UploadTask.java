// Stand-in for Firebase Storage's UploadTask (not served by any registry). On the main thread,
// after the listeners have been added, it reads the Uri's bytes through the app's ContentResolver,
// keeps a copy under the reference's path in the app's files, reports progress for each 256 KiB,
// then succeeds with a file:// download URL of that copy; a Uri that can't be read fails with the
// exception. A listener added after the end is called at once.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private static final long CHUNK = 256 * 1024;
    private TaskSnapshot result;
    private Exception failure;

    UploadTask(final StorageReference reference, final Uri uri) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                upload(reference, uri);
            }
        });
    }

    private void upload(StorageReference reference, Uri uri) {
        Context context = ActivityThread.currentApplication();
        File copy = new File(new File(context.getFilesDir(), "storage"), reference.path);
        long size = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) != -1; size += n) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            // The read exception reaches listeners unchanged, unlike Firebase, which reports
            // failures as a StorageException.
            failure = e;
            for (OnFailureListener listener : failureListeners) {
                listener.onFailure(e);
            }
            return;
        }
        for (long done = 0; done < size; ) {
            done = Math.min(done + CHUNK, size);
            for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                listener.onProgress(new TaskSnapshot(done, size, null));
            }
        }
        result = new TaskSnapshot(size, size, Uri.fromFile(copy));
        for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
            listener.onSuccess(result);
        }
    }

    /**
     * Returns this plain UploadTask, unlike Firebase, whose UploadTask is a StorageTask and a Play
     * services Task with pause, resume and cancel.
     */
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        if (result != null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;
        private final Uri downloadUrl;

        TaskSnapshot(long bytesTransferred, long totalByteCount, Uri downloadUrl) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.downloadUrl = downloadUrl;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
