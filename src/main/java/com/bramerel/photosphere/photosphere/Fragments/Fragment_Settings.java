/*
 * Inflates the settings layout and stores the auth instance and the signed-in user's uid in
 * fields. The radio group is looked up, but no listener is attached to it in this code.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.bramerel.photosphere.photosphere.R;

public class Fragment_Settings extends Fragment {

    FirebaseAuth firebaseAuth;
    String uid;
    FirebaseUser user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        firebaseAuth = FirebaseAuth.getInstance();

        user = FirebaseAuth.getInstance().getCurrentUser();
        // Assumes a signed-in user, because the result of getCurrentUser is dereferenced directly.
        uid = user.getUid();

        View settingview = inflater.inflate(R.layout.fragment_settings, container, false);
        RadioGroup group = (RadioGroup) settingview.findViewById(R.id.radiogroup);
        return settingview;
    }
}
