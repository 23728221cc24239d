package com.tortedor.menbar.EvveVex.CustomWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that tells a download's state by its text, colour and icon.
 */
public class StatusButton extends Button {

    public StatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnColor(int color) {
        // Replaces any background drawable with a flat colour.
        setBackgroundColor(color);
    }

    public void setIconResource(int resource) {
        // The icon goes on the left at its own size. A resource of 0 removes it.
        setCompoundDrawablesWithIntrinsicBounds(resource, 0, 0, 0);
    }
}
