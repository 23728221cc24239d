/*
 * Checks rules that browsing relies on: ParentActivity's letter normalizing and RSS-date keys,
 * ContentActivity's Persian dates, the offsets GridSpacingDecoration gives a three-column grid,
 * and what back does to CategoryListView's static selection indexes. The first two tests call
 * methods on activities built with new. The other two start real screens through Support, which
 * sets the language and clears those indexes first.
 */
package com.tortedor.menbar;

import static com.tortedor.menbar.Support.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import adapter.CategoryAdapter2;
import app.util.GridSpacingDecoration;
import model.CategoryItem;

/** The rules browsing rests on: letter forms, date keys, grid spacing, the back key. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void arabicLetterFormsBecomePersianAndMarksGo() {
        ParentActivity screen = new ParentActivity();
        // Arabic kaf and yeh become their Persian forms and hamza carriers become plain letters (إ
        // to ا, ؤ to و). A final ة becomes ه, harakat are dropped and a trailing ء goes.
        assertEquals("کتاب علی", screen.normalizePersian("كتاب علي"));
        assertEquals("امامه", screen.normalizePersian("إمامة"));
        assertEquals("مومن", screen.normalizePersian("مؤمن"));
        assertEquals("محمد", screen.normalizePersian("مُحَمَّد"));
        assertEquals("اسما", screen.normalizePersian("أسماء"));
    }

    @Test
    public void anRssDateBecomesAKeyAndAPersianDate() {
        ParentActivity screen = new ParentActivity();
        // Keys run year, month, day, hour, minute, second, with a zero-based month: March gives
        // 02, December 11, and an unknown month name gives 00.
        assertEquals("20190205140709", screen.parseDate("Tue, 05 Mar 2019 14:07:09 +0000"));
        assertEquals("20231131235959", screen.parseDate("Sun, 31 Dec 2023 23:59:59 +0000"));
        assertEquals("20240010100000", screen.parseDate("Wed, 10 Xyz 2024 10:00:00 +0000"));
        // Keys for different dates must differ; the second date here has a one-digit day.
        assertNotEquals(screen.parseDate("Tue, 12 Feb 2019 10:00:00 +0000"), screen.parseDate("Mon, 2 Dec 2019 10:00:00 +0000"));
        // ContentActivity's parseDate turns the same input into a Persian calendar date with the
        // month's name.
        assertEquals("14 اسفند 1397", new ContentActivity().parseDate("Tue, 05 Mar 2019 14:07:09 +0000"));
    }

    @Test
    public void theGridSpacesItsColumnsEvenlyWithEdges() {
        Support.language("persian");
        // The screen only serves as the context for the list and its adapter.
        CategoryListView screen = start(CategoryListView.class, new Intent().putExtra("level", 1));
        RecyclerView list = new RecyclerView(screen);
        ArrayList<CategoryItem> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            items.add(new CategoryItem());
        }
        list.setLayoutManager(new GridLayoutManager(screen, 3));
        list.setAdapter(new CategoryAdapter2(items, screen, 1));
        // Lays the list out at 1080 by 6000 pixels so all four rows are bound and
        // findViewByPosition finds them.
        ViewsHelper.layOut(list);
        GridSpacingDecoration edges = new GridSpacingDecoration(3, 30, true);
        GridSpacingDecoration inner = new GridSpacingDecoration(3, 30, false);
        // With edges, 30 splits over three columns as left,right 30,10, 20,20 and 10,30. The first
        // row gets 30 on top and every row 30 below. The fourth item starts row two in column 0,
        // so its top is 0.
        int[][] expected = {{30, 10, 30, 30}, {20, 20, 30, 30}, {10, 30, 30, 30}, {30, 10, 0, 30}};
        // Without edges the columns get 0,20, 10,10 and 20,0, so the outer sides get nothing. Only
        // rows after the first get 30 on top, and none gets any below.
        int[][] expectedInner = {{0, 20, 0, 0}, {10, 10, 0, 0}, {20, 0, 0, 0}, {0, 20, 30, 0}};
        for (int i = 0; i < 4; i++) {
            View child = list.getLayoutManager().findViewByPosition(i);
            Rect out = new Rect();
            edges.getItemOffsets(out, child, list, new RecyclerView.State());
            assertEquals("edge " + i, expected[i][0] + "," + expected[i][1] + "," + expected[i][2] + "," + expected[i][3],
                    out.left + "," + out.right + "," + out.top + "," + out.bottom);
            out = new Rect();
            inner.getItemOffsets(out, child, list, new RecyclerView.State());
            assertEquals("inner " + i, expectedInner[i][0] + "," + expectedInner[i][1] + "," + expectedInner[i][2] + "," + expectedInner[i][3],
                    out.left + "," + out.right + "," + out.top + "," + out.bottom);
        }
    }

    @Test
    public void backOnAFeedListClearsTheDeepestSelectedLevelOnly() {
        Support.language("persian");
        Support.offline();
        // Set after Support.language, which resets every index to -1.
        CategoryListView.selectedLevel1Index = 2;
        CategoryListView.selectedLevel2Index = 0;
        CategoryListView.selectedLevel3Index = 1;
        // A feed list at level three with id 1; offline, so the app finds no active network.
        MainActivity list = start(MainActivity.class, new Intent().putExtra("tbl", "levelthree_fa_tbl").putExtra("id", 1));
        ViewsHelper.press(list, KeyEvent.KEYCODE_BACK);
        // Back clears only level three's index; levels one and two keep their choices.
        assertEquals(-1, CategoryListView.selectedLevel3Index);
        assertEquals(0, CategoryListView.selectedLevel2Index);
        assertEquals(2, CategoryListView.selectedLevel1Index);
    }
}
