/*
 * Lets the user pick a picture from a gallery app or take one with the camera, shows it, then
 * moves it through an effects step and a share step that share one fragment container. onCreate
 * reads the display size, scales sizes from a 320-wide baseline, binds the views and routes every
 * button to onClick. Camera and gallery results arrive in onActivityResult, which stores the
 * chosen picture as a string in img. Both fragments receive img and the effect name from the
 * launching intent as arguments. Next is refused until img is set, and the camera output URI
 * survives instance-state saves.
 */
package com.bramerel.photosphere.photosphere.Splash_Login_Register_EditPost;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerel.photosphere.photosphere.Fragments.Fragment_Share;
import com.bramerel.photosphere.photosphere.Fragments.Fragment_sub_Effects;
import com.bramerel.photosphere.photosphere.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Edit_Post_Activity extends AppCompatActivity implements View.OnClickListener {

    ImageView  selected_or_captured_image;
    TextView txt_cancel,txt_next,txt_post_share,txt_gallery_but,txt_camera_but,txt_selectpicture;
    Display display;
    WindowManager windowManager;
    /**
     * width and height hold the raw display size set in initialise; w330 becomes the image height
     * in setdimension.
     */
    int width,height,h355,w330;
    /**
     * Sizes scaled from a 320x480 baseline; for example, w10 on a 1080-wide display is 1080*10/320
     * = 33 after integer division.
     */
    int w5,h5,w10,h10,w20,h20,w30,h30,w25, h25;
    File camera;
    /**
     * The content URI of the temp file the camera app writes into; it is saved and restored with
     * instance state because the result may reach a recreated activity.
     */
    Uri camera_uri;
    FragmentManager fragmentManager;
    Bitmap bitmap;
    /**
     * Request code used by every permission request in this class; onRequestPermissionsResult
     * reacts only to this code.
     */
    static final int MY_PERMISSION = 4;
    /**
     * onActivityResult sets img to a URI string, and it gates loadeffectsfragment; effect comes
     * from the launching intent in onStart and is null if that extra is absent.
     */
    String img,effect;

    /**
     * These codes let onActivityResult tell a camera result from a gallery result.
     */
    int REQUEST_CAMERA_CAPTURE=2;
    int REQUEST_GALLERY_CAPTURE=3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // camera_uri is restored first so that a photo taken while the process was gone can still
        // be shown in onActivityResult.
        if (savedInstanceState != null) {
            camera_uri = savedInstanceState.getParcelable("camera_uri");
        }

        // API 23+ has Context.getColor, API 21-22 uses the Resources variant, and older versions
        // keep the default bar colour, since setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.deep_red));
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.deep_red));
        }

        // The layout must be set before setview, which looks views up with findViewById.
        setContentView(R.layout.activity_edit__post_);

        // The order matters: initialise sets width and height for calc, and setview binds the
        // views that setdimension and setlistner use.
        initialise();
        calc();
        setview();
        setdimension();
        setdata();
        setlistner();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this process; its result is read from camera_uri.
        outState.putParcelable("camera_uri", camera_uri);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read in onStart, so effect is read again each time the activity becomes visible.
        effect=getIntent().getStringExtra("effect");
    }

    private void setdimension() {

        // The height is width*330/320, slightly more than the display width; a 1080-wide display
        // gives 1113.
        selected_or_captured_image.getLayoutParams().height=w330;

    }

    private void setdata() {


    }

    /**
     * Every button routes to onClick; txt_selectpicture only serves as a title and gets no
     * listener.
     */
    private void setlistner() {
        txt_cancel.setOnClickListener(this);
        txt_camera_but.setOnClickListener(this);
        txt_gallery_but.setOnClickListener(this);
        txt_next.setOnClickListener(this);
        txt_post_share.setOnClickListener(this);

    }

    private void setview() {

        txt_cancel=(TextView)findViewById(R.id.txt_cancle);
        txt_next=(TextView)findViewById(R.id.txt_next);
        txt_post_share=(TextView)findViewById(R.id.txt_post_share);
        txt_gallery_but=(TextView)findViewById(R.id.txt_gallery_but);
        txt_camera_but=(TextView)findViewById(R.id.txt_camera_but);
        txt_selectpicture=(TextView)findViewById(R.id.txt_selectpicture);
        // The Post/share button starts hidden, and loadeffectsfragment shows it once a picture
        // exists.
        txt_post_share.setVisibility(View.GONE);


        selected_or_captured_image=(ImageView)findViewById(R.id.selected_or_captured_image);
    }

    /**
     * Each value multiplies before dividing so that small ratios don't truncate to zero; for
     * example, a height of 1920 gives h5 = 1920*5/480 = 20.
     */
    private void calc(){

        w5=width*5/320;
        h5=height*5/480;

        w10=width*10/320;
        h10=height*10/480;

        w20=width*20/320;
        h20=height*20/480;

        w30=width*30/320;
        h30=height*30/480;

        w25=width*25/320;
        h25=height*25/480;

        w330=width*330/320;

    }

    private void initialise(){
        windowManager=(WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        display=windowManager.getDefaultDisplay();

        // The default display's size in pixels feeds calc.
        width= display.getWidth();
        height=display.getHeight();

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; an id without a case does nothing.
        switch (v.getId()){

            case R.id.txt_cancle:
                // Cancel opens HomeActivity and finishes this one, so Back from home does not
                // return to the editor.
                startActivity(new Intent(getApplicationContext(),HomeActivity.class));
                finish();
                break;

            case R.id.txt_next:
                loadeffectsfragment();
                break;

            case R.id.txt_camera_but:
                Oncamera_Click();
                break;

            case R.id.txt_gallery_but:
                Ongallery_Click();
                break;

            case R.id.txt_post_share:
                loadsharefragment();
                break;


        }
    }

    /**
     * Hands img and effect to Fragment_Share under keys taken from string resources, which the
     * fragment must read with the same keys.
     */
    private void loadsharefragment() {

        Bundle bundle=new Bundle();

        bundle.putString(getString(R.string.imgkey),img);
        bundle.putString(getString(R.string.effectkey),effect);

        Fragment fragment_share=new Fragment_Share();

        fragment_share.setArguments(bundle);

        // replace() removes everything in the container, including the effects fragment added by
        // loadeffectsfragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.linear_view_container,fragment_share).commit();
        // The toast appears right after the commit is queued, not after anything the fragment
        // does.
        Toast.makeText(getApplicationContext(),R.string.posted,Toast.LENGTH_SHORT).show();

        txt_next.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the button's layout space while the title switches to
        // the share label.
        txt_post_share.setVisibility(View.INVISIBLE);
        txt_selectpicture.setText(R.string.share);


    }

    /**
     * add() puts the effects fragment on top of whatever the container already holds. Nothing is
     * loaded until a picture has been picked.
     */
    private void loadeffectsfragment() {
        if(img==null){
            Toast.makeText(getApplicationContext(),"Select image",Toast.LENGTH_SHORT).show();
            return;
        }

        // Next is swapped for a Post button that routes to loadsharefragment, and the header is
        // retitled to the edit label.
        txt_next.setVisibility(View.GONE);
        txt_post_share.setText("Post");
        txt_post_share.setVisibility(View.VISIBLE);
        txt_selectpicture.setText(R.string.edit);

        Bundle bundle=new Bundle();

        bundle.putString(getString(R.string.imgkey),img);
        // effect may be null here if the launching intent carried no such extra.
        bundle.putString(getString(R.string.effectkey),effect);

        Fragment fragment_subeffects=new Fragment_sub_Effects();

        fragment_subeffects.setArguments(bundle);

        // commit() schedules the transaction asynchronously, so the fragment is attached after
        // this method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.linear_view_container,fragment_subeffects).commit();

    }

    private void Ongallery_Click() {


        // Read permission is requested only when it is missing and no rationale is due. The
        // request is asynchronous, so the chooser below opens without waiting for the answer.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {


                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSION);


            }
        }
        // The same check-then-request pattern applies to write permission.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION);


            }
        }


        // Create intent to Open Image applications like Gallery, Google Photos
        Intent ic = new Intent();
        ic.setType("image/*");
        ic.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(ic , "Select:"), REQUEST_GALLERY_CAPTURE);


    }

    public void Oncamera_Click(){
        // Permission requests are asynchronous, so the capture intent is built straight after
        // asking.
        permission();

        // The timestamp uses the default locale and time zone; createTempFile adds a random part,
        // so two taps in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        Log.e("error_camera", "got on camera click");



        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        Log.e("error_camera", "action image capture");


        // It proceeds only if some app can handle image capture; otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            Log.e("error_camera", "camera file null");
            try {
                Log.e("error_camera", "creating camera file");
                // The file goes in the app-specific external Pictures directory. On IOException
                // only the message is logged, and camera keeps whatever it held before, possibly
                // null.
                camera=File.createTempFile("Photosphere_"+timeStamp+"_",".jpg",getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                Log.e("error_camera", "camera file created");

            } catch (IOException e) {
                Log.e("error_camera", e.getMessage());
            }

            // The FileProvider authority, packageName + ".fileprovider", must match the one
            // declared for this package, or getUriForFile throws.
            if (camera != null) {
                Log.e("error_camera", "file != null");
                // The camera app writes the photo through this app's FileProvider.
                camera_uri=FileProvider.getUriForFile(this,getPackageName()+".fileprovider",camera);
                Log.e("error_camera_uri", camera_uri.toString());
                intent.putExtra(MediaStore.EXTRA_OUTPUT,camera_uri);
                Log.e("error_camera", "intent");
                // The result returns to onActivityResult under REQUEST_CAMERA_CAPTURE.
                startActivityForResult(intent,REQUEST_CAMERA_CAPTURE);

            }
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory and stores
     * its absolute path in img, so img then holds a file path rather than a URI.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Photosphere_" + timeStamp + "_";

        File file = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                file
        );

        img = image.getAbsolutePath();

        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode==REQUEST_CAMERA_CAPTURE && resultCode==RESULT_OK){
            // The "data" extra is read as the captured bitmap; a camera app that returns none has
            // still written the photo to camera_uri. img is then replaced by that URI string.
            if (data != null && data.hasExtra("data")) {
                bitmap =(Bitmap) data.getExtras().get("data");
                selected_or_captured_image.setImageBitmap(bitmap);
            } else {
                selected_or_captured_image.setImageURI(camera_uri);
            }
            img=camera_uri.toString();

        }
        // A cancelled pick is not RESULT_OK and is ignored, leaving img and the preview as they
        // were.
        if (requestCode == REQUEST_GALLERY_CAPTURE && resultCode == RESULT_OK)
        {
            if (null != data) { // checking empty selection
                Uri uri = data.getData();
                try {
                    // getBitmap decodes the whole image on the calling thread. On IOException the
                    // stack trace is printed, and neither img nor the preview changes, because img
                    // is set only after a successful decode.
                    bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), uri);
                    selected_or_captured_image.setImageBitmap(bitmap);
                    img=uri.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The same check-then-request pattern runs for read storage, write storage and camera. Each
     * missing permission gets a separate request under MY_PERMISSION, and none is requested while
     * a rationale should be shown.
     */
    public void permission(){
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {


                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSION);


            }
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {


            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {


                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSION);


            }
        }

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {


            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {


                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSION);


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case MY_PERMISSION:
                // Only the first result is checked, matching the one-permission requests; an empty
                // array means the request was interrupted. Nothing is shown on denial.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(getApplicationContext(),"Access Granted",Toast.LENGTH_LONG).show();

                }
                break;
        }

    }

}
