/*
 * Runs the signed-in home screen: it sizes its views from the screen, swaps content fragments in
 * one container, and keeps the user's profile record in Firebase under their uid. onCreate must
 * run initialise before calc, since calc scales from the display size, and setview before padding,
 * which resizes the views it found. It also builds the registration dialog, whose image pick comes
 * back through onActivityResult into gallery_uri and the img_circle_profile preview before
 * storedata uploads it. onStart reads the Profile node once and, when a record exists, re-uploads
 * each sign-in provider's photo and rewrites the record. The drawer and bottom bar set the title
 * and replace the fragment in middle_frame_container.
 */
package com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_About;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_Effects;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_Home;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_Profile;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_Settings;
import com.bramerel.photosphere.photosphere.ModelClasses.Register;
import com.bramerel.photosphere.photosphere.R;

import java.io.IOException;

public class HomeActivity extends AppCompatActivity
{
    /**
     * Firebase uid of the user signed in when onCreate ran; it is the key for both writes to the
     * Profile node.
     */
    String uid ;
    TextView about_txt ,rate_txt ,contact_txt,tellfriends_txt;
    BottomNavigationViewEx bottom_navigation_view;
    ImageView img_slidingmenu ,img_settings,about_img,rate_img ,contact_img,tellfriends_img;
    LinearLayout linearmenu,linear_hor_menu_content_conatiner;
    FrameLayout frame_container_logout,frame_tab_container;
    TextView txt_title,logout_but;
    DrawerLayout drawerLayout;
    WindowManager windowManager;
    Window window;
    ImageView img_circle_profile;
    /**
     * Pixel sizes scaled from a 320 by 480 reference layout; calc fills them from width and
     * height.
     */
    int w5, h5, w10,w20,w30,w25,w50,w220;
    int w2,h2, h10 ,h30,h20,h50,h190,h25;
    int width, height;
    Display display;
    FragmentManager fragmentManager ;
    ProgressDialog progressDialog;
    /**
     * Prefix of every uploaded image's object name in Firebase Storage, followed by the upload
     * time in millis and an extension.
     */
    public static final String STORAGE_PATH="images/";
    /**
     * Root node holding profile records, keyed by user uid.
     */
    public static final String DATABASE_PATH="Profile";
    Bitmap bitmap;
    Uri gallery_uri;
    /**
     * Request code shared by all three permission requests in permission().
     */
    static final int MY_PERMISSION= 4;
    FirebaseAuth firebaseAuth;
    FirebaseUser user;
    private StorageReference storageReference;
    private DatabaseReference databaseReference;
    Register register;
    /**
     * Registration dialog built and shown by customdialog(); onStart reads its showing state.
     */
    Dialog customdialog;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On API 21 and up, content is laid out behind the status bar, which changeStatusBarColor
        // then makes transparent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.activity_home);
        firebaseAuth=FirebaseAuth.getInstance();
        user=firebaseAuth.getCurrentUser();
        // Read once here, so a later sign-in change inside this activity does not change the key
        // used for writes.
        uid=user.getUid();
        // initialise must come first: it stores the display width and height that calc divides
        // into the scaled sizes.
        initialise();
        calc();
        setview();
        changeStatusBarColor();
        progressDialog=new ProgressDialog(HomeActivity.this);
        progressDialog.setContentView(R.layout.loading);
        // The selection is set before setlistener attaches the item listener, so it triggers no
        // fragment change. The effects fragment is added explicitly below instead.
        bottom_navigation_view.setSelectedItemId(R.id.effects_menu);
        fragmentManager=getSupportFragmentManager();
        // The first fragment is added, unless one was restored. Later navigation replaces it in the
        // same container.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.middle_frame_container,new Fragment_Effects()).commit();
        }
        // Needs both calc's sizes and setview's view references, so it runs after both.
        padding();
        setlistener();
        // customdialog() calls show itself, so the registration dialog appears each time the
        // activity is created.
        customdialog();
    }

    /**
     * On API 21 and up, makes the window draw the status bar background and paints it transparent,
     * so the screen content shows through it.
     */
    private void changeStatusBarColor()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Icons get width30 as both width and height, so they stay square whatever the screen's aspect
     * ratio.
     */
    private void padding() {
        frame_tab_container.getLayoutParams().height=h50;
        frame_tab_container.setPadding(w5,h5,w5 ,0);
        img_slidingmenu.getLayoutParams().width= w30;
        img_slidingmenu.getLayoutParams().height=w30;
        img_slidingmenu.setPadding(w2,h2,w2,h2);
        img_slidingmenu.setColorFilter(Color.WHITE);
        img_settings.getLayoutParams().width= w30;
        img_settings.getLayoutParams().height=w30;
        img_settings.setPadding(w2,h2,w2,h2);
        img_settings.setColorFilter(Color.WHITE);
        // The drawer menu takes 220/320 of the screen width, about 742 px on a 1080 px wide
        // screen.
        linearmenu.getLayoutParams().width=w220;
        frame_container_logout.setPadding(w20,h20,w20,h20);
        logout_but.setPadding(w10,h10,w10,h10);
        linear_hor_menu_content_conatiner.setPadding(w30,h30,w30,h30);
        about_img.getLayoutParams().width= w30;
        about_img.getLayoutParams().height=w30;
        about_img.setPadding(w2,h2,w2,h2);
        rate_img.getLayoutParams().width= w30;
        rate_img.getLayoutParams().height=w30;
        rate_img.setPadding(w2,h2,w2,h2);
        contact_img.getLayoutParams().width= w30;
        contact_img.getLayoutParams().height=w30;
        contact_img.setPadding(w2,h2,w2,h2);
        tellfriends_img.getLayoutParams().width= w30;
        tellfriends_img.getLayoutParams().height=w30;
        tellfriends_img.setPadding(w2,h2,w2,h2);
        about_txt.setPadding(w20,h20,w20,h20);
        rate_txt.setPadding(w20,h20,w20,h20);
        contact_txt.setPadding(w20,h20,w20,h20);
        tellfriends_txt.setPadding(w20,h20,w20,h20);
    }

    /**
     * Runs on each start; with no signed-in user nothing is read.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if(user == null)
        {

        }
        else
        {
           databaseReference=FirebaseDatabase.getInstance().getReference(DATABASE_PATH);
            // Reads the whole Profile node once, with no lasting listener, then looks up this
            // user's child.
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot)
                {
                    // A null result means no record is stored under this uid; that branch writes
                    // nothing.
                    Register p= dataSnapshot.child(uid).getValue(Register.class);
                    Log.e("data", String.valueOf(p));
                    Log.e("uid",uid);
                    if (p == null)
                    {
                        if(!customdialog.isShowing())
                        {
                            if(customdialog.isShowing())
                            {
                            }
                            else
                            {
                            }


                        }
                    }
                    else
                    {
                        // Upload each provider's photo and store its profile under the signed-in user
                        for (UserInfo profile : user.getProviderData())
                        {
                            final String providerId = profile.getProviderId();
                            // This provider uid shadows the uid field, so the write below names
                            // HomeActivity.this.uid to key the record by the Firebase user.
                            final String uid = profile.getUid();
                            final String fname = profile.getDisplayName();
                            final String email = profile.getEmail();
                            Log.e("username fname",fname);
                            Log.e("username uid",uid);
                            Uri photoUrl = profile.getPhotoUrl();
                            // The object name is the current millis plus the extension from
                            // getFileExtension. When no extension is known, concatenation writes the
                            // text "null" after the dot.
                            StorageReference storageReference1 = storageReference.child(STORAGE_PATH + System.currentTimeMillis() + "." +getFileExtension(photoUrl));
                            // Each provider's upload runs on its own, and every success writes the
                            // same child, so the record from whichever upload finishes last
                            // remains.
                            storageReference1.putFile(photoUrl)
                                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
                                    {
                                        @Override
                                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
                                        {
                                            @SuppressWarnings("VisibleForTests")
                                            Uri downloadUrl = taskSnapshot.getDownloadUrl();
                                            String imgurl = downloadUrl.toString();
                                            // In this path the third and fourth constructor
                                            // arguments are the email and provider id; storedata
                                            // puts last name and mobile in those places.
                                            Register register=new Register( imgurl,fname,email,providerId);
                                            databaseReference.child(HomeActivity.this.uid).setValue(register);
                                            Toast.makeText(HomeActivity.this, "Data uploaded", Toast.LENGTH_LONG).show();
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception exception) {
                                    // Handle unsuccessful uploads
                                        Toast.makeText(HomeActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {

                                    // Both operands are longs, so the division truncates before
                                    // widening: 33 of 200 bytes gives 3300 / 200 = 16, stored as
                                    // 16.0.
                                    double progress = (100 * taskSnapshot.getBytesTransferred()) / taskSnapshot .getTotalByteCount();

                                }
                            });

                        }

                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError)
                {
                    // A failed or denied read only shows its message, with a leading space; no
                    // record is written.
                    Toast.makeText(getApplicationContext() ," "+databaseError.getMessage() , Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Looks up every view that padding and setlistener use, so it must run before both.
     */
    private void setview() {
        drawerLayout= (DrawerLayout) findViewById(R.id.drawerlayout);
        linearmenu=(LinearLayout)findViewById(R.id.linear_menu);
        linear_hor_menu_content_conatiner=(LinearLayout)findViewById(R.id.linear_hor_menu_content_conatiner);
        frame_container_logout=(FrameLayout)findViewById(R.id.frame_container_logout);
        frame_tab_container=(FrameLayout)findViewById(R.id.frame_tab_container);
        logout_but=(TextView)findViewById(R.id.logout_but);
        img_slidingmenu=(ImageView)findViewById(R.id.img_slidingmenu);
        img_settings=(ImageView)findViewById(R.id.img_settings);
        about_img=(ImageView)findViewById(R.id.about_img);
        rate_img=(ImageView)findViewById(R.id.rate_img);
        tellfriends_img=(ImageView)findViewById(R.id.tellfriends_img);
        contact_img=(ImageView)findViewById(R.id.contact_img);
        about_txt=(TextView)findViewById(R.id.about_txt);
        rate_txt=(TextView)findViewById(R.id.rate_txt);
        contact_txt=(TextView)findViewById(R.id.contact_txt);
        tellfriends_txt=(TextView)findViewById(R.id.tellfriends_txt);
        txt_title=(TextView)findViewById(R.id.txt_title);
        bottom_navigation_view=(BottomNavigationViewEx) findViewById(R.id.bottom_navigation_view);
        // Clears the bar's own selected state; the selected item is set separately in onCreate.
        bottom_navigation_view.setSelected(false);
    }
    private void setlistener() {
        img_slidingmenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The menu icon turns 90 degrees when the drawer opens; logout turns it to -90.
                drawerLayout.openDrawer(Gravity.LEFT);
                img_slidingmenu.setRotation(90);
            }
        });
        img_settings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Settings has no bottom bar item, so the title is set here, and the bar is
                // disabled while this fragment shows.
                txt_title.setText("Settings");
                fragmentManager=getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.middle_frame_container,new Fragment_Settings()).commit();
                bottom_navigation_view.setEnabled(false);
            }
        });

        logout_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                drawerLayout.closeDrawers();
                img_slidingmenu.setRotation(-90);
                // Signs out before leaving, so the login screen opens with no current user; finish
                // removes this screen from the back stack.
                firebaseAuth.signOut();
                finish();
                startActivity(new Intent(HomeActivity.this,LoginActivity.class));
            }
        });
        about_txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                drawerLayout.closeDrawers();
                // The about entry shows Fragment_About under the title "Privacy Policy".
                txt_title.setText("Privacy Policy");
                fragmentManager=getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.middle_frame_container,new Fragment_About()).commit();
                bottom_navigation_view.setEnabled(false);
            }
        });
        rate_txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                drawerLayout.closeDrawers();
                customdialog_rateus();
            }
        });

        bottom_navigation_view.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
    }

    /**
     * Uses a local dialog with the same name as the field, so the registration dialog is left
     * alone. It cannot be cancelled, so only submit closes it.
     */
    private void customdialog_rateus()
    {
        final Dialog customdialog=new Dialog(this);
        customdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customdialog.setContentView(R.layout.customdialog_rateus);
        customdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        final RatingBar ratingBar=(RatingBar)customdialog.findViewById(R.id.rating_bar);
        TextView txt_submit=(TextView)customdialog.findViewById(R.id.txt_submit_rating);
        // The star count is read once, when the dialog is built.
        final int numstars=ratingBar.getNumStars();
        customdialog.setCancelable(false);
        customdialog.show();
        customdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is read when submit is tapped, so the toast reports the user's choice.
                final float ratenum=ratingBar.getRating();
                // For a rating of 3.5 on a five-star bar the toast reads " Thank you for giving
                // us:3.5 with 5".
                Toast.makeText(getApplicationContext()," Thank you for giving us:"+ratenum+" with "+numstars,Toast.LENGTH_SHORT).show();
                customdialog.dismiss();
            }
        });
    }

    /**
     * Returning true makes the bar show the tapped item as selected; any id other than these three
     * returns false, and the selection stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener=new BottomNavigationView.OnNavigationItemSelectedListener()
    {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item)
        {
            boolean selectedCkeck=false;
            fragmentManager=getSupportFragmentManager();
            switch(item.getItemId())
            {
                case R.id.home_menu:
                    txt_title.setText("Home");
                    fragmentManager.beginTransaction().replace(R.id.middle_frame_container,new Fragment_Home()).commit();
                    selectedCkeck=true;
                    break;
                case R.id.profile_menu:
                    txt_title.setText("Profile");
                    fragmentManager.beginTransaction().replace(R.id.middle_frame_container,new Fragment_Profile()).commit();
                    selectedCkeck=true;
                    break;
                case R.id.effects_menu:
                    txt_title.setText("Effect Category");
                    fragmentManager.beginTransaction().replace(R.id.middle_frame_container,new Fragment_Effects()).commit();
                    selectedCkeck=true;
                    break;


            }
            return selectedCkeck;
        }
    };


    /**
     * Integer scaling against the 320 by 480 reference, truncated: for width 1080, w5 = 5400 / 320
     * = 16 and w220 = 742; for height 1920, h5 = 20 and h50 = 200.
     */
    private void calc()
    {
        w5 = width * 5 / 320;
        h5 = height * 5 / 480;
        w2=width * 2 / 320;
        h2 = height * 2 / 480;
        w10 = width * 10 / 320;
        h10 = height * 10 / 480;
        w220 = width * 220 / 320;
        h190= height * 190/ 480;
        w20=width*20/320;
        h20=height*20/480;
        w30=width*30/320;
        h30=height*30/480;
        h50=height*50/480;
        w25=width*25/320;
        h25=height*25/480;
    }

    /**
     * Records the display size in pixels for calc and creates the storage root and Profile
     * references that both upload paths share.
     */
    private void initialise()
    {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        display=windowManager.getDefaultDisplay();
        width = display.getWidth();
        height=display.getHeight();
        storageReference=FirebaseStorage.getInstance().getReference();
        databaseReference=FirebaseDatabase.getInstance().getReference(DATABASE_PATH);
    }
    /**
     * Builds the non-cancellable registration dialog and shows it. The profile image opens the
     * picker, and Next checks the input and starts the upload.
     */
    public void customdialog()
    {
        customdialog=new Dialog(this);
        customdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customdialog.setContentView(R.layout.customdialog_register);
        customdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText et_register_fname = (EditText)customdialog.findViewById(R.id.et_register_fname);
        final EditText et_register_lname = (EditText)customdialog.findViewById(R.id.et_register_lname);
        final EditText et_register_mobile = (EditText)customdialog.findViewById(R.id.et_register_mobile);
        TextView  but_next2= (TextView) customdialog.findViewById(R.id.but_next2);
        ImageView close=(ImageView)customdialog.findViewById(R.id.close);
        // Kept in a field, because the picked image arrives later in onActivityResult, which sets
        // it as the preview.
        img_circle_profile = (ImageView)customdialog.findViewById(R.id.img_circle_profile);
        img_circle_profile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                opengallery();
            }
        });
        close.setColorFilter(Color.BLACK);
        customdialog.setCancelable(false);
        customdialog.show();
        customdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            but_next2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String fname = et_register_fname.getText().toString().trim();
                    // An empty first name marks the field and stops here, with nothing uploaded.
                    if (TextUtils.isEmpty(fname))
                    {
                        et_register_fname.setError("Enter First Name");
                        Toast.makeText(HomeActivity.this, "No data available,please fillup", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // gallery_uri holds the last successful pick, so an image chosen earlier still
                    // counts.
                    if (gallery_uri != null)
                    {
                        storedata(gallery_uri, et_register_fname, et_register_lname, et_register_mobile);
                        // The dialog closes as soon as the upload starts; success or failure is
                        // reported only by toast.
                        customdialog.dismiss();
                    }
                    else
                    {
                        Toast.makeText(HomeActivity.this, "Select image", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                customdialog.dismiss();
            }
        });
    }

    /**
     * Permission requests are asynchronous, so the picker opens right after permission() without
     * waiting for an answer. Both branches use request code 1, which onActivityResult checks.
     */
    private void opengallery()
    {
        permission();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            StorageManager sm = getSystemService(StorageManager.class);
            StorageVolume volume=sm.getPrimaryStorageVolume();
            // On API 24 and up the intent comes from the primary volume's access intent for
            // Pictures. Its action is then replaced with GET_CONTENT for JPEG images only.
            Intent intent=volume.createAccessIntent(Environment.DIRECTORY_PICTURES);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/jpeg");
            startActivityForResult(intent,1);
        }
        else
        {
            Intent ic = new Intent();
            ic.setType("image/*");
            ic.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(ic, "Select:"), 1);
        }
    }
    /**
     * Each of read storage, write storage and camera is checked separately. A missing permission
     * is requested on its own, unless a rationale is due, in which case nothing is requested, so
     * one call can start up to three requests.
     */
    public void permission()
    {
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            {

            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSION);
            }
        }
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {

            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION);
            }
        }
        if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
            {

            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION);
            }

        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only picks from the request code 1 intents that return RESULT_OK are handled; a
        // cancelled pick keeps the previous gallery_uri.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            gallery_uri = data.getData();
            try
            {
                // Decodes the whole image into a bitmap for the preview. On IOException
                // gallery_uri is already set, so the upload can still go ahead without a preview.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), gallery_uri);
                img_circle_profile.setImageBitmap(bitmap);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the content type from the resolver to an extension, for example image/jpeg to jpg. A
     * type that is null or unknown yields null.
     */
    public String getFileExtension(Uri uri)
    {
        ContentResolver cr=getContentResolver();
        MimeTypeMap mimeTypeMap=MimeTypeMap.getSingleton();

        return mimeTypeMap.getExtensionFromMimeType(cr.getType(uri));
    }
    /**
     * Uploads the picked image to images/<millis>.<ext>, then writes the profile record under the
     * user's uid.
     */
    private void storedata(Uri profile_pic, final EditText et_register_fname, final EditText et_register_lname, final EditText et_register_mobile)
    {
        StorageReference storageReference1 = storageReference.child(STORAGE_PATH + System.currentTimeMillis() + "." + getFileExtension(profile_pic));
        storageReference1.putFile(profile_pic).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>()
        {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot)
            {
                // The text fields are read when the upload succeeds, not when Next was tapped.
                String fname = et_register_fname.getText().toString();
                String lname = et_register_lname.getText().toString();
                String mobile = et_register_mobile.getText().toString();
                Register register = new Register(taskSnapshot.getDownloadUrl().toString(),fname,lname,mobile);
                // Stored under the user's uid, where onStart and the Profile screen look it up.
                databaseReference.child(uid).setValue(register);

                Toast.makeText(HomeActivity.this, "Data uploaded", Toast.LENGTH_LONG).show();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure( @NonNull  Exception exception)
            {
                Toast.makeText(HomeActivity.this,exception.getMessage()  , Toast.LENGTH_LONG).show();
            }
        }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>()
        {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot)
            {
                // Same truncating long division as the provider upload: 50 of 200 bytes gives
                // 25.0.
                double progress = (100 * taskSnapshot.getBytesTransferred()) / taskSnapshot .getTotalByteCount();
            }
        });

    }
}
