// Stand-in for Firebase Storage's StorageReference (not served by any registry): a path in the
// local store.
package com.google.firebase.storage;

import android.net.Uri;

public class StorageReference {
    final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Slashes are kept as given, unlike Firebase, which strips extra ones.
        return new StorageReference(path.isEmpty() || path.endsWith("/") ? path + pathString : path + "/" + pathString);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(this, uri);
    }
}
