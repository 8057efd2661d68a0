/*
 * Robolectric tests for signing in with Facebook through LoginActivity. Each test sets up the
 * Facebook SDK through TestSupport and then builds LoginActivity. The result is judged in two
 * places: the Intent that LoginActivity started, and the current user in FirebaseAuth. Because
 * signIn() builds a fresh LoginActivity on every call, a test can sign out and call it again to
 * compare the two users.
 */
package com.bramerel.photosphere.photosphere;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.GridView;

import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.HomeActivity;
import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.LoginActivity;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void facebookTokenSignsInAndOpensHome() {
        Intent next = TestSupport.signIn();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        // HomeActivity is built from the exact Intent that LoginActivity started, so it sees any
        // extras the sign-in put there. idle() then runs whatever setup() posted to the main
        // looper, before the grid and the tab are checked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TestSupport.idle();
        assertEquals(8, ((GridView) home.findViewById(R.id.gridview_effects)).getAdapter().getCount());
        assertEquals(R.id.effects_menu, ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).getSelectedItemId());

        // The same Facebook account signs in as the same user again.
        FirebaseAuth.getInstance().signOut();
        TestSupport.signIn();
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void signedInUserGoesStraightOn() {
        TestSupport.signIn();
        // The signIn() call just above leaves a user in FirebaseAuth. This second LoginActivity
        // therefore starts with someone already signed in, and it is expected to hand over to
        // HomeActivity and finish itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutFacebookTokenTheLoginButtonWaits() {
        TestSupport.facebookAccount();
        // Only the token is cleared, so the SDK stays initialized and the profile stays set. The
        // missing token is then the one thing that differs from signIn().
        AccessToken.setCurrentAccessToken(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.idle();
        // These checks come after idle(), so they also rule out a sign-in that LoginActivity
        // posted for later.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
