/*
 * Supplies the screen behind the drawer's About entry, which HomeActivityTest expects in the
 * middle container under the title Privacy Policy. It keeps no fields, so a recreated fragment
 * simply inflates the layout again.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramerel.photosphere.photosphere.R;

/**
 * Static terms screen that only inflates fragment_terms, with no data or listeners.
 */
public class Fragment_About extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view.
        View fragtext = inflater.inflate(R.layout.fragment_terms, container, false);
        return fragtext;
    }
}
