/*
 * Wraps the Picture in one SharpDrawable when constructed and returns that same drawable on every
 * getDrawable call.
 */
package com.ixrelia.vegascom.sharp;

import android.graphics.Picture;

/** One drawing of an SVG. */
public class SharpPicture {
    private final SharpDrawable mDrawable;

    public SharpPicture(Picture picture) {
        mDrawable = new SharpDrawable(picture);
    }

    public SharpDrawable getDrawable() {
        return mDrawable;
    }
}
