// Stand-in for Mapbox Maps' MapView (com.mapbox.maps), which is not served here. Only the
// checked-in binding W3wMapboxMapViewBinding names it, so it is a plain, empty view.
package com.mapbox.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
