/*
 * Supplies list rows for the same Grid_Effects data, inflating the same effect cell layout as the
 * grid adapter but sizing it smaller. The constructor sets up the shared ImageLoader, reads the
 * display pixel size and derives scaled sizes. getView gets a row, stores its holder in
 * listviewholder and refreshes the child references through setview. It then resizes them in
 * setdimension_of_look and finally binds the image and name, and each step relies on
 * listviewholder pointing at the current row.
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

public class List_Adapter extends BaseAdapter {

    Context context;
    ArrayList<Grid_Effects> mygrids;
    WindowManager windowManager;
    Display display;

    LayoutInflater gridlayoutinflator;

    /**
     * Points at the holder of the row being bound; every helper reads this field instead of taking
     * a parameter.
     */
    ListviewHolder listviewholder = null;
    String photosphere = "";
    ImageLoader imageLoader;
    int width, height;
    /**
     * Sizes are scaled from a baseline: wN = N*width/320 and hN = N*height/480, truncated by
     * integer division.
     */
    int w5, h5, w10, h10, w2, h2;
    int w120, w100, w90, w150;
    int h100;

    public List_Adapter(ArrayList<Grid_Effects> grid_effects, Context context) {
        this.mygrids = grid_effects;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // initialize must run before cal, because cal reads width and height and would give zero
        // for every size otherwise.
        initialize();
        cal();
    }

    private void initialize() {
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
    }

    private void cal() {
        w10 = 10 * width / 320;
        h10 = 10 * height / 480;
        w5 = 5 * width / 320;
        h5 = 5 * height / 480;
        w2 = 2 * width / 320;
        // On a 720-pixel-wide display this gives 90*720/320 = 202 after truncation.
        w90 = 90 * width / 320;
        h2 = 2 * height / 480;
        w100 = 100 * width / 320;
        w150 = 150 * width / 320;
        w120 = 120 * width / 320;

    }


    @Override
    public int getCount() {
        return mygrids.size();

    }

    @Override
    public Object getItem(int position) {
        return mygrids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot, not a particular effect.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row gets a new holder stored as its tag. A recycled row hands back the holder
        // saved in its tag, which is then pointed at the row's current child views.
        if (convertView == null) {
            gridlayoutinflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = gridlayoutinflator.inflate(R.layout.single_effect_gridview, parent, false);
            listviewholder = new ListviewHolder();
            setview(convertView);

            convertView.setTag(listviewholder);
        } else {
            listviewholder = (ListviewHolder) convertView.getTag();
            setview(convertView);
        }

        // getItem returns Object, hence the cast back to Grid_Effects.
        Grid_Effects img_effect = (Grid_Effects) getItem(position);
        setdimension_of_look();
        // Built on each call with the same settings: one greyscale drawable stands in for empty
        // URIs, failures and loads in progress, with memory and disk caching on.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.photosphere_greyscale)
                .showImageOnFail(R.drawable.photosphere_greyscale)
                .showImageOnLoading(R.drawable.photosphere_greyscale)
                .build();

        imageLoader.displayImage(img_effect.getImage_uri(), listviewholder.img_single_effect, options);
        listviewholder.txt_effect_name.setText(img_effect.getTxt_effect_name());


        return convertView;
    }

    /**
     * Holds a row's child views so the helpers can reach them through listviewholder.
     */
    private class ListviewHolder {
        ImageView img_single_effect;
        LinearLayout linear_img_container, linear_effect_support;
        CardView cardview_effect_container;
        TextView txt_effect_name;

    }

    private void setview(View convertView) {
        listviewholder.img_single_effect = (ImageView) convertView.findViewById(R.id.img_single_effect);
        listviewholder.linear_img_container = (LinearLayout) convertView.findViewById(R.id.linear_img_container);
        listviewholder.linear_effect_support = (LinearLayout) convertView.findViewById(R.id.linear_effect_support);
        listviewholder.cardview_effect_container = (CardView) convertView.findViewById(R.id.cardview_effect_container);
        listviewholder.txt_effect_name = (TextView) convertView.findViewById(R.id.txt_effect_name);


    }

    private void setdimension_of_look() {

//set dimension of card_view_container
        listviewholder.cardview_effect_container.getLayoutParams().height = w100;
        listviewholder.cardview_effect_container.getLayoutParams().width = w100;

//set image dimension
        listviewholder.img_single_effect.getLayoutParams().height = w90;
        listviewholder.img_single_effect.getLayoutParams().width = w100;
        listviewholder.img_single_effect.setPadding(w10, h10, w10, h10);
    }


}
