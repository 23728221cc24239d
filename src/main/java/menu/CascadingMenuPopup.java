/*
 * Shows a menu as a chain of list popups. The root list opens under the anchor, and each tapped
 * submenu adds one more list, anchored on its row, to lists. Every list's dismiss listener calls
 * dismiss, so closing any one list closes the whole chain and reports the close once through
 * closed.
 */
package menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;

/**
 * For wide screens: a submenu opens in a further list beside the row that holds it, and the
 * lists close together.
 */
class CascadingMenuPopup extends MenuPopup {

    private final ArrayList<ListPopupWindow> lists = new ArrayList<>();

    CascadingMenuPopup(Context context, View anchorView, int defStyleAttr, int defStyleRes,
                       boolean overflowOnly) {
        super(context, anchorView, defStyleAttr, defStyleRes, overflowOnly);
    }

    @Override
    public void show() {
        open(menu, anchorView);
    }

    private void open(MenuBuilder shown, View anchor) {
        ListPopupWindow list = createList(shown, anchor);
        // Closing this one list, by an outside tap for example, brings down every list in the
        // chain.
        list.setOnDismissListener(this::dismiss);
        lists.add(list);
        list.show();
    }

    @Override
    void onSubMenu(MenuBuilder subMenu, View row) {
        if (presenterCallback != null) {
            presenterCallback.onOpenSubMenu(subMenu);
        }
        open(subMenu, row);
    }

    @Override
    public void dismiss() {
        // An empty chain returns here, so a second dismiss does not report the close again.
        if (lists.isEmpty()) {
            return;
        }
        // The copy is what the loop walks. The lists are cleared and their listeners removed
        // before each is dismissed, so no list's own dismiss re-enters this method.
        ArrayList<ListPopupWindow> open = new ArrayList<>(lists);
        lists.clear();
        for (ListPopupWindow list : open) {
            list.setOnDismissListener(null);
            list.dismiss();
        }
        closed();
    }

    @Override
    public boolean isShowing() {
        return !lists.isEmpty();
    }
}
