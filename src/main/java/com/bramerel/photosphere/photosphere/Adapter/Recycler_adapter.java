/*
 * Presents Grid_Effects in a RecyclerView as fixed-size effect cards and passes clicks outward.
 * Sizes scaled from the display are applied once, when each holder is created. A click goes from
 * the item view's OnClickListener to the holder's listener, which onBindViewHolder replaces on
 * every bind. That listener shows a toast naming the effect and forwards the click to the
 * adapter-level listener set through setRecyclerclicklistner, so that listener must be set before
 * any item is clicked.
 */
package com.bramerel.photosphere.photosphere.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mukesh.image_processing.ImageProcessor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bramerel.photosphere.photosphere.Interface.Recyclerclicklistner;
import com.bramerel.photosphere.photosphere.ModelClasses.Grid_Effects;
import com.bramerel.photosphere.photosphere.R;

import java.util.ArrayList;

public class Recycler_adapter extends RecyclerView.Adapter<Recycler_adapter.CustomViewHolder> {
    private ArrayList<Grid_Effects> grid_effectses;
    private Context context;
    ImageLoader imageLoader;
    WindowManager windowManager;
    Display display;
    int width, height;
    int w5, h5, w2, h2, w10, h10;
    int h100;
    int w120, w100, w80;
    int w150;

    /**
     * Receives forwarded clicks outside the adapter; it is null until setRecyclerclicklistner is
     * called.
     */
    Recyclerclicklistner recyclerclicklistner = null;
    Bitmap bitmap;

    public Recycler_adapter(ArrayList<Grid_Effects> ge, Context context) {
        this.grid_effectses = ge;
        this.context = context;
        initialise();
        cal();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    private void initialise() {
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    private void cal() {
        // Scaled from a 320 x 480 baseline, multiplying first: on a 720-wide display w120 = 270,
        // w100 = 225 and w80 = 180.
        w10 = 10 * width / 320;
        h10 = 10 * height / 480;
        w5 = 5 * width / 320;
        h5 = 5 * height / 480;
        w2 = 2 * width / 320;
        h2 = 2 * height / 480;
        w100 = 100 * width / 320;
        w80 = 80 * width / 320;
        w150 = 150 * width / 320;
        w120 = 120 * width / 320;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_effect_gridview, parent, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        // No DisplayImageOptions are passed here, so the loader's default display options apply.
        imageLoader.displayImage(grid_effectses.get(position).getImage_uri(), holder.imageView);
        holder.textView.setText(grid_effectses.get(position).getTxt_effect_name());

        // A new listener is installed on each bind, so the holder always carries one even when it
        // is reused for another position.
        holder.setRecyclerclicklistner(new Recyclerclicklistner() {
            ImageProcessor imageProcessor = new ImageProcessor();

            @Override
            public void recycleViewListClicked(View v, int position) {
                Toast.makeText(v.getContext(), "Item is clicked " + grid_effectses.get(position).getTxt_effect_name(), Toast.LENGTH_SHORT).show();

                if (grid_effectses.get(position).getTxt_effect_name() == "") {
                }
                // Forwards the click with the same view and position; the adapter-level listener
                // must be non-null at this point.
                recyclerclicklistner.recycleViewListClicked(v, position);
            }
        });

    }

    public void setRecyclerclicklistner(Recyclerclicklistner recyclerclicklistner) {
        this.recyclerclicklistner = recyclerclicklistner;
    }

    @Override
    public int getItemCount() {
        return grid_effectses.size();
    }

    /**
     * A non-static inner class, so its constructor can use the adapter's scaled sizes.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        CardView cardview;
        ImageView imageView;
        TextView textView;
        private Recyclerclicklistner recyclerclicklistner;

        public CustomViewHolder(View view) {
            super(view);
            cardview = (CardView) view.findViewById(R.id.cardview_effect_container);
            imageView = (ImageView) view.findViewById(R.id.img_single_effect);
            textView = (TextView) view.findViewById(R.id.txt_effect_name);
            // Sizes are set once per holder: a w120 square card holding a w100 by w80 image with
            // w5/h5 padding, whichever effect is bound later.
            cardview.getLayoutParams().width = w120;
            cardview.getLayoutParams().height = w120;
            imageView.getLayoutParams().width = w100;
            imageView.getLayoutParams().height = w80;
            imageView.setPadding(w5, h5, w5, h5);
            view.setTag(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the item's current position in the adapter at the
                    // moment of the click.
                    recyclerclicklistner.recycleViewListClicked(v, getAdapterPosition());
                }
            });
        }

        /**
         * onBindViewHolder calls this on every bind, and the item view's click listener reads the
         * field when clicked.
         */
        public void setRecyclerclicklistner(Recyclerclicklistner recyclerclicklistner) {
            this.recyclerclicklistner = recyclerclicklistner;
        }
    }
}
