package com.ixrelia.vegascom.sharp;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/** The drawable of a drawn SVG. */
public class SharpDrawable extends PictureDrawable {
    public SharpDrawable(Picture picture) {
        super(picture);
    }
}
