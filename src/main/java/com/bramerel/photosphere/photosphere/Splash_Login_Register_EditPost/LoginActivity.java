/*
 * Decides where the app starts and carries out sign-in. When Firebase already has a user, onCreate
 * goes straight to HomeActivity; otherwise it shows the Facebook button. The button's result
 * reaches its callback only because onActivityResult forwards it to callbackManager. Both that
 * callback and an already held Facebook token go through handleFacebookAccessToken, which trades
 * the token for a Firebase credential and opens home on success.
 */
package com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.bramerel.photosphere.photosphere.R;

/**
 * Launcher. A signed-in user goes straight to HomeActivity; otherwise the Facebook token, from the
 * login button or one Facebook already holds, signs in to Firebase first.
 */
public class LoginActivity extends AppCompatActivity {

    FirebaseAuth firebaseAuth;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before any AccessToken or LoginButton use further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        firebaseAuth = FirebaseAuth.getInstance();
        if (firebaseAuth.getCurrentUser() != null) {
            openhome();
            // Returning here skips the layout and the callback setup, so callbackManager stays
            // unset on this path.
            return;
        }
        setContentView(R.layout.activity_login);
        callbackManager = CallbackManager.Factory.create();
        LoginButton login_button = (LoginButton) findViewById(R.id.login_button);
        login_button.setReadPermissions("email", "public_profile");
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            // A cancelled login leaves the user on this screen with no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // A token left from an earlier Facebook login signs in to Firebase without another tap.
        if (AccessToken.getCurrentAccessToken() != null) {
            handleFacebookAccessToken(AccessToken.getCurrentAccessToken());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both the button callback and the held-token path in onCreate end here, so success always
     * leads through openhome.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        // Passing the activity to addOnCompleteListener ties the listener to it, so the Tasks API
        // drops the listener when the activity stops.
        firebaseAuth.signInWithCredential(FacebookAuthProvider.getCredential(token.getToken()))
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            openhome();
                        } else {
                            // The failure message is shown, and the user stays on the login screen
                            // to try again.
                            Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void openhome() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing takes login off the back stack, so Back from home leaves the app instead of
        // returning here.
        finish();
    }
}
