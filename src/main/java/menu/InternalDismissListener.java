package menu;

import android.widget.PopupWindow;

/**
 * The helper's own dismiss listener: clears its cached popup, then tells the caller's listener.
 */
class InternalDismissListener implements PopupWindow.OnDismissListener {
    final MenuPopupHelper helper;

    InternalDismissListener(MenuPopupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDismiss() {
        helper.onDismiss();
    }
}
