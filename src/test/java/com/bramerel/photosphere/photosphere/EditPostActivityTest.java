/*
 * Drives the photo editor through Robolectric the way a user would: opening it from the effects
 * grid, getting a picture from the gallery or the camera, trying effects and posting. The helpers
 * build each step on shadows. openEditor starts from HomeActivity, pickFromGallery and shoot
 * answer the editor's outgoing requests, and shown and shownPixel read the preview back. Pictures
 * from TestSupport are expected to carry BLUE in their top-left pixel, so each assertion follows
 * what happened to that one pixel. The signed-in user and the database come from TestSupport and
 * are read back with read.
 */
package com.bramerel.photosphere.photosphere;

import static com.bramerel.photosphere.photosphere.TestSupport.idle;
import static com.bramerel.photosphere.photosphere.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.photosphere.photosphere.Adapter.List_Adapter;
import com.bramerel.photosphere.photosphere.ModelClasses.Grid_Effects;
import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.Edit_Post_Activity;
import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.HomeActivity;
import com.facebook.FacebookActivity;
import com.google.firebase.auth.FirebaseAuth;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Native graphics mode gives real pixel data, which the BLUE and inverted-colour checks rely on;
 * the extra shadow from TestSupport takes over MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TestSupport.DecodingMediaStore.class)
public class EditPostActivityTest {
    /**
     * Inverted with its alpha kept, it becomes ~BLUE | 0xFF000000, which is 0xFFCC9933: each of
     * 0x33, 0x66 and 0xCC is taken from 0xFF.
     */
    private static final int BLUE = 0xFF3366CC;

    /** From the effects grid, as a person taps a tile. */
    private static Edit_Post_Activity openEditor() {
        // Checking item 0 and item 7 confirms the grid holds the eight categories before position
        // 5 is tapped; any tile is expected to open the editor.
        HomeActivity home = TestSupport.startHome();
        GridView grid = home.findViewById(R.id.gridview_effects);
        assertEquals("Heart", ((Grid_Effects) grid.getAdapter().getItem(0)).getTxt_effect_name());
        assertEquals("Collages", ((Grid_Effects) grid.getAdapter().getItem(7)).getTxt_effect_name());
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Edit_Post_Activity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent gives the editor exactly what the tile sent, and idle
        // then runs the work it posted during setup.
        Edit_Post_Activity editor = Robolectric.buildActivity(Edit_Post_Activity.class, next).setup().get();
        idle();
        return editor;
    }

    private static Uri pickFromGallery(Edit_Post_Activity editor, int resultCode) throws Exception {
        click(editor.findViewById(R.id.txt_gallery_but));
        // The gallery button sends a chooser; receiveResult answers that exact intent, so the
        // result reaches the editor under the request code it used.
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A 16 by 16 picture registered under a content URI, read back later to compare with what
        // was uploaded.
        Uri picked = TestSupport.galleryPicture("content://com.example.gallery/images/7", 16, 16);
        shadowOf(editor).receiveResult(chooser, resultCode, new Intent().setData(picked));
        return picked;
    }

    /** Taps Camera with a camera app installed; returns the capture request it was sent. */
    private static ShadowActivity.IntentForResult shoot(Edit_Post_Activity editor) {
        // FileProvider keeps each authority's folders from its first call, which was in an earlier test's files.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Registering an app for ACTION_IMAGE_CAPTURE makes the capture intent resolve, so the
        // Camera tap has an app to send its request to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(editor.findViewById(R.id.txt_camera_but));
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /** Writes a picture where the capture request asks, as a camera app does. */
    private static void takePicture(Activity editor, Intent capture) throws Exception {
        // The output URI is whatever the editor placed in EXTRA_OUTPUT; the 16 by 16 PNG written
        // there is what the editor later reads as the full picture.
        try (OutputStream photo = editor.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(TestSupport.png(16, 16));
        }
    }

    private static Bitmap shown(View root) {
        // The casts fail if the preview holds no BitmapDrawable; the null check in
        // effectsLeaveAPictureThatDidNotLoad relies on a BitmapDrawable whose bitmap is null.
        return ((BitmapDrawable) ((ImageView) root.findViewById(R.id.selected_or_captured_image)).getDrawable()).getBitmap();
    }

    static int shownPixel(View root, int imageId) {
        Drawable drawable = ((ImageView) root.findViewById(imageId)).getDrawable();
        // Returning 0 while no bitmap is shown lets waitFor keep polling until an asynchronous
        // image load finishes; HomeActivityTest uses it for the same reason.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, so toasts and fragment changes are visible to the
        // next assertion.
        idle();
    }

    @Test
    public void galleryPickIsShownAndCancelledPickKeepsIt() throws Exception {
        Edit_Post_Activity editor = openEditor();
        // Next without a picture only shows a toast; no effects fragment is added to the
        // container.
        click(editor.findViewById(R.id.txt_next));
        assertEquals("Select image", ShadowToast.getTextOfLatestToast());
        assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.linear_view_container));

        pickFromGallery(editor, Activity.RESULT_OK);
        Bitmap picked = shown(editor.getWindow().getDecorView());
        assertEquals(BLUE, picked.getPixel(0, 0));

        pickFromGallery(editor, Activity.RESULT_CANCELED);
        // A cancelled pick keeps the very same Bitmap object rather than a reload of it.
        assertSame(picked, shown(editor.getWindow().getDecorView()));
    }

    @Test
    public void cameraThumbnailIsShownAndCancelGoesHome() throws Exception {
        // The app's process may die while the camera is open; a camera given an output returns no data.
        Edit_Post_Activity killed = openEditor();
        ShadowActivity.IntentForResult shot = shoot(killed);
        takePicture(killed, shot.intent);
        Bundle saved = new Bundle();
        // State is saved after the photo is written and a new editor is built from it, so only the
        // saved state can tell that editor where the photo went.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(killed, saved);
        Edit_Post_Activity editor = Robolectric.buildActivity(Edit_Post_Activity.class, killed.getIntent()).setup(saved).get();
        // Null data is what a camera given EXTRA_OUTPUT returns, so the shown picture must come
        // from the written file.
        shadowOf(editor).callOnActivityResult(shot.requestCode, Activity.RESULT_OK, null);
        assertEquals(BLUE, shown(editor.getWindow().getDecorView()).getPixel(0, 0));

        Intent capture = shoot(editor).intent;
        takePicture(editor, capture);
        // A new 4 by 4 ARGB bitmap starts fully transparent, so it is easy to tell apart from the
        // BLUE file written just before.
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bundle extras = new Bundle();
        extras.putParcelable("data", thumbnail);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtras(extras));
        // When the result carries a data thumbnail, the editor shows that exact Bitmap.
        assertSame(thumbnail, shown(editor.getWindow().getDecorView()));

        // Next shows the saved picture, and Invert works on it.
        click(editor.findViewById(R.id.txt_next));
        View effects = editor.getSupportFragmentManager().findFragmentById(R.id.linear_view_container).getView();
        // The effects screen shows BLUE rather than the blank thumbnail, so it reads the written
        // file.
        assertEquals(BLUE, shown(effects).getPixel(0, 0));
        RecyclerView list = effects.findViewById(R.id.recyclerview);
        // Rows are bound asynchronously, so the test waits until row 1, the inverting effect,
        // exists.
        TestSupport.waitFor(() -> list.getChildCount() >= 2);
        click(list.getChildAt(1));
        assertEquals(~BLUE | 0xFF000000, shown(effects).getPixel(0, 0));

        click(editor.findViewById(R.id.txt_cancle));
        assertEquals(HomeActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachEffectChangesThePreview() throws Exception {
        Edit_Post_Activity editor = openEditor();
        pickFromGallery(editor, Activity.RESULT_OK);
        click(editor.findViewById(R.id.txt_next));
        View effects = editor.getSupportFragmentManager().findFragmentById(R.id.linear_view_container).getView();
        RecyclerView list = effects.findViewById(R.id.recyclerview);
        // Three rows are needed, because highlight, invert and greyscale sit at positions 0, 1 and
        // 2.
        TestSupport.waitFor(() -> list.getChildCount() >= 3);

        click(list.getChildAt(0));
        Bitmap highlight = shown(effects);
        assertNotEquals(BLUE, highlight.getPixel(0, 0));
        // The highlight raises the blue channel above BLUE's 0xCC.
        assertTrue(Color.blue(highlight.getPixel(0, 0)) > Color.blue(BLUE));

        click(list.getChildAt(1));
        // Invert still gives the exact inverse of BLUE after the highlight, so each effect starts
        // from the loaded picture and not from the previous result.
        assertEquals(~BLUE | 0xFF000000, shown(effects).getPixel(0, 0));

        click(list.getChildAt(2));
        int grey = shown(effects).getPixel(0, 0);
        assertNotEquals(BLUE, grey);
        // Equal red, green and blue channels are what greyscale means here; the exact grey level
        // is not fixed.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.red(grey), Color.blue(grey));

        // A recycled row of the effect list shows the item bound to it.
        List_Adapter rows = new List_Adapter(new ArrayList<>(Arrays.asList(new Grid_Effects(null, "A"),
                new Grid_Effects(null, "B"), new Grid_Effects(null, "C"), new Grid_Effects(null, "D"))), editor);
        FrameLayout parent = new FrameLayout(editor);
        View first = rows.getView(0, null, parent), second = rows.getView(1, null, parent);
        // Each call passes an earlier row as convertView, so the adapter must rebind the label and
        // not keep the old one.
        rows.getView(2, first, parent);
        rows.getView(3, second, parent);
        assertEquals("C", ((TextView) first.findViewById(R.id.txt_effect_name)).getText().toString());
        assertEquals("D", ((TextView) second.findViewById(R.id.txt_effect_name)).getText().toString());
    }

    @Test
    public void effectsLeaveAPictureThatDidNotLoad() throws Exception {
        Edit_Post_Activity editor = openEditor();
        Intent capture = shoot(editor).intent;
        // A thumbnail arrives, but nothing was written to EXTRA_OUTPUT, so the full picture cannot
        // be read when Next is tapped.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        click(editor.findViewById(R.id.txt_next));
        assertEquals("Image could not be loaded", ShadowToast.getTextOfLatestToast());
        View effects = editor.getSupportFragmentManager().findFragmentById(R.id.linear_view_container).getView();
        RecyclerView list = effects.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getChildCount() >= 3);
        click(list.getChildAt(1));
        click(list.getChildAt(2));
        // After invert and greyscale the preview still has no bitmap: effects on a picture that
        // did not load change nothing and throw nothing.
        assertNull(shown(effects));
    }

    @Test
    public void postUploadsStoresAndSharesOnFacebook() throws Exception {
        // The upload path is checked with the INTERNET permission granted to the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Edit_Post_Activity editor = openEditor();
        Uri picked = pickFromGallery(editor, Activity.RESULT_OK);
        click(editor.findViewById(R.id.txt_next));
        click(editor.findViewById(R.id.txt_post_share));
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress dialog ends on the 100 percent message and is dismissed before the Posted
        // toast.
        assertEquals("Uploaded %100", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The stored link is a file URI, and its bytes must equal the picked picture, which is
        // read here with a single read into a 16 KB buffer.
        String posted = read("Profile/" + uid + "/post_image").getValue(String.class);
        byte[] original = new byte[16 * 1024];
        int length = editor.getContentResolver().openInputStream(picked).read(original);
        assertArrayEquals(java.util.Arrays.copyOf(original, length), Files.readAllBytes(new File(Uri.parse(posted).getPath()).toPath()));

        click(editor.findViewById(R.id.share_fb));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // Share on Facebook goes through FacebookActivity as a feed dialog, and the link, quote
        // and hashtag come from its method arguments.
        assertEquals("feed", share.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION"));
        Bundle params = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("https://photosphere.example/", params.getString("link"));
        assertEquals("Awesome Photos !!!", params.getString("quote"));
        assertEquals("#Photosphered", params.getString("hashtag"));

        // Back home, the Profile screen lists the posted picture.
        click(editor.findViewById(R.id.txt_cancle));
        // Home is built from the intent that Cancel started, so the profile list runs against the
        // same signed-in user.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.profile_menu);
        idle();
        RecyclerView posts = home.findViewById(R.id.profile_pulltorefreshlistview);
        // The list must hold one row whose main image turns BLUE once loaded; shownPixel returns 0
        // until then.
        TestSupport.waitFor(() -> posts.getChildCount() == 1 && shownPixel(posts.getChildAt(0), R.id.main_image) == BLUE);

        // A second post is stored beside the first, not over it.
        Edit_Post_Activity again = openEditor();
        pickFromGallery(again, Activity.RESULT_OK);
        click(again.findViewById(R.id.txt_next));
        click(again.findViewById(R.id.txt_post_share));
        idle();
        // post_image now names a new file, while the first file still exists.
        assertNotEquals(posted, read("Profile/" + uid + "/post_image").getValue(String.class));
        assertTrue(new File(Uri.parse(posted).getPath()).exists());
    }
}
