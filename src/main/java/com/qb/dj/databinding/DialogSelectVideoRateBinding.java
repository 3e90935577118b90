// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binding for R.layout.dialog_select_video_rate, holding a close image and a list; it follows the
 * same inflate-then-bind path as the other bindings, and its private constructor leaves bind as
 * the only way to create one.
 */
public final class DialogSelectVideoRateBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatImageView ivClose;
    /**
     * Filled from the view whose ID is rvRate; bind requires that view to be a RecyclerView.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private DialogSelectVideoRateBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatImageView ivClose, androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DialogSelectVideoRateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogSelectVideoRateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the layout root; parent only
        // supplies LayoutParams, and addView below attaches the view when asked, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_select_video_rate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ivClose is checked before rvRate, so when both are missing the exception names ivClose; a
     * root that is not a LinearLayout fails at the cast after both checks.
     */
    public static DialogSelectVideoRateBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatImageView ivClose = rootView.findViewById(R.id.ivClose);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivClose));
        }
        androidx.recyclerview.widget.RecyclerView recyclerView = rootView.findViewById(R.id.rvRate);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvRate));
        }
        return new DialogSelectVideoRateBinding((android.widget.LinearLayout) rootView, ivClose, recyclerView);
    }
}
