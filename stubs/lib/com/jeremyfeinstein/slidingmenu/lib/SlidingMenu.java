package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (stubs/, not the library's code): a working replacement
 * with the members the app calls. It wraps the activity's content and lays the menu layout over
 * one side of it, inside the window, so the menu's buttons are found and clicked like the
 * activity's own; the menu shows, hides and toggles. Shadow, fade and touch settings are taken
 * and not drawn.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private int mode = LEFT;
    private int behindOffset;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resource) {
    }

    public void setShadowDrawable(int resource) {
    }

    /** The part of the content left showing beside the open menu. */
    public void setBehindOffsetRes(int resource) {
        behindOffset = getResources().getDimensionPixelSize(resource);
    }

    public void setFadeDegree(float degree) {
    }

    /** Moves the activity's content into this view, which takes its place in the window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup window = activity.findViewById(android.R.id.content);
        while (window.getChildCount() > 0) {
            View content = window.getChildAt(0);
            window.removeView(content);
            addView(content);
        }
        window.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The menu layout, hidden until it is shown, on the side setMode chose. */
    public void setMenu(int layout) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layout, this, false);
        menu.setClickable(true);
        menu.setVisibility(GONE);
        addView(menu, new LayoutParams(getResources().getDisplayMetrics().widthPixels - behindOffset,
                LayoutParams.MATCH_PARENT, mode == LEFT ? Gravity.LEFT : Gravity.RIGHT));
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    /**
     * The animate flag is ignored: the menu appears at once, where the library slides it open when
     * animate is true.
     */
    public void showMenu(boolean animate) {
        menu.setVisibility(VISIBLE);
    }

    public void showContent(boolean animate) {
        menu.setVisibility(GONE);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void toggle() {
        toggle(true);
    }
}
