/*
 * Checks the first name, last name and mobile number on a registration form when the next button
 * is tapped. onCreateView inflates the form and binds the three EditTexts and the button, then
 * calls setlistner, which must come after the binding because the click handler reads those views.
 * The handler copies the text into fname, lname and mobile. It stops on any blank field or on a
 * mobile entry that is not 10 characters long, and otherwise passes the three views to storedata,
 * which reads them again and asks FirebaseAuth for the current user.
 */
package com.bramerel.photosphere.photosphere.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.StorageReference;
import com.bramerel.photosphere.photosphere.R;

public class Fragment_register_name_phone extends Fragment {
    public static final String DATABASE_PATH = "Profile";

    public static final String STORAGE_PATH = "images/";
    private EditText et_register_fname,et_register_lname, et_register_mobile;
    private TextView but_next2;
    private DatabaseReference databaseReference;
    private StorageReference storageReference;
    private String fname, lname, mobile;
    private FirebaseAuth firebase_auth = FirebaseAuth.getInstance();
    /**
     * Evaluated when the fragment object is constructed, so it holds whoever was signed in at that
     * moment, or null if nobody was; nothing here refreshes it later.
     */
    private FirebaseUser user = firebase_auth.getCurrentUser();
    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    FirebaseDatabase firebaseDatabase =FirebaseDatabase.getInstance();

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View register_form_2_view =inflater.inflate(R.layout.customdialog_register, container, false);
        et_register_fname=(EditText) register_form_2_view.findViewById(R.id.et_register_fname);
        et_register_lname=(EditText) register_form_2_view.findViewById(R.id.et_register_lname);
        et_register_mobile=(EditText) register_form_2_view.findViewById(R.id.et_register_mobile);
        but_next2=(TextView)register_form_2_view.findViewById(R.id.but_next2);
        setlistner();
        return register_form_2_view;

    }
    private void setlistner() {
        but_next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fname=et_register_fname.getText().toString();
                lname=et_register_lname.getText().toString();
                mobile=et_register_mobile.getText().toString();
                // One blank field puts an error on all three fields, including filled ones: with
                // "Ana", "" and "9876543210", every field shows its message and nothing more
                // happens.
                if(TextUtils.isEmpty(fname) || TextUtils.isEmpty(lname) ||  TextUtils.isEmpty(mobile) )
                {
                    et_register_fname.setError("Enter First Name");
                    et_register_lname.setError("Enter Last Name");
                    et_register_mobile.setError("Enter Mobile");
                    return;
                }
                // The length counts characters, not digits. Only a 10-character entry goes on to
                // storedata; "+9198765432", at 11 characters, is rejected.
                if((mobile.length())!=10){
                    et_register_mobile.setError("Mobile Number Not Valid");
                }else{
                    storedata(et_register_fname,et_register_lname,et_register_mobile);
                }

            }
        });
    }

    private void storedata(EditText et_register_fname, EditText et_register_lname, EditText et_register_mobile) {
        // These are the same views the click handler has just read, so fname, lname and mobile
        // receive the same values a second time.
        fname=et_register_fname.getText().toString();
        lname=et_register_lname.getText().toString();
        mobile=et_register_mobile.getText().toString();

        firebaseAuth.getCurrentUser();
    }
}
