/*
 * Shows a pull-to-refresh list of every post stored under the Posts node of the Realtime Database.
 * onCreateView builds the views and one posts list that the adapter holds by reference. A swipe
 * calls refreshposts, which reads the node once, refills that same list, notifies the adapter and
 * then stops the spinner through onpostsloadcomplete. No read runs until the first pull, so the
 * list starts empty.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bramerel.photosphere.photosphere.Adapter.Pulltorefresh_Posts_list_adapter;
import com.bramerel.photosphere.photosphere.ModelClasses.Post;
import com.bramerel.photosphere.photosphere.R;

import java.util.ArrayList;
import java.util.Collections;

public class Fragment_Home extends Fragment {

    RecyclerView recyclerView;
    Pulltorefresh_Posts_list_adapter mypulladapter;
    SwipeRefreshLayout swipeRefreshLayout;

    DatabaseReference databaseReference;
    StorageReference storageReference;

    /**
     * The adapter was handed this exact instance, so refreshes must clear and refill it in place
     * rather than assign a new list, or the adapter would keep drawing the old one.
     */
    ArrayList<Post> posts;
    String title;
    String title_num;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        storageReference = FirebaseStorage.getInstance().getReference();
        databaseReference = FirebaseDatabase.getInstance().getReference("Posts/");
        final View post_view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = (RecyclerView) post_view.findViewById(R.id.home_pulltorefreshlistview);
        swipeRefreshLayout = (SwipeRefreshLayout) post_view.findViewById(R.id.swipeRefreshLayout);
        posts = new ArrayList<>();
        mypulladapter = new Pulltorefresh_Posts_list_adapter(getContext(), posts);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Each pull reads the posts once.
                refreshposts();
            }

        });
        recyclerView.setAdapter(mypulladapter);
        return post_view;
    }

    private void refreshposts() {

        // Children arrive in ascending key order, so after the reverse below the largest key comes
        // first; keys a, b, c end up listed as c, b, a.
        Query query = databaseReference.orderByKey();
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Rebuild the list from the snapshot so refreshes don't duplicate posts
                posts.clear();
                for (DataSnapshot postsnapshot : dataSnapshot.getChildren()) {
                    Post post = postsnapshot.getValue(Post.class);
                    // Each child is mapped to Post and then rebuilt through the six-value
                    // constructor from username, time, image and the like, share and comment
                    // flags.
                    posts.add(new Post(post.getUsername(), post.getTime(), post.getPost_image(), post.isLike(), post.isShare(), post.isComment()));
                }
                // Newest posts first
                Collections.reverse(posts);

                // The adapter redraws from the refilled list before the spinner is turned off.
                mypulladapter.notifyDataSetChanged();
                onpostsloadcomplete();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled or denied read must also stop the spinner that the pull started,
                // then shows the database's message.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), " " + databaseError.getMessage(), Toast.LENGTH_SHORT).show();

            }

        });
    }

    private void onpostsloadcomplete() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
