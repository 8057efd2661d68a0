/*
 * Helpers shared by the Robolectric tests. They put a Facebook account into the Facebook SDK, run
 * LoginActivity so that it signs in through FirebaseAuth, and open HomeActivity with the Intent
 * that LoginActivity starts. Helpers that set off posted work call idle() before they read a
 * result, and waitFor covers work that finishes on other threads. png and galleryPicture build
 * test images and serve them through the content resolver, and the DecodingMediaStore shadow
 * decodes them. read returns a database snapshot as a listener would receive it.
 */
package com.bramerel.photosphere.photosphere;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.HomeActivity;
import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.LoginActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Starts the app as a person would: a Facebook account signed in to the Facebook SDK, then
 * LoginActivity, which opens HomeActivity.
 */
public final class TestSupport {

    public static void facebookAccount() {
        // sdkInitialize must come first, because the token built next takes its application id
        // from FacebookSdk.getApplicationId(). The token expires 3600_000 ms (one hour) after now
        // and counts as refreshed now.
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        AccessToken.setCurrentAccessToken(new AccessToken("token-1001", FacebookSdk.getApplicationId(), "1001",
                Arrays.asList("email", "public_profile"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000L), new Date()));
        // The profile id matches the token's user id "1001". The FirebaseAuth stub uses a
        // profile's name and picture only when the two ids are equal.
        Profile.setCurrentProfile(new Profile("1001", "Ada", null, "Lovelace", "Ada Lovelace", null));
    }

    /** The Intent that LoginActivity starts HomeActivity with, after signing in. */
    public static Intent signIn() {
        facebookAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // getNextStartedActivity takes the Intent off Robolectric's queue. It returns null when
        // LoginActivity started nothing, for example when the sign-in was refused, and a caller
        // that dereferences the result then throws NullPointerException.
        return shadowOf(login).getNextStartedActivity();
    }

    public static HomeActivity startHome() {
        // Signing in comes first because HomeActivity is built from the Intent that signIn()
        // returns. idle() then lets the home screen run what it posted during setup().
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signIn()).setup().get();
        idle();
        return home;
    }

    public static void idle() {
        // Runs every task already posted to the main looper, including the onDataChange callbacks
        // that the FirebaseDatabase stub posts. This lets the caller read their results straight
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work that other threads finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 200 times with a 25 ms sleep between checks, about 5 seconds in all, and
        // runs main-looper tasks each round. If the condition still fails after that, the final
        // assertTrue fails the test instead of returning quietly.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A PNG whose left half is blue (0x3366CC) and right half ochre. */
    public static byte[] png(int width, int height) throws IOException {
        // TYPE_INT_RGB has no alpha channel, so each colour is stored exactly as given. With width
        // 5, width / 2 is 2, so columns 0 and 1 are blue and columns 2 to 4 are ochre. An odd
        // width therefore gives the ochre side one extra column, and a width of 1 is all ochre.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, x < width / 2 ? 0x3366CC : 0xCC9933);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A picture that a gallery app on the host serves at uri. */
    public static Uri galleryPicture(String uri, int width, int height) throws IOException {
        byte[] picture = png(width, height);
        // The bytes are encoded once, and each open gets a new ByteArrayInputStream over them. The
        // Uri can therefore be read any number of times, always from the start.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(Uri.parse(uri), () -> new ByteArrayInputStream(picture));
        return Uri.parse(uri);
    }

    /**
     * Robolectric's MediaStore gives a blank 100x100 bitmap for any Uri; this decodes the picture
     * as Android itself does, so that native graphics mode shows its real pixels.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The value at path in the app's database, as a listener receives it. */
    public static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener pass its snapshot out, since the inner
        // class can only capture effectively final locals. The stub posts the callback to the main
        // looper, so idle() must run before snapshot[0] is read; without it the method returns
        // null.
        DataSnapshot[] snapshot = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return snapshot[0];
    }
}
