/*
 * Feeds a RecyclerView with posts; each row shows a user name, a time and a post image that
 * ImageLoader loads asynchronously. The constructor reads the display size, derives scaled
 * paddings, initialises the shared ImageLoader and builds one DisplayImageOptions that every bind
 * reuses. onCreateViewHolder inflates a row, and its holder looks up the views and pads the main
 * post container once. onBindViewHolder then only fills in the text and the image for a position.
 */
package com.bramerel.photosphere.photosphere.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bramerel.photosphere.photosphere.Interface.Recyclerclicklistner;
import com.bramerel.photosphere.photosphere.ModelClasses.Post;
import com.bramerel.photosphere.photosphere.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Pulltorefresh_Posts_list_adapter extends RecyclerView.Adapter<Pulltorefresh_Posts_list_adapter.CustomViewHolder> {

    private Context context;
    private ArrayList<Post> posts;
    ImageLoader imageloader;
    WindowManager windowManager;
    WindowManager wm;
    Display d;
    Display display;
    int width, height;
    int w5, h5, w2, h2;
    int w30, h30;
    int w270;
    /**
     * Built once in the constructor and shared by every onBindViewHolder call, so all rows use the
     * same caching and placeholder settings.
     */
    DisplayImageOptions options;

    public Pulltorefresh_Posts_list_adapter(Context context, ArrayList<Post> posts) {
        this.context = context;
        this.posts = posts;
        // initialise runs before calc so the scaled sizes come from real pixel dimensions rather
        // than zero.
        initialise();
        calc();
        imageloader = ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.photosphere_greyscale)
                .showImageOnFail(R.drawable.photosphere_greyscale)
                .showImageOnLoading(R.drawable.photosphere_greyscale)
                .build();
    }


    private void calc() {
        // Each value scales a 320 x 480 baseline size to the screen: on a 1080 x 1920 display w5 =
        // 16 and h5 = 20.
        w5 = 5 * width / 320;
        h5 = 5 * height / 480;
        w2 = 2 * width / 320;
        h2 = 2 * height / 480;
        w30 = 30 * width / 320;
        h30 = 30 * height / 480;
        w270 = 270 * width / 480;
    }

    private void initialise() {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params without adding it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_image_container, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // The name and time are overwritten on every bind, so a reused holder never keeps the
        // previous post's text.
        holder.txt_username.setText(posts.get(position).getUsername());
        holder.txt_time.setText(posts.get(position).getTime());
        // The placeholder in options shows while loading, on failure and for an empty URI, so a
        // reused row does not keep the earlier post's image in view.
        imageloader.displayImage(posts.get(position).getPost_image(), holder.main_image, options);


    }

    @Override
    public int getItemCount() {
        // The count is read from the list each time, so after posts changes the adapter must be
        // notified before the RecyclerView sees the new size.
        return posts.size();
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's scaled sizes w5 and h5.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_user_detail_container, linear_main_post_detail_container, linear_action_container;
        CircleImageView circle_user_image;
        TextView txt_username, txt_time;
        ImageView main_image, like, share, comment;
        private Recyclerclicklistner recyclerclicklistner;

        public CustomViewHolder(View view) {
            super(view);
            linear_user_detail_container = (LinearLayout) view.findViewById(R.id.linear_user_detail_contanier);
            linear_action_container = (LinearLayout) view.findViewById(R.id.linear_action_container);
            linear_main_post_detail_container = (LinearLayout) view.findViewById(R.id.linear_main_post_detail_container);
            txt_username = (TextView) view.findViewById(R.id.txt_username);
            txt_time = (TextView) view.findViewById(R.id.txt_time);
            circle_user_image = (CircleImageView) view.findViewById(R.id.circle_user_image);
            main_image = (ImageView) view.findViewById(R.id.main_image);
            like = (ImageView) view.findViewById(R.id.like);
            share = (ImageView) view.findViewById(R.id.share);
            comment = (ImageView) view.findViewById(R.id.comment);


            // Padding is applied once at creation because it depends only on screen size, not on
            // the bound post.
            linear_main_post_detail_container.setPadding(w5, h5, w5, h5);
            view.setTag(view);

        }
    }
}
