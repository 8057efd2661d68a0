/*
 * Shows a picture passed in as a uri and lists effects whose taps redraw it with a filter.
 * onCreate, which the fragment lifecycle runs before onCreateView, reads the screen size, derives
 * scaled sizes and takes the image path from the arguments. onCreateView then loads the bitmap,
 * sizes the image view and fills the RecyclerView with eight labelled entries. The fields bitmap
 * and uri are shared with recycleViewListClicked, which maps the tapped position to a photofilters
 * FilterPack filter or an ImageProcessor call and shows the result.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mukesh.image_processing.ImageProcessor;
import com.bramerel.photosphere.photosphere.Adapter.List_Adapter;
import com.bramerel.photosphere.photosphere.Adapter.Recycler_adapter;
import com.bramerel.photosphere.photosphere.Interface.Recyclerclicklistner;
import com.bramerel.photosphere.photosphere.ModelClasses.Grid_Effects;
import com.bramerel.photosphere.photosphere.R;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.IOException;
import java.util.ArrayList;

public class Fragment_sub_Effects extends Fragment implements Recyclerclicklistner{

    WindowManager windowManager;
    Display display;
    int width,height;
    int w5,h5,w10,h10,w20,h20,w30,h30,w25,w330,h25,h355;
    Recycler_adapter recycler_adapter;
    ArrayList<Grid_Effects> grideffect;
    List_Adapter list_adapter;
    RecyclerView recyclerview;
    ListView listview;
    ImageView selected_or_captured_image;
    ImageProcessor imageProcessor=new ImageProcessor();

    // Native filters used by the photofilters library
    static {
        // Runs once, when the class is first loaded and before any instance exists, so the native
        // code is ready before any Filter runs; if the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError here.
        System.loadLibrary("NativeImageProcessor");
    }

    String img,effect;

    Filter filter;
    Bitmap bitmap;
    Uri uri;
    TextView titleView,subTitleView ;
    ImageView thumbnailImage;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialise();
        cal();
        // The fragment must be created with an arguments bundle that holds "img" as a uri string,
        // because setview parses it.
        img=getArguments().getString("img");
        effect=getArguments().getString("effect");
        Log.e("img path from act",img);


    }


    private void initialise() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Pixel size of the default display, read once; cal derives every scaled size from these
        // two numbers.
        width = display.getWidth();
        height = display.getHeight();
    }

    // Scales sizes from a 320x480 reference screen
    private void cal() {
        // Multiplying before dividing keeps integer precision: on a 1080-pixel-wide screen, w330 =
        // 330 * 1080 / 320 = 356400 / 320 = 1113, a little wider than the screen because 330
        // exceeds the 320 reference.
        w5 = 5 * width / 320;
        h5 = 5 * height / 480;
        w10 = 10 * width / 320;
        h10 = 10 * height / 480;
        w20 = 20 * width / 320;
        h20 = 20 * height / 480;
        w30 = 30 * width / 320;
        h30 = 30 * height / 480;
        w25 = 25 * width / 320;
        h25 = 25 * height / 480;
        w330 = 330 * width / 320;


    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View sub_effects =inflater.inflate(R.layout.sub_fragment_effect, container, false);
       setview(sub_effects);

        // Every entry shares the same image path and differs only in its label.
        grideffect = new ArrayList<>();
        grideffect.add(new Grid_Effects(img,"Highlight"));
        grideffect.add(new Grid_Effects(img,"Invert"));
        grideffect.add(new Grid_Effects(img,"Greyscale"));
        grideffect.add(new Grid_Effects(img,"Gamma"));
        grideffect.add(new Grid_Effects(img,"Blackfilter"));
        grideffect.add(new Grid_Effects(img,"Shadingfilter"));
        grideffect.add(new Grid_Effects(img,"Sepia"));
        grideffect.add(new Grid_Effects(img,"Hue"));
        recycler_adapter = new Recycler_adapter(grideffect,getContext());
        // Hands this fragment to the adapter as its Recyclerclicklistner, the interface whose
        // recycleViewListClicked method below picks the effect.
        recycler_adapter.setRecyclerclicklistner(this);
        recyclerview.setAdapter(recycler_adapter);
        recyclerview.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
            }
        });

        return sub_effects;
    }

    private void setview(View sub_effects) {
        recyclerview = (RecyclerView) sub_effects.findViewById(R.id.recyclerview);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        selected_or_captured_image=(ImageView)sub_effects.findViewById(R.id.selected_or_captured_image);
        // Uses the width-based w330 as the height, so the view is about as tall as the screen is
        // wide: 1113 pixels on a 1080-pixel-wide screen.
        selected_or_captured_image.getLayoutParams().height = w330;
        uri = Uri.parse(img);
        try {
            // If loading fails, bitmap stays null, the image view shows nothing and the effects do
            // nothing.
            bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(bitmap==null){
            Toast.makeText(getContext(), "Image could not be loaded", Toast.LENGTH_LONG).show();
        }

        selected_or_captured_image.setImageBitmap(bitmap);

    }

    /**
     * Positions follow the order of grideffect: 0 is Highlight, 1 is Invert, 2 is Greyscale. Any
     * other position, or an image that did not load, does nothing.
     */
    @Override
    public void recycleViewListClicked(View v, int position) {
        if(bitmap==null){
            return;
        }
        if(position==0){
            Toast.makeText(getContext(), "applied highlight "+position, Toast.LENGTH_LONG).show();

            // Reloading from uri gives the filter a newly read bitmap; if the reload throws,
            // bitmap keeps its previous value and the filter runs on that.
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            filter= FilterPack.getClarendon(getContext());
            selected_or_captured_image.setImageBitmap(filter.processFilter(bitmap));
        }
        if(position==1){
            Toast.makeText(getContext(), "applied Invert "+position, Toast.LENGTH_LONG).show();
            // The result is only shown and the bitmap field is not reassigned, so a later tap
            // starts from the same field value.
            selected_or_captured_image.setImageBitmap(imageProcessor.doInvert(bitmap));


        }
        if(position==2){
            // It works on the current bitmap, which this branch does not reload.
            selected_or_captured_image.setImageBitmap(imageProcessor.doGreyscale(bitmap));


        }

    }
}
