/*
 * Callback for reporting a clicked list row's view and position.
 */
package com.bramerel.photosphere.photosphere.Interface;

import android.view.View;

public interface Recyclerclicklistner {
     void recycleViewListClicked( View v,
                                 int position);
}
