/*
 * Uploads one picked or captured image to Firebase Storage as soon as its view is built, and lets
 * the user share it to Facebook. onCreate takes the image Uri string from the arguments.
 * onCreateView then resolves the storage and database roots, shows the image via setview, starts
 * the upload with post and wires the share button with setlistner, so setview and post both rely
 * on img being set first. A finished upload writes the download URL to Profile/<uid>/post_image,
 * the field the profile screen reads. Each share press builds a new Facebook callback manager and
 * dialog, and onActivityResult forwards dialog results to that manager.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.bramerel.photosphere.photosphere.R;

import java.io.IOException;

public class Fragment_Share extends Fragment {
    /**
     * Uri string of the image, read from the arguments under the imgkey string resource; setview,
     * post and the share button all parse it.
     */
    String img;
    String effect;
    ImageView selected_or_captured_image;
    Button share_fb;
    Uri uri;
    private StorageReference storageReference;
    DatabaseReference databaseReference;
    /**
     * Used twice, as the storage root and again as a prefix inside post, so uploads land under
     * images/images/.
     */
    public static final String STORAGE_PATH = "images/";
    public static final String DATABASE_PATH = "Profile";

    FirebaseUser user;
    FirebaseAuth firebaseAuth;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    AccessTokenTracker accessTokenTracker;
    Bitmap bitmap;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller puts both arguments under these keys.
        img = getArguments().getString(getString(R.string.imgkey));
        effect = getArguments().getString("effect");

        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        View share_view = inflater.inflate(R.layout.fragment_share, container, false);
        storageReference = FirebaseStorage.getInstance().getReference(STORAGE_PATH);
        databaseReference = FirebaseDatabase.getInstance().getReference(DATABASE_PATH);

        setview(share_view);

        // Runs on every onCreateView call, so a recreated view starts another upload of the same
        // image.
        post(img);

        setlistner();

        return share_view;
    }

    private void post(String img) {
        // A gallery pick and a camera picture are both content Uris.
        Uri uploadimg = Uri.parse(img);

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Posting");
        progressDialog.show();

        // The object is named by the current milliseconds plus an extension taken from the content
        // type; a source of type image/jpeg gives images/images/<millis>.jpg.
        StorageReference Ref = storageReference.child(STORAGE_PATH + System.currentTimeMillis() + "." + getFileExtension(uploadimg));

        // The listeners run on the main thread, and both success and failure dismiss the progress
        // dialog.
        Ref.putFile(uploadimg)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Posted", Toast.LENGTH_SHORT).show();
                        Uri downloaduri = taskSnapshot.getDownloadUrl();
                        // Stored where the Profile screen reads the posted picture.
                        databaseReference.child(user.getUid()).child("post_image").setValue(downloaduri.toString());

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        // A failed upload only closes the dialog and shows the exception message;
                        // nothing is written to the database.
                        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        // The arithmetic is long integer math, so it truncates: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25, shown as Uploaded %25.
                        double totalprogress = 100L * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        progressDialog.setMessage("Uploaded %" + (int) totalprogress);
                    }
                });
    }

    public String getFileExtension(Uri uri) {
        // Asks the content resolver for the Uri's MIME type and maps it to an extension through
        // Android's table; it goes through getActivity, so the fragment must be attached.
        ContentResolver contentResolver = getActivity().getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
    }

    private void setlistner() {
        share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads the image as a bitmap on every press; an IOException is only printed,
                // and the share still goes ahead.
                uri = Uri.parse(img);
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                share_on_fb();
            }
        });
    }

    public void setview(View share_view) {
        selected_or_captured_image = (ImageView) share_view.findViewById(R.id.selected_or_captured_image);
        share_fb = (Button) share_view.findViewById(R.id.share_fb);

        uri = Uri.parse(img);
        selected_or_captured_image.setImageURI(uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes dialog results to the manager made by the latest share_on_fb call, which then
        // invokes the callback registered there.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void handleFacebookAccessToken(AccessToken token) {

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) getContext(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            user = firebaseAuth.getCurrentUser();
                            share_on_fb();
                            Toast.makeText(getContext(), "Shared photo", Toast.LENGTH_LONG).show();

                        } else {
                            Log.e("Login Act", "signInWithCredential:failure", task.getException());

                        }
                    }
                });
    }

    public void share_on_fb() {
        // The SDK is initialised before any share object is created, because the calls below
        // depend on it.
        FacebookSdk.sdkInitialize(getContext());

        // A new manager and dialog are made on each call, so only the latest registration receives
        // results.
        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(this);

        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.e("face success", "success");
            }

            @Override
            public void onCancel() {
                Log.e("face cancle", "canclled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("face error", "error");
            }
        });

        // If no dialog mode can show link content, nothing is shown and no toast appears.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle("Photosphere")
                    .setContentUrl(Uri.parse("https://photosphere.example/"))
                    .setContentDescription("Shared photosphere photo")
                    .setImageUrl(Uri.parse(img))
                    .setQuote("Awesome Photos !!!")
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag("#Photosphered")
                            .build())
                    .build();

            // The toast below runs right after show() returns; the real outcome reaches the
            // registered callback later, through onActivityResult.
            shareDialog.show(linkContent, ShareDialog.Mode.FEED);

            Log.e("share", "sharing");
            Toast.makeText(getContext(),"Shared photo",Toast.LENGTH_LONG).show();
        }
    }
}
