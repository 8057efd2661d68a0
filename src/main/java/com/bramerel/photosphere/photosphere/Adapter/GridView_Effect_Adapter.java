/*
 * Supplies the views for a grid of image effects from a list of Grid_Effects; each cell shows an
 * image loaded by ImageLoader and an effect name. The constructor reads the default display's
 * pixel size, derives scaled sizes from it and fetches the shared ImageLoader instance. getView
 * inflates or reuses a cell and points gh at its child views through setview. Only then does
 * setdimension_of_look resize the views held in gh, so that order must be kept.
 */
package com.bramerel.photosphere.photosphere.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bramerel.photosphere.photosphere.ModelClasses.Grid_Effects;
import com.bramerel.photosphere.photosphere.R;

import java.util.ArrayList;

public class GridView_Effect_Adapter extends BaseAdapter {
    Context context;
    ArrayList<Grid_Effects> mygrids;
    WindowManager windowManager;
    Display display;

    LayoutInflater gridlayoutinflator;

    /**
     * This one holder is shared across calls, so setview and setdimension_of_look act on whichever
     * cell setview last handled.
     */
    GridHolder gh = null;
    String photosphere = "";

    /**
     * Pixel size of the default display, filled by initialize before cal reads it.
     */
    int width, height;
    int w100, h100;
    /**
     * Sizes are scaled from a 320 x 480 baseline: wN is N*width/320 and hN is N*height/480, so a
     * 1080-pixel-wide screen gives w150 = 506.
     */
    int w5, h5, w10, h10, w2, h2;
    int w120, w150;

    ImageLoader imageLoader;

    public GridView_Effect_Adapter(ArrayList<Grid_Effects> grid_effects, Context context) {
        this.mygrids = grid_effects;
        this.context = context;
        initialize();
        cal();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    private void initialize() {
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    private void cal() {
        // Multiplying before dividing keeps precision under integer truncation: for width 1080,
        // 10*1080/320 is 33, whereas 10*(1080/320) would be 30.
        w10 = 10 * width / 320;
        h10 = 10 * height / 480;
        w5 = 5 * width / 320;
        h5 = 5 * height / 480;
        w2 = 2 * width / 320;
        h2 = 2 * height / 480;
        w100 = 100 * width / 320;
        w150 = 150 * width / 320;
        w120 = 120 * width / 320;
    }


    public int getCount() {
        return mygrids.size();
    }

    public Object getItem(int position) {
        return mygrids.get(position);
    }

    /**
     * The row position doubles as the id, so ids follow positions rather than items.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated and gets a new holder. A recycled cell has its child views
        // looked up again into the existing gh, and both are then tagged.
        if (convertView == null) {
            gridlayoutinflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = gridlayoutinflator.inflate(R.layout.single_effect_gridview, parent, false);
            gh = new GridHolder();
            setview(convertView);

            convertView.setTag(gh);
        } else {
            setview(convertView);
            convertView.setTag(gh);
        }
        Grid_Effects img_effect = mygrids.get(position);

        // Runs after setview so the layout params it changes belong to the cell being returned.
        setdimension_of_look();

        // One greyscale placeholder covers an empty URI, a failed load and the loading period;
        // results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.photosphere_greyscale)
                .showImageOnFail(R.drawable.photosphere_greyscale)
                .showImageOnLoading(R.drawable.photosphere_greyscale)
                .build();
        imageLoader.displayImage(img_effect.getImage_uri(), gh.img_single_effect, options);
        gh.txt_effect_name.setText(img_effect.getTxt_effect_name());


        return convertView;
    }


    private void setview(View convertView) {
        gh.img_single_effect = (ImageView) convertView.findViewById(R.id.img_single_effect);
        gh.linear_img_container = (LinearLayout) convertView.findViewById(R.id.linear_img_container);
        gh.linear_effect_support = (LinearLayout) convertView.findViewById(R.id.linear_effect_support);
        gh.cardview_effect_container = (CardView) convertView.findViewById(R.id.cardview_effect_container);
        gh.txt_effect_name = (TextView) convertView.findViewById(R.id.txt_effect_name);
    }

    /**
     * Holds references to one cell's child views, filled by setview.
     */
    private class GridHolder {

        ImageView img_single_effect;
        LinearLayout linear_img_container, linear_effect_support;
        CardView cardview_effect_container;
        TextView txt_effect_name;
    }

    private void setdimension_of_look() {
//set dimension of card_view_container
        gh.cardview_effect_container.getLayoutParams().height = w150;
        gh.cardview_effect_container.getLayoutParams().width = w150;

//set image dimension
        gh.img_single_effect.getLayoutParams().height = w120;
        gh.img_single_effect.getLayoutParams().width = w150;
        gh.img_single_effect.setPadding(w5, h5, w5, h5);
    }

}
