/*
 * Holds string constants for a storage permission group name and an app-scoped C2D_MESSAGE
 * permission name.
 */
package com.bramerel.photosphere.photosphere;

public final class Manifest {
    public static final class permission_group {
        public static final String STORAGE = "android.permission_group.STORAGE";
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "com.bramerel.photosphere.photosphere.permission.C2D_MESSAGE";
    }
}
