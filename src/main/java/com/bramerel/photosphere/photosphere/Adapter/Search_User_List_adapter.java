/*
 * Backs a searchable list of users, showing each user's first name and profile picture in a
 * recycled row and narrowing the shown users by a case-insensitive text match. The constructor
 * sets up the shared image loader and reads the display size before any row is built. The filter
 * always searches the full list kept in usersArrayList, and its result replaces search_users,
 * which getCount, getItem and getView all read, so rows follow the latest filter pass.
 */
package com.bramerel.photosphere.photosphere.Adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bramerel.photosphere.photosphere.ModelClasses.Users;
import com.bramerel.photosphere.photosphere.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Search_User_List_adapter extends BaseAdapter implements Filterable{

    /**
     * Users currently shown; starts as the same list object as usersArrayList and is replaced by
     * each filter result.
     */
    ArrayList<Users> search_users;
    Search_User_List_adapter.Holder hold=null;
    Context context;
    WindowManager windowManager;
    Display display;
    int w30,h30;
    int w270;
    int w2,h2;
    int width,height;
    Filter filter;
    int w5,h5;
    ImageLoader imageloader;
    /**
     * Full list that every filter pass searches, so widening a query after narrowing it can bring
     * users back.
     */
    ArrayList<Users> usersArrayList;

    public Search_User_List_adapter(ArrayList<Users> l,Context con)
    {
        search_users=l;
        usersArrayList=l;
        context=con;
        imageloader=ImageLoader.getInstance();
        // The shared ImageLoader is set up with default settings here, before getView asks it to
        // load any picture.
        imageloader.init(ImageLoaderConfiguration.createDefault(context));
        initialise();
        calc();
    }

    // Scales dimensions from a 320x480 reference screen to the actual display size
    private void calc() {

        // Integer division truncates: on a display 720 pixels wide, w5 is 3600/320 = 11, not
        // 11.25.
        w5=(width*5)/320;
        h5=(height*5)/480;
        w2=(width*2)/320;
        h2=(height*2)/480;
        w30=(width*30)/320;
        h30=(height*30)/480;
        w270=(width*270)/480;
    }

    private void initialise() {

        // Must run before calc, which reads width and height and would otherwise scale from zero.
        windowManager=(WindowManager)context.getApplicationContext().getSystemService(context.WINDOW_SERVICE);
        display=windowManager.getDefaultDisplay();
        width=display.getWidth();
        height=display.getHeight();
    }

    @Override
    public int getCount() {
        return search_users.size();
    }

    @Override
    public Object getItem(int i) {
        return search_users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so the same user can get a different id after filtering.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {

        // Only new rows are inflated and searched for child views; recycled rows get their holder
        // back from the tag.
        if(v==null){
            LayoutInflater inflator=(LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            v=inflator.inflate(R.layout.single_posted_image_container,viewGroup,false);
            hold=new Holder();
            hold.txt_username=(TextView)v.findViewById(R.id.txt_username);
            hold.circleimg_profile_pic=(CircleImageView)v.findViewById(R.id.circleimg_profile_pic);

            v.setTag(hold);
        }
        else {
            hold=(Holder)v.getTag();
        }

        // Binding by position in search_users makes each row show the filtered data.
        hold.txt_username.setText(search_users.get(i).getFname());
        imageloader.displayImage(search_users.get(i).getProfile_pic_link(), hold.circleimg_profile_pic);

        return v;
    }


    public Filter getFilter() {
        // The filter is built once, on first request, and reused for later queries.
        if(filter == null){
            filter = new Filter(){
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterresult = new FilterResults();
                    // Lowercasing both the query and the names makes the match case-insensitive;
                    // an empty query matches every user, since contains("") is true.
                    charSequence = charSequence.toString().toLowerCase();
                    ArrayList<Users>myfilterlistnew=new ArrayList<Users>();
                    for(Users user: usersArrayList){
                        // A user matching in both the first and last name is still added only
                        // once.
                        if(user.getFname().toLowerCase().contains(charSequence.toString()) || user.getLname().toLowerCase().contains(charSequence.toString()) ){
                            myfilterlistnew.add(user);
                        }
                    }
                    filterresult.count = myfilterlistnew.size();
                    filterresult.values = myfilterlistnew;

                    return filterresult;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Android runs this on the UI thread after performFiltering has run on a
                    // worker thread, so the list swap and refresh happen here.
                    search_users=(ArrayList<Users>)filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private class Holder{

        CircleImageView circleimg_profile_pic;
        LinearLayout linear_single_searchlist_container;
        TextView txt_username;
    }
}
