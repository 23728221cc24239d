/*
 * Handles a tap on a category row by recording the chosen category on the activity and in the
 * static level ids. It then opens either a deeper category screen or the shelf of books for that
 * category, depending on whether the category carries an RSS address.
 */
package com.tortedor.menbar.EvveVex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class BookCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final BookCategoryActivity activity;

    BookCategoryItemClickListener(BookCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        activity.currentCategory = activity.categories.get(position);


        activity.categoryName = activity.categories.get(position).getName();
        activity.selectedId=position;
        // Only levels 2 to 5 store the row position in a static id; any other level leaves those
        // ids unchanged. ShelfbooksLoadTask later keys offline rows by these positions.
        switch (activity.level)
        {
            case 2:
                BookCategoryActivity.secondLevelId=position;break;
            case 3:
                BookCategoryActivity.thirdLevelId=position;break;
            case 4:
                BookCategoryActivity.fourthLevelId=position; break;
            case 5:
                BookCategoryActivity.fifthLevelId=position;break;


        }


        String rss = activity.categories.get(position).getRss();
        // A null rss means the category has subcategories, so this activity starts again one level
        // deeper, e.g. level 3 opens level 4 with this category's id.
        if (rss == null) {
            Intent intent = new Intent(activity.getApplicationContext(), com.tortedor.menbar.EvveVex.BookCategoryActivity.class);
            intent.putExtra("level", activity.level + 1);
            intent.putExtra("id", (activity.categories.get(position)).getId());
            intent.putExtra("titlepart", activity.categoryName);
            activity.startActivity(intent);
        } else {//category has rss so show it's books

            Intent intent = new Intent(activity.getApplicationContext(), com.tortedor.menbar.EvveVex.ShelfbooksActivity.class);
            intent.putExtra("rss", rss);
            intent.putExtra("tbl", activity.tableName);
            intent.putExtra("id", activity.currentCategory.getId());
            intent.putExtra("titlepart", activity.categoryName);
            activity.startActivity(intent);
        }
    }
}
