// Stand-in for Google Play services maps' BitmapDescriptor (com.google.android.gms.maps.model),
// which can't run here: a marker's image, either a bitmap or the default pin in a hue.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.content.res.Resources;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** Used by the stand-in map to draw the marker: the bitmap, or a square in the pin's hue. */
    public Drawable toDrawable(Resources resources) {
        if (bitmap != null) {
            return new BitmapDrawable(resources, bitmap);
        }
        return new ColorDrawable(Color.HSVToColor(new float[]{hue, 1f, 0.9f}));
    }
}
