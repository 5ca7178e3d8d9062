/*
 * Wraps the inflated Google map layout, whose root is a ConstraintLayout, as a ViewBinding with no
 * child view references. Both inflate overloads end in bind, which checks the root and casts it.
 */
package com.elnevia.map.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elnevia.map.components.R;

public final class W3wGoogleMapViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private W3wGoogleMapViewBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static W3wGoogleMapViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static W3wGoogleMapViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches directly; when attachToParent is true the root is added
        // afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.w3w_google_map_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static W3wGoogleMapViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than ConstraintLayout fails here with a ClassCastException.
        return new W3wGoogleMapViewBinding((ConstraintLayout) rootView);
    }
}
