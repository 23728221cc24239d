/*
 * When a click finds the device online, reloads the book list feed through the static
 * bookListFragment; when offline, it only shows a long toast asking the user to connect.
 */
package com.tortedor.menbar.EvveVex;

import android.view.View;

class NetworkCheckClickListener implements View.OnClickListener {
    final EvveVexActivity activity;

    NetworkCheckClickListener(EvveVexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (EvveVexActivity.isNetworkConnected(activity.getApplicationContext()))
            EvveVexActivity.bookListFragment.loadFeed();
        else
            android.widget.Toast.makeText(activity.getApplicationContext(), "جهت بروز رسانی کتابها،دستگاه خود را به اینترنت متصل کنید!", android.widget.Toast.LENGTH_LONG).show();

    }
}
