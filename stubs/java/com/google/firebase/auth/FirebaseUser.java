// Stand-in for Firebase Auth's FirebaseUser (not served by any registry): the signed-in user and
// the data each provider gave for it.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    private final UserInfo provider;

    FirebaseUser(String uid, UserInfo provider) {
        this.uid = uid;
        this.provider = provider;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getDisplayName() {
        return provider.getDisplayName();
    }

    @Override
    public String getEmail() {
        return provider.getEmail();
    }

    @Override
    public Uri getPhotoUrl() {
        return provider.getPhotoUrl();
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(provider);
    }
}
