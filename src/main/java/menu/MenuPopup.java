/*
 * Holds the settings and the list building shared by the menu popups. The setters store the
 * anchor, gravity, offsets, epicenter, icon and overflow choices in fields, and createList reads
 * them when a list is built, so a change takes effect on the next list, not on one already open.
 * Subclasses decide how lists are shown and nested through show, dismiss, isShowing and onSubMenu.
 * A tapped plain item runs and closes the popup, and a tapped submenu goes to onSubMenu. closed
 * reports the end to the presenter callback and then to the dismiss listener.
 */
package menu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;

/**
 * A popup that lists a menu's items under an anchor; the settings MenuPopupHelper gives it are
 * applied when it is shown.
 */
public abstract class MenuPopup {

    final Context context;
    final int defStyleAttr;
    final int defStyleRes;
    /**
     * The root menu, set by setMenu or a subclass constructor. It is passed to onCloseMenu even
     * when a submenu is on screen.
     */
    MenuBuilder menu;
    View anchorView;
    MenuCallback presenterCallback;
    PopupWindow.OnDismissListener dismissListener;
    boolean forceShowIcon;
    /**
     * When true, lists hold only the menu's non-action items; otherwise they hold all of its
     * visible items.
     */
    boolean overflowOnly;
    int gravity;
    int horizontalOffset;
    int verticalOffset;
    Rect epicenterBounds;

    MenuPopup(Context context, View anchorView, int defStyleAttr, int defStyleRes, boolean overflowOnly) {
        this.context = context;
        this.anchorView = anchorView;
        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;
        this.overflowOnly = overflowOnly;
    }

    public void setMenu(MenuBuilder menu) {
        this.menu = menu;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setPresenterCallback(MenuCallback callback) {
        this.presenterCallback = callback;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
    }

    public void setOverflowOnly(boolean overflowOnly) {
        this.overflowOnly = overflowOnly;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHorizontalOffset(int x) {
        this.horizontalOffset = x;
    }

    public void setVerticalOffset(int y) {
        this.verticalOffset = y;
    }

    public void setEpicenterBounds(Rect bounds) {
        this.epicenterBounds = bounds;
    }

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShowing();

    /**
     * A list popup of the menu's items at the anchor; a tapped item is run, or its submenu handed
     * to onSubMenu.
     */
    ListPopupWindow createList(MenuBuilder shown, View anchor) {
        // The item list is taken once here. The click handler indexes into this same list, so row
        // position and item stay matched while the list is open.
        ArrayList<MenuItemImpl> items = overflowOnly ? shown.getNonActionItems() : shown.getVisibleItems();
        ListPopupWindow list = new ListPopupWindow(context, null, defStyleAttr, defStyleRes);
        list.setAdapter(new ArrayAdapter<MenuItemImpl>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getTitle());
                // Icons appear only when forceShowIcon is set, and a null drawable clears any icon
                // left on a recycled row.
                row.setCompoundDrawablesWithIntrinsicBounds(forceShowIcon ? getItem(position).getIcon() : null, null, null, null);
                return row;
            }
        });
        list.setAnchorView(anchor);
        list.setDropDownGravity(gravity);
        list.setHorizontalOffset(horizontalOffset);
        list.setVerticalOffset(verticalOffset);
        list.setEpicenterBounds(epicenterBounds);
        // Modal, so the list takes focus and a tap outside it closes it.
        list.setModal(true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            MenuItemImpl item = items.get(position);
            if (item.hasSubMenu()) {
                onSubMenu((MenuBuilder) item.getSubMenu(), view);
            } else {
                // Runs the item on the menu it came from, the root or a submenu, with no flags,
                // then closes the whole popup.
                shown.performItemAction(item, 0);
                dismiss();
            }
        });
        return list;
    }

    /** A submenu was tapped in one of this popup's lists. */
    abstract void onSubMenu(MenuBuilder subMenu, View row);

    /** Tells the caller the menu closed. */
    void closed() {
        // The presenter hears first, with true for all menus closed, and then the caller's
        // listener. Either of them may be null.
        if (presenterCallback != null) {
            presenterCallback.onCloseMenu(menu, true);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
