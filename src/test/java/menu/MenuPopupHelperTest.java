/*
 * Exercises the app's own MenuPopupHelper from the menu package on a started language screen,
 * anchored to its decor view. The menu has two items, and their listeners and the dismiss listener
 * append to events, so each test reads what ran and in which order. Robolectric qualifiers set the
 * screen size, which decides the popup class, and private popup fields are read by reflection.
 */
package menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.tortedor.menbar.SelectLanguageActvity;
import com.tortedor.menbar.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A menu shown at its anchor, run from its list and dismissed. */
@RunWith(RobolectricTestRunner.class)
public class MenuPopupHelperTest {

    /**
     * JUnit makes a new instance for each test, so events starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    private MenuPopupHelper helper(Activity activity, View anchor) {
        MenuBuilder menu = new MenuBuilder(activity);
        menu.add("share").setOnMenuItemClickListener(item -> events.add("share ran"));
        menu.add("copy").setOnMenuItemClickListener(item -> events.add("copy ran"));
        MenuPopupHelper helper = new MenuPopupHelper(activity, menu, anchor, false, 0);
        helper.setOnDismissListener(() -> events.add("dismissed"));
        return helper;
    }

    private static View anchor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void anItemTapRunsItAndDismissesThePopup() {
        Activity activity = Support.start(SelectLanguageActvity.class);
        MenuPopupHelper helper = helper(activity, anchor(activity));
        assertTrue(helper.showIfAnchored());
        assertTrue(helper.isShowing());
        MenuPopup shown = helper.getPopup();
        // The default, narrow screen gets the standard popup.
        assertEquals(StandardMenuPopup.class, shown.getClass());
        Object window = org.robolectric.util.ReflectionHelpers.getField(shown, "list");
        // Showing again while shown still returns true and keeps the same list window.
        assertTrue(helper.showIfAnchored());
        assertSame(window, org.robolectric.util.ReflectionHelpers.getField(shown, "list"));

        ListView list = listOf(shown);
        // Position 1 is the second item added, copy; it runs before the popup dismisses.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(List.of("copy ran", "dismissed"), events);
        assertFalse(helper.isShowing());
        // After dismissal the helper builds a new popup.
        assertNotSame(shown, helper.getPopup());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void aWideScreenCascadesAndShowsAtItsOffsets() {
        Activity activity = Support.start(SelectLanguageActvity.class);
        MenuPopupHelper helper = helper(activity, anchor(activity));
        assertTrue(helper.showAt(40, 60));
        MenuPopup shown = helper.getPopup();
        assertEquals(CascadingMenuPopup.class, shown.getClass());
        assertEquals(40, shown.horizontalOffset);
        assertEquals(60, shown.verticalOffset);
        assertFalse(shown.overflowOnly);
        helper.dismiss();
        // Dismissing without a tap runs no item.
        assertEquals(List.of("dismissed"), events);
    }

    @Test
    public void withoutAnAnchorNothingShows() {
        Activity activity = Support.start(SelectLanguageActvity.class);
        MenuPopupHelper helper = helper(activity, null);
        assertFalse(helper.showIfAnchored());
        // checkAnchorSet throws when no anchor was given.
        assertThrows(IllegalStateException.class, helper::checkAnchorSet);
    }

    private static ListView listOf(MenuPopup popup) {
        // The ListView inside the ListPopupWindow needs a layout pass before getChildAt returns
        // rows.
        ListView list = ((androidx.appcompat.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(popup, "list")).getListView();
        com.tortedor.menbar.ViewsHelper.layOut(list);
        return list;
    }
}
