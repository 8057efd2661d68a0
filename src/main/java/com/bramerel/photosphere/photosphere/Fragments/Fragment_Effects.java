/*
 * Shows the effect categories as a grid and turns a tap on any tile into a launch of the editor.
 * onCreateView inflates the layout, then setview finds the GridView, setdata fills the list and
 * attaches the adapter, and setlistner wires the click. That order matters because the last two
 * read the GridView that setview stores. The list is built in code each time the view is created,
 * so nothing is restored from saved state.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bramerel.photosphere.photosphere.Adapter.GridView_Effect_Adapter;
import com.bramerel.photosphere.photosphere.ModelClasses.Grid_Effects;
import com.bramerel.photosphere.photosphere.R;
import com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost.Edit_Post_Activity;

import java.util.ArrayList;

/**
 * Grid of eight fixed effect tiles. Tapping any tile opens Edit_Post_Activity.
 */
public class Fragment_Effects extends Fragment {

    /**
     * Assigned by setview on every onCreateView, and read by setdata and setlistner.
     */
    private GridView gridview_effects;
    private ArrayList<Grid_Effects> grid_effectses;
    private GridView_Effect_Adapter custom_grid_adapter;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View effect_gridview = inflater.inflate(R.layout.fragment_effects, container, false);

        // setview must run first. setdata and setlistner both use gridview_effects, which stays
        // null until findViewById assigns it.
        setview(effect_gridview);
        // Called with the two fields as they stand; setdata builds its own list and adapter
        // whatever is passed in.
        setdata(grid_effectses, custom_grid_adapter);
        setlistner(gridview_effects);
        return effect_gridview;

    }

    /**
     * The parameter shadows the field of the same name, and the caller passes that field, so both
     * refer to the grid just found.
     */
    private void setlistner(GridView gridview_effects) {
        gridview_effects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position and id are not passed along, so every tile opens the same screen.
                Intent intent = new Intent(getContext(), Edit_Post_Activity.class);
                startActivity(intent);
            }
        });

    }

    private void setdata(ArrayList<Grid_Effects> grid_effectses, GridView_Effect_Adapter custom_grid_adapter) {
        this.grid_effectses = grid_effectses;
        this.custom_grid_adapter = custom_grid_adapter;

        // The list is rebuilt on each call, so the grid always shows exactly these eight entries
        // in this order.
        grid_effectses = new ArrayList<>();

        String uri = "";

        grid_effectses.add(new Grid_Effects(uri, "Heart"));
        grid_effectses.add(new Grid_Effects(uri, "Mosaic"));
        grid_effectses.add(new Grid_Effects(uri, "Moments"));
        grid_effectses.add(new Grid_Effects(uri, "Funography"));
        grid_effectses.add(new Grid_Effects(uri, "Arts"));
        grid_effectses.add(new Grid_Effects(uri, "Frames"));
        grid_effectses.add(new Grid_Effects(uri, "Borders"));
        grid_effectses.add(new Grid_Effects(uri, "Collages"));

        // The adapter is created only after the list is filled, so the grid's first layout already
        // has all eight tiles.
        custom_grid_adapter = new GridView_Effect_Adapter(grid_effectses, getContext());
        // The grid lays out its tiles from this adapter; HomeActivityTest reads item 0 as Heart
        // and item 7 as Collages from it.
        gridview_effects.setAdapter(custom_grid_adapter);
    }

    private void setview(View effect_gridview) {
        // The layout must contain R.id.gridview_effects, or the field stays null and setdata fails
        // at setAdapter.
        gridview_effects = (GridView) effect_gridview.findViewById(R.id.gridview_effects);
    }
}
