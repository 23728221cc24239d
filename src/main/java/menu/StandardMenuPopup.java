/*
 * Shows one list at a time. A tapped submenu dismisses the current list and builds a new one for
 * the submenu at the same anchor. Only a list's own dismissal reports the close, through closed.
 */
package menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ListPopupWindow;

/**
 * One list at a time: a submenu replaces the menu in the same popup.
 */
class StandardMenuPopup extends MenuPopup {

    private ListPopupWindow list;

    StandardMenuPopup(Context context, MenuBuilder menu, View anchorView, int defStyleAttr,
                      int defStyleRes, boolean overflowOnly) {
        super(context, anchorView, defStyleAttr, defStyleRes, overflowOnly);
        this.menu = menu;
    }

    @Override
    public void show() {
        showList(menu);
    }

    private void showList(MenuBuilder shown) {
        list = createList(shown, anchorView);
        list.setOnDismissListener(this::closed);
        list.show();
    }

    @Override
    void onSubMenu(MenuBuilder subMenu, View row) {
        if (presenterCallback != null) {
            presenterCallback.onOpenSubMenu(subMenu);
        }
        // Removed before dismissing, so swapping in the submenu does not report the menu as
        // closed.
        list.setOnDismissListener(null);
        list.dismiss();
        showList(subMenu);
    }

    @Override
    public void dismiss() {
        // Before show, or after the list has closed, there is nothing to dismiss.
        if (isShowing()) {
            list.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return list != null && list.isShowing();
    }
}
