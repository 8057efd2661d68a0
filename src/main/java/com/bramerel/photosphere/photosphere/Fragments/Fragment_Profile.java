/*
 * Shows the signed-in user's name, avatar and last posted picture, all read from the Profile node.
 * onCreateView reads the current uid, sets up the image loader and a list adapter, then attaches a
 * persistent listener to the whole Profile node. Every change anywhere under that node reruns the
 * callback, which reads the uid's child fields, fills the header and rebuilds the one-item list.
 * The listener is kept in a field so onDestroyView can detach it once the views it writes to are
 * gone.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bramerel.photosphere.photosphere.Adapter.Pulltorefresh_Posts_list_adapter;
import com.bramerel.photosphere.photosphere.ModelClasses.Post;
import com.bramerel.photosphere.photosphere.ModelClasses.Register;
import com.bramerel.photosphere.photosphere.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Fragment_Profile extends Fragment {

    TextView txt_username_profile;
    CircleImageView profile_img;

    ArrayList<Post> posts;
    RecyclerView profile_pulltorefreshlistview;
    Pulltorefresh_Posts_list_adapter mypulladapter;
    private DatabaseReference databaseReference;
    private StorageReference storageReference;

    Register register;
    Post post;

    String uid;
    FirebaseUser user;

    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

    DisplayImageOptions options;
    CardView img_cover_pic;
    /**
     * Held so the very same instance can be passed to removeEventListener; a different listener
     * object would not be matched and removed.
     */
    ValueEventListener profileListener;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        firebaseAuth = FirebaseAuth.getInstance();

        user = FirebaseAuth.getInstance().getCurrentUser();
        // Expects a signed-in user, since the result of getCurrentUser is dereferenced at once.
        uid = user.getUid();

        View profile_view = inflater.inflate(R.layout.fragment_profile, container, false);
        txt_username_profile = (TextView) profile_view.findViewById(R.id.txt_username_profile);
        profile_img = (CircleImageView) profile_view.findViewById(R.id.profile_img);
        profile_pulltorefreshlistview = (RecyclerView) profile_view.findViewById(R.id.profile_pulltorefreshlistview);
        posts = new ArrayList<>();
        mypulladapter = new Pulltorefresh_Posts_list_adapter(getContext(), posts);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
        // Images are cached in memory and on disk; an empty link shows the man-user drawable and a
        // failed load the greyscale drawable.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.manuser)
                .showImageOnFail(R.drawable.photosphere_greyscale).build();

        databaseReference = FirebaseDatabase.getInstance().getReference("Profile");

        // Listens on the root Profile node rather than Profile/<uid>, so edits to any user's entry
        // fire it; it also fires once with the current data as soon as it is attached.
        databaseReference.addValueEventListener(profileListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // String.valueOf turns a missing child into the text "null", so a user with no
                // lname stored shows as their first name followed by null.
                String fname = String.valueOf(dataSnapshot.child(uid).child("fname").getValue(String.class));
                String profile_pic = String.valueOf(dataSnapshot.child(uid).child("profile_pic_link").getValue(String.class));
                String lname = String.valueOf(dataSnapshot.child(uid).child("lname").getValue(String.class));
                String uname = String.valueOf(dataSnapshot.child(uid).child("uname").getValue(String.class));
                String posted = String.valueOf(dataSnapshot.child(uid).child("post_image").getValue(String.class));

                Log.e("login username uid = ", uid.toString());
                Log.e("login username fname = ", fname);

                txt_username_profile.setText(fname + " " + lname);
                // The loader fetches the link asynchronously into the circle view using the
                // options built above.
                imageLoader.displayImage(profile_pic, profile_img, options);

                // Profile/<uid> holds one posted picture, so each callback rebuilds the list with it.
                posts.clear();
                posts.add(new Post(posted));
                mypulladapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getContext(), " " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        profile_pulltorefreshlistview.setAdapter(mypulladapter);
        return profile_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here stops callbacks that would set text and images on views that no longer
        // exist; the next onCreateView attaches a fresh listener.
        databaseReference.removeEventListener(profileListener);
    }
}
