// Stand-in for Firebase Auth (not served by any registry). It keeps the signed-in user in memory.
// A Facebook credential is accepted when it holds the Facebook SDK's current access token; the
// user's uid is derived from the Facebook account's id, so it stays the same for that account, and
// the provider data comes from the Facebook SDK's current Profile where one is set.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private static Application application;
    private FirebaseUser currentUser;

    /**
     * One instance per running app: a new Application is a new process, which starts empty.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (application != ActivityThread.currentApplication()) {
            application = ActivityThread.currentApplication();
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Firebase Auth checks a credential with its servers and completes the Task later. This stub
     * instead compares the credential with the Facebook SDK's current token and returns a Task
     * that is already complete. A mismatch fails with a plain Exception here, where Firebase gives
     * FirebaseAuthInvalidCredentialsException.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (!FacebookAuthProvider.PROVIDER_ID.equals(credential.provider) || token == null
                || !token.getToken().equals(credential.token)) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed or has expired."));
        }
        final String facebookId = token.getUserId();
        Profile current = Profile.getCurrentProfile();
        final Profile profile = current != null && facebookId.equals(current.getId()) ? current : null;
        UserInfo facebook = new UserInfo() {
            @Override
            public String getUid() {
                return facebookId;
            }

            @Override
            public String getProviderId() {
                return FacebookAuthProvider.PROVIDER_ID;
            }

            @Override
            public String getDisplayName() {
                return profile == null ? null : profile.getName();
            }

            @Override
            public String getEmail() {
                return null;
            }

            @Override
            public Uri getPhotoUrl() {
                return profile == null ? null : profile.getProfilePictureUri(200, 200);
            }
        };
        String uid = UUID.nameUUIDFromBytes(("facebook.com:" + facebookId).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        currentUser = new FirebaseUser(uid, facebook);
        return Tasks.forResult(new AuthResult() {
        });
    }
}
