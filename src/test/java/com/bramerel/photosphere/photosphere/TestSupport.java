package com.bramerel.photosphere.photosphere;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.HomeActivity;
import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.LoginActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

/**
 * Starts the app as a person would: a Facebook account signed in to the Facebook SDK, then
 * LoginActivity, which opens HomeActivity.
 */
public final class TestSupport {

    public static void facebookAccount() {
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        AccessToken.setCurrentAccessToken(new AccessToken("token-1001", FacebookSdk.getApplicationId(), "1001",
                Arrays.asList("email", "public_profile"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000L), new Date()));
        Profile.setCurrentProfile(new Profile("1001", "Ada", null, "Lovelace", "Ada Lovelace", null));
    }

    /** The Intent that LoginActivity starts HomeActivity with, after signing in. */
    public static Intent signIn() {
        facebookAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    public static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signIn()).setup().get();
        idle();
        return home;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
