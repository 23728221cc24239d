/*
 * On click, opens the first category screen at level 2 with id 2 and no titlepart extra.
 * BookCategoryItemClickListener then opens deeper levels by adding one to the level.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Intent;
import android.view.View;

class StartCategoryClickListener implements View.OnClickListener {

    final EvveVexActivity activity;

    StartCategoryClickListener(EvveVexActivity activity) {
        this.activity = activity;
    }

    @Override

    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), com.tortedor.menbar.EvveVex.BookCategoryActivity.class);

        intent.putExtra("level", 2);
        intent.putExtra("id", 2);
        activity.startActivity(intent);
    }
}
