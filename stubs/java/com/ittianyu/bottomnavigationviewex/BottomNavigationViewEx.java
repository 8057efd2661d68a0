// Stand-in for com.ittianyu:bottomnavigationviewex (not served by any registry): the app uses it
// from XML only as the support library's BottomNavigationView.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        // The view methods that the library adds are absent here.
        super(context, attrs);
    }
}
