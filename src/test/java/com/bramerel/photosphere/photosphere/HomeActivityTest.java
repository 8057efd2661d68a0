/*
 * Exercises HomeActivity end to end: the registration dialog it shows on start, the profile sync
 * from the Facebook account, bottom navigation, the drawer, and the Home and Profile lists backed
 * by the database. Each test starts a signed-in home through TestSupport and drives it with select
 * and click. It uses shown, which idles first, to see the fragment in the middle container.
 * Database writes go directly through FirebaseDatabase and are read back with read, so assertions
 * check the stored state as well as the screen.
 */
package com.bramerel.photosphere.photosphere;

import static com.bramerel.photosphere.photosphere.TestSupport.idle;
import static com.bramerel.photosphere.photosphere.TestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.photosphere.photosphere.Adapter.Search_User_List_adapter;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_About;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_Home;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_Profile;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_Settings;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_register_name_phone;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_register_profilepic_links;
import com.bramerel.photosphere.photosphere.ModelClasses.Post;
import com.bramerel.photosphere.photosphere.ModelClasses.Register;
import com.bramerel.photosphere.photosphere.ModelClasses.Users;
import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.HomeActivity;
import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.LoginActivity;
import com.facebook.Profile;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Native graphics gives real pixels for the profile and search pictures that are checked for the
 * BLUE colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    private static String uid() {
        // Needs a signed-in user; the tests call it only after TestSupport has started home or
        // signed in.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    private static Fragment shown(HomeActivity home) {
        // Idling first lets a pending fragment transaction commit before the container is queried.
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.middle_frame_container);
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * Selecting an item by its id goes through the same listener that a tap on the bar does.
     */
    private static void select(HomeActivity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(item);
        idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void registrationStoresProfileUnderUid() throws Exception {
        HomeActivity home = TestSupport.startHome();
        // Home opens the registration dialog at start, so that dialog is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText fname = dialog.findViewById(R.id.et_register_fname);

        click(dialog.findViewById(R.id.but_next2));
        // An empty first name puts an error on the field instead of moving on.
        assertEquals("Enter First Name", fname.getError().toString());
        fname.setText("Ada");
        click(dialog.findViewById(R.id.but_next2));
        // With a name but no picture, the dialog shows a toast and stays open.
        assertEquals("Select image", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // StorageManager is given a mounted primary volume before the picture tap.
        shadowOf(home.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", UserHandle.getUserHandleForUid(0), "mounted")
                .setIsPrimary(true).build());
        ImageView picture = dialog.findViewById(R.id.img_circle_profile);
        Object placeholder = picture.getDrawable();
        click(picture);
        // Tapping the circle asks for content with ACTION_GET_CONTENT, and the reply carries an 8
        // by 8 gallery picture.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = TestSupport.galleryPicture("content://com.example.gallery/images/7", 8, 8);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The circle's drawable is replaced, which shows that the picked picture took effect.
        assertNotSame(placeholder, picture.getDrawable());

        fname.setText("Ada");
        ((EditText) dialog.findViewById(R.id.et_register_lname)).setText("Lovelace");
        ((EditText) dialog.findViewById(R.id.et_register_mobile)).setText("5550100");
        click(dialog.findViewById(R.id.but_next2));
        // With all three fields and a picture, submit closes the dialog; idle then lets the
        // database write and the upload finish.
        assertFalse(dialog.isShowing());
        idle();

        Register stored = read("Profile/" + uid()).getValue(Register.class);
        assertEquals("Ada", stored.getFname());
        assertEquals("Lovelace", stored.getLname());
        assertEquals("5550100", stored.getMobile());
        // The stored link is a file URI that points at a non-empty local copy of the picture.
        assertTrue(new File(Uri.parse(stored.getProfile_pic_link()).getPath()).length() > 0);
        assertEquals("Data uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeDismissesRegistration() {
        TestSupport.startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.close));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void profileSyncUploadsProviderPhotoOnStart() throws Exception {
        // Sign-in and the stored profile come before home starts, because the sync runs as home
        // starts.
        TestSupport.signIn();
        FirebaseDatabase.getInstance().getReference("Profile").child(uid())
                .setValue(new Register("file:///pic.png", "Ada", "Lovelace", "5550100"));
        byte[] photo = TestSupport.png(4, 4);
        // The Facebook profile picture URI at 200 by 200 is served from a 4 by 4 PNG held in
        // memory.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Profile.getCurrentProfile().getProfilePictureUri(200, 200), () -> new ByteArrayInputStream(photo));
        TestSupport.startHome();
        idle();

        Register synced = read("Profile/" + uid()).getValue(Register.class);
        // After the sync, fname holds the whole name and mobile holds the provider id
        // facebook.com.
        assertEquals("Ada Lovelace", synced.getFname());
        assertEquals("facebook.com", synced.getMobile());
        assertTrue(new File(Uri.parse(synced.getProfile_pic_link()).getPath()).length() > 0);
        assertEquals("Data uploaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomNavigationSwapsFragmentAndTitle() {
        HomeActivity home = TestSupport.startHome();
        select(home, R.id.home_menu);
        assertTrue(shown(home) instanceof Fragment_Home);
        assertEquals("Home", title(home));
        select(home, R.id.profile_menu);
        assertTrue(shown(home) instanceof Fragment_Profile);
        assertEquals("Profile", title(home));
        select(home, R.id.effects_menu);
        // Effects is checked only by its title here; its grid is checked in EditPostActivityTest.
        assertEquals("Effect Category", title(home));

        // Recreated, the screen keeps one fragment in its container.
        HomeActivity recreated = Robolectric.buildActivity(HomeActivity.class, TestSupport.signIn()).setup().recreate().get();
        idle();
        // Exactly one fragment may carry the container's id, so recreation does not stack a second
        // copy on the restored one.
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.middle_frame_container).count());
    }

    @Test
    public void pullToRefreshListsPostsNewestFirst() throws Exception {
        HomeActivity home = TestSupport.startHome();
        DatabaseReference posts = FirebaseDatabase.getInstance().getReference("Posts");
        posts.child("post1").setValue(new Post("grace", "09:00", "file:///first.png", true, false, false));
        // post2 has the later time, 10:30 against 09:00, so it is expected first in the list.
        posts.child("post2").setValue(new Post("alan", "10:30", "file:///second.png", false, true, false));
        select(home, R.id.home_menu);

        // SwipeRefreshLayout offers no getter for its listener, so the listener is read from the
        // mListener field and called as a pull would call it.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        idle();
        RecyclerView list = home.findViewById(R.id.home_pulltorefreshlistview);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("alan", ((TextView) list.getChildAt(0).findViewById(R.id.txt_username)).getText().toString());
        assertEquals("10:30", ((TextView) list.getChildAt(0).findViewById(R.id.txt_time)).getText().toString());
        assertEquals("grace", ((TextView) list.getChildAt(1).findViewById(R.id.txt_username)).getText().toString());
        // The spinner is stopped once the list is filled.
        assertFalse(swipe.isRefreshing());

        // Once the screen is left, a new post no longer rebuilds its list.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        select(home, R.id.profile_menu);
        posts.child("post3").setValue(new Post("ada", "11:00", "file:///third.png", false, false, false));
        idle();
        // There are still two items: post3 was written after Profile was selected, so the Home
        // list was not rebuilt.
        assertEquals(2, shown.getItemCount());
    }

    @Test
    public void profileScreenShowsStoredNameAndPicture() throws Exception {
        HomeActivity home = TestSupport.startHome();
        // A 16 by 16 PNG in the app's files folder, referenced by a file URI in the stored
        // profile.
        File picture = new File(home.getFilesDir(), "me.png");
        java.nio.file.Files.write(picture.toPath(), TestSupport.png(16, 16));
        FirebaseDatabase.getInstance().getReference("Profile").child(uid())
                .setValue(new Register(Uri.fromFile(picture).toString(), "Ada", "Lovelace", "5550100"));
        select(home, R.id.profile_menu);
        // The name line is fname and lname joined by one space.
        assertEquals("Ada Lovelace", ((TextView) home.findViewById(R.id.txt_username_profile)).getText().toString());
        View profileImage = home.findViewById(R.id.profile_img);
        // The picture loads asynchronously, so the test polls until its top-left pixel is the BLUE
        // the PNG carries.
        TestSupport.waitFor(() -> EditPostActivityTest.shownPixel(profileImage.getRootView(), R.id.profile_img) == 0xFF3366CC);

        // A later change rebuilds the one posted entry; once the screen is left, it updates no more.
        TextView name = home.findViewById(R.id.txt_username_profile);
        RecyclerView posts = home.findViewById(R.id.profile_pulltorefreshlistview);
        // Setting post_image under the profile makes the posts list hold exactly one entry.
        FirebaseDatabase.getInstance().getReference("Profile/" + uid() + "/post_image").setValue(Uri.fromFile(picture).toString());
        idle();
        assertEquals(1, posts.getAdapter().getItemCount());
        select(home, R.id.home_menu);
        FirebaseDatabase.getInstance().getReference("Profile/" + uid() + "/fname").setValue("Grace");
        idle();
        // The name written after leaving the screen is not shown; the old text stays.
        assertEquals("Ada Lovelace", name.getText().toString());
    }

    @Test
    public void drawerAboutRateUsAndLogout() {
        HomeActivity home = TestSupport.startHome();
        // The drawer must be opened from the menu icon before About can be tapped.
        click(home.findViewById(R.id.img_slidingmenu));
        click(home.findViewById(R.id.about_txt));
        // About shows Fragment_About under the title Privacy Policy.
        assertTrue(shown(home) instanceof Fragment_About);
        assertEquals("Privacy Policy", title(home));

        click(home.findViewById(R.id.rate_txt));
        Dialog rating = ShadowDialog.getLatestDialog();
        click(rating.findViewById(R.id.txt_submit_rating));
        // Submitting without touching the stars reports a rating of 0.0, and the text is matched
        // exactly, leading space included.
        assertEquals(" Thank you for giving us:0.0 with 5", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());

        click(home.findViewById(R.id.logout_but));
        // Logout signs out of Firebase, starts LoginActivity and finishes home.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void settingsIconShowsSettings() {
        HomeActivity home = TestSupport.startHome();
        click(home.findViewById(R.id.img_settings));
        // The settings icon swaps in Fragment_Settings with the title Settings.
        assertTrue(shown(home) instanceof Fragment_Settings);
        assertEquals("Settings", title(home));
    }

    @Test
    public void registrationStepsCheckTheirFields() {
        HomeActivity home = TestSupport.startHome();
        // commitNow puts the step on screen at once, so its fields can be found right away.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.middle_frame_container, new Fragment_register_name_phone()).commitNow();
        EditText fname = home.findViewById(R.id.et_register_fname);
        EditText lname = home.findViewById(R.id.et_register_lname);
        EditText mobile = home.findViewById(R.id.et_register_mobile);
        fname.setText("Ada");
        // This one submit is expected to mark all three fields, the first name included.
        click(home.findViewById(R.id.but_next2));
        assertEquals("Enter First Name", fname.getError().toString());
        assertEquals("Enter Last Name", lname.getError().toString());
        assertEquals("Enter Mobile", mobile.getError().toString());

        lname.setText("Lovelace");
        mobile.setText("+9198765432");
        click(home.findViewById(R.id.but_next2));
        // A mobile number of +9198765432 is rejected as not valid.
        assertEquals("Mobile Number Not Valid", mobile.getError().toString());

        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.middle_frame_container, new Fragment_register_profilepic_links()).commitNow();
        ((EditText) home.findViewById(R.id.et_fb_link)).setText("https://facebook.com/ada");
        click(home.findViewById(R.id.but_submit_save));
        // Submitting the links step with only a Facebook link writes no profile under the uid.
        assertNull(read("Profile/" + uid()).getValue(Register.class));
    }

    @Test
    public void userListShowsRowsAndFiltersByName() throws Exception {
        HomeActivity home = TestSupport.startHome();
        String picture = TestSupport.galleryPicture("content://com.example.gallery/images/alan", 4, 4).toString();
        Search_User_List_adapter adapter = new Search_User_List_adapter(new ArrayList<>(Arrays.asList(
                new Users("Ada", "Lovelace", null),
                new Users("Alan", "Turing", picture),
                new Users("Grace", "Hopper", null))), home);
        FrameLayout parent = new FrameLayout(home);
        // Row 1 is inflated fresh, with no convertView, for Alan, the only user with a picture.
        View row = adapter.getView(1, null, parent);
        assertEquals("Alan", ((TextView) row.findViewById(R.id.txt_username)).getText().toString());
        // The picture loads asynchronously, so the test polls until the circle shows BLUE.
        TestSupport.waitFor(() -> EditPostActivityTest.shownPixel(row, R.id.circleimg_profile_pic) == 0xFF3366CC);

        // The query matches Hopper's last name in a different case, which leaves one user.
        adapter.getFilter().filter("hopper");
        TestSupport.waitFor(() -> adapter.getCount() == 1);
        assertEquals("Grace", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.txt_username)).getText().toString());

        // Clearing the query brings every user back.
        adapter.getFilter().filter("");
        TestSupport.waitFor(() -> adapter.getCount() == 3);
    }
}
