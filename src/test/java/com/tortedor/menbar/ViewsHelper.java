/*
 * Drives views as a person would, on screens and lists that tests start with Support. find walks
 * the tree depth-first for the first TextView whose text matches exactly. layOut measures and
 * places a view at a fixed 1080 by 6000 pixels so that RecyclerView rows are bound before tapRow
 * and rows read them.
 */
package com.tortedor.menbar;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Finds a shown control by its text and clicks it, as a person would. */
public final class ViewsHelper {

    private ViewsHelper() {
    }

    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // find also matches hidden views, unlike Support.texts, which skips them.
        if (view == null) {
            throw new AssertionError("no control shows " + text);
        }
        view.performClick();
    }

    /** Lays the list out on a phone-sized screen and taps the row at the position. */
    public static void tapRow(RecyclerView list, int position) {
        layOut(list);
        // The holder is null for a row that was not laid out, so a position below the 6000-pixel
        // height fails here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /** The texts of a list's rows, as laid out. */
    public static java.util.List<String> rows(RecyclerView list) {
        layOut(list);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_name)).getText().toString());
        }
        return rows;
    }

    public static boolean press(Activity activity, int keyCode) {
        // Calls onKeyDown directly and returns whether the activity handled the key.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
