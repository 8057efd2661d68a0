// Stand-in for Firebase Auth's FirebaseUser (not served by any registry): the signed-in user and
// the data each provider gave for it.
package com.google.firebase.auth;

import java.util.Collections;
import java.util.List;

/**
 * Lacks Firebase's getDisplayName, getEmail and getPhotoUrl.
 */
public class FirebaseUser {
    private final String uid;
    private final UserInfo provider;

    FirebaseUser(String uid, UserInfo provider) {
        this.uid = uid;
        this.provider = provider;
    }

    public String getUid() {
        return uid;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(provider);
    }
}
