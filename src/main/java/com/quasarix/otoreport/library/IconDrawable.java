package com.quasarix.otoreport.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Wraps a drawable so that the size given with setBounds becomes its intrinsic size, which
 * setCompoundDrawablesWithIntrinsicBounds then keeps.
 */
public class IconDrawable extends InsetDrawable {

    public IconDrawable(Drawable drawable) {
        super(drawable, 0);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().isEmpty() ? super.getIntrinsicWidth() : getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().isEmpty() ? super.getIntrinsicHeight() : getBounds().height();
    }
}
