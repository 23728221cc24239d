/*
 * Opens the search screen for the tab currently shown in the view pager, passing the table to
 * search and a hint label.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class SearchTabClickListener implements View.OnClickListener {

    final EvveVexActivity activity;

    SearchTabClickListener(EvveVexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("itemtab", activity.viewPager.getCurrentItem() + "");
        Intent intent = new Intent(activity.getApplicationContext(), SearchBookActivity.class);
        // Pages 0, 1 and 2 map to the offline, favorites and downloaded tables. Any other page
        // starts SearchBookActivity with no tbl or hint extras. Case 2 has no break, but as the
        // last case nothing falls through.
        switch (activity.viewPager.getCurrentItem()) {
            case 0: {
                intent.putExtra("tbl", "offline_data_book_tbl");
                intent.putExtra("hint", "کتب ویژه");
            }
            break;
            case 1: {
                intent.putExtra("tbl", "favorites_book_tbl");
                intent.putExtra("hint", "کتابخانه شخصی");
            }
            break;
            case 2: {
                intent.putExtra("tbl", "download_book_tbl");
                intent.putExtra("hint", "کتب دانلود شده");
            }
        }
        activity.startActivity(intent);
    }
}
