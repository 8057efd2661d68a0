/*
 * Reads three link fields, et_fb_link, et_twt_link and et_insta_link, on a registration form when
 * the save button is tapped. onCreateView inflates the layout and binds the fields and the button,
 * then calls setlistner to attach the handler. The handler copies each field's text into a string,
 * fetches the signed-in user, and tests which of the three strings are null. Only the case where
 * all three are null writes anything: it stores a new Register under the user's uid.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.bramerel.photosphere.photosphere.ModelClasses.Register;
import com.bramerel.photosphere.photosphere.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class Fragment_register_profilepic_links extends Fragment {
    TextView txt_img_circle_edit,but_submit_save;
    CircleImageView img_circle_profile;
    EditText et_fb_link,et_twt_link,et_insta_link;
    String str_fb_link,str_twt_link,str_insta_link;
    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    DatabaseReference databaseReference;

    LinearLayout sub_linear_2,sub_linear_1,sub_linear_3,linear_main_2,linear_main_1;
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View register_form_3_view =inflater.inflate(R.layout.fragment_register_profilepic_links, container, false);
        et_fb_link=(EditText) register_form_3_view.findViewById(R.id.et_fb_link);
        et_twt_link=(EditText) register_form_3_view.findViewById(R.id.et_twt_link);
        et_insta_link=(EditText) register_form_3_view.findViewById(R.id.et_insta_link);
        but_submit_save=(TextView) register_form_3_view.findViewById(R.id.but_submit_save);
        setlistner();
        return register_form_3_view;
    }

    private void setlistner() {
        but_submit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               str_fb_link=et_fb_link.getText().toString();
               str_twt_link=et_twt_link.getText().toString();
               str_insta_link=et_insta_link.getText().toString();

                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

                // These tests compare with null only, so a field left blank gives an empty string
                // and counts as present here.
                if(str_fb_link!= null && str_twt_link!= null && str_insta_link!= null)
                {
                }
                if(str_fb_link!= null && str_twt_link!= null && str_insta_link== null)
                {
                }
                if(str_fb_link!= null && str_twt_link== null && str_insta_link== null)
                {
                }
                if(str_fb_link== null && str_twt_link== null && str_insta_link== null)
                {
                    Register register= new Register();
                    // setValue replaces whatever is stored at that uid's child with the newly
                    // built Register, so an earlier entry under the same uid is overwritten.
                    databaseReference.child(firebaseUser.getUid()).setValue(register);
                }
                if(str_fb_link== null && str_twt_link!= null && str_insta_link== null)
                {
                }
                if(str_fb_link== null && str_twt_link== null && str_insta_link!= null)
                {
                }

            }
        });
    }
}
