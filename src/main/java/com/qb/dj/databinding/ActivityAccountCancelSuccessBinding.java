// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Holds the single text view of activity_account_cancel_success together with the LinearLayout
 * root.
 */
public final class ActivityAccountCancelSuccessBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatTextView agreeTv;

    /**
     * Private, so an instance always has a non-null agreeTv found by bind.
     */
    private ActivityAccountCancelSuccessBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatTextView agreeTv) {
        this.rootView = rootView;
        this.agreeTv = agreeTv;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached with no parent; the caller places getRoot() itself.
     */
    public static ActivityAccountCancelSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAccountCancelSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed to the inflater even when attaching, so the parent only shapes layout
        // parameters, and the addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_account_cancel_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast with NullPointerException when the layout has no agreeTv. A view of another type
     * under that id fails the assignment with ClassCastException.
     */
    public static ActivityAccountCancelSuccessBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatTextView agreeTv = rootView.findViewById(R.id.agreeTv);
        if (agreeTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.agreeTv));
        }
        // rootView must be the LinearLayout root of this layout, or this cast throws.
        return new ActivityAccountCancelSuccessBinding((android.widget.LinearLayout) rootView, agreeTv);
    }
}
