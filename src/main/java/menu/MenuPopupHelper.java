/*
 * Shows a MenuBuilder as a popup anchored to a view, choosing a cascading or a standard popup from
 * the smallest display width. getPopup builds the popup lazily and caches it. onDismiss drops it
 * and forwards to the caller's listener, so the next show builds a fresh popup from the current
 * settings. Force-show-icon and the presenter callback also reach a live popup at once; gravity
 * and anchor reach one only when it is next built. Showing needs an anchor view.
 */
package menu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.R;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

public class MenuPopupHelper {
    private final Context context;
    private final MenuBuilder menu;
    private View anchorView;
    private final boolean overflowOnly;
    private final int defStyleAttr;
    private final int defStyleRes;
    private int gravity = Gravity.START;
    private MenuCallback presenterCallback;
    private MenuPopup popup;
    private PopupWindow.OnDismissListener dismissListener;
    private boolean forceShowIcon;
    /**
     * Attached to every popup createPopup builds, in place of the caller's dismissListener.
     */
    private final PopupWindow.OnDismissListener internalDismissListener = new InternalDismissListener(this);

    private MenuPopup createPopup() {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point displaySize = new Point();
        display.getRealSize(displaySize);
        // Smallest width is the shorter side of the real display size in pixels, compared with an
        // appcompat dimension also in pixels. A 1080 by 1920 display counts as 1080 in either
        // orientation.
        int smallestWidth = Math.min(displaySize.x, displaySize.y);
        int minSmallestWidthCascading = this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
        boolean shouldUseCascadingMenu = smallestWidth >= minSmallestWidthCascading;
        MenuPopup popup;
        if (shouldUseCascadingMenu) {
            popup = new CascadingMenuPopup(this.context, this.anchorView, this.defStyleAttr, this.defStyleRes, this.overflowOnly);
        } else {
            popup = new StandardMenuPopup(this.context, this.menu, this.anchorView, this.defStyleAttr, this.defStyleRes, this.overflowOnly);
        }
        // The cascading popup gets no menu in its constructor, so setMenu here supplies it for
        // both kinds.
        popup.setMenu(this.menu);
        popup.setOnDismissListener(this.internalDismissListener);
        popup.setAnchorView(this.anchorView);
        popup.setPresenterCallback(this.presenterCallback);
        popup.setForceShowIcon(this.forceShowIcon);
        popup.setGravity(this.gravity);
        return popup;
    }

    private void showPopup(int x, int y, boolean useOffsets, boolean ignoreDirection) {
        MenuPopup popup = getPopup();
        // The popup keeps the overflowOnly setting this helper was built with.
        popup.setOverflowOnly(this.overflowOnly);
        // Offsets apply only on the showAt path; the anchored path shows with the popup's own
        // placement.
        if (useOffsets) {
            // Adjust x coordinate if align direction is right
            int hgrav = GravityCompat.getAbsoluteGravity(this.gravity,
                    ViewCompat.getLayoutDirection(anchorView)) & Gravity.HORIZONTAL_GRAVITY_MASK;
            // START or END is first resolved against the anchor's layout direction. When it lands
            // on RIGHT, x moves left by the anchor width; for example, x 50 with a 200-pixel
            // anchor becomes -150.
            if (hgrav == Gravity.RIGHT) {
                x -= anchorView.getWidth();
            }
            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);

            final float scale = context.getResources().getDisplayMetrics().density;
            // Half of a 48 dp square in pixels: at density 2.0 that is 48, so the epicenter spans
            // 96 pixels centred on the offset point.
            final int halfSize = (int)(48.0f * scale / 2);

            final Rect epicenter = new Rect(x - halfSize, y - halfSize,
                    x + halfSize, y + halfSize);

            popup.setEpicenterBounds(epicenter);
        }
        popup.show();
    }

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView,
                           boolean overflowOnly, int defStyleAttr) {
        this(context, menu, anchorView, overflowOnly, defStyleAttr, 0);
    }

    public MenuPopupHelper(Context context, MenuBuilder menu, View anchorView,
                           boolean overflowOnly, int defStyleAttr, int defStyleRes) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.defStyleAttr = defStyleAttr;
        this.defStyleRes = defStyleRes;
    }

    public void dismiss() {
        if (this.isShowing()) {
            this.popup.dismiss();
        }
    }

    /**
     * Reuses the cached popup until onDismiss clears it.
     */
    public MenuPopup getPopup() {
        if (this.popup == null) {
            this.popup = this.createPopup();
        }
        return this.popup;
    }

    public boolean isShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    /**
     * Clearing popup makes isShowing false and forces the next getPopup to rebuild.
     */
    protected void onDismiss() {
        this.popup = null;
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    public void setForceShowIcon(boolean forceShowIcon) {
        this.forceShowIcon = forceShowIcon;
        if (this.popup != null) {
            this.popup.setForceShowIcon(forceShowIcon);
        }
    }

    /**
     * Stored only; a cached popup keeps the gravity it was built with, though showAt's
     * right-alignment test reads this value immediately.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setPresenterCallback(MenuCallback cb) {
        this.presenterCallback = cb;
        if (this.popup != null) {
            this.popup.setPresenterCallback(cb);
        }
    }

    /**
     * Shows the popup as showIfAnchored does, but throws IllegalStateException instead of
     * returning false when no anchor is set.
     */
    public void checkAnchorSet() {
        if (!this.showIfAnchored()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
    }

    /**
     * A popup that is already showing counts as success and is not shown again; with no anchor
     * this returns false and builds nothing.
     */
    public boolean showIfAnchored() {
        if (this.isShowing()) {
            return true;
        } else if (this.anchorView == null) {
            return false;
        } else {
            this.showPopup(0, 0, false, false);
            return true;
        }
    }

    /**
     * Follows the same rules as showIfAnchored, but x and y are passed as the popup's horizontal
     * and vertical offsets and centre its epicenter.
     */
    public boolean showAt(int x, int y) {
        if (this.isShowing()) {
            return true;
        } else if (this.anchorView == null) {
            return false;
        } else {
            this.showPopup(x, y, true, true);
            return true;
        }
    }
}
