package com.tortedor.menbar;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A spinner that tells its listener of a new selection after layout, as a device does. Robolectric's
 * own shadow calls the listener inside setSelection, which loops when the listener selects again
 * (QuestionActivity.onItemSelected).
 */
@Implements(AbsSpinner.class)
public class QuietSpinnerShadow extends ShadowAbsSpinner {

    @RealObject
    AbsSpinner realSpinner;

    /**
     * Hands the call to AbsSpinner's own setSelection, skipping ShadowAbsSpinner. The listener
     * then hears of the selection after layout, not from inside this call.
     */
    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(SpinnerReflector.class, realSpinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
