// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds activity_splash and exposes only its FrameLayout root; no child views are looked up.
 */
public final class ActivitySplashBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;


    private ActivitySplashBinding(android.widget.FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and adds to parent only on request, so parent may be null only when
     * attachToParent is false.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs no lookups, so bind never throws NullPointerException; it fails only if the root is
     * not a FrameLayout.
     */
    public static ActivitySplashBinding bind(View rootView) {
        return new ActivitySplashBinding((android.widget.FrameLayout) rootView);
    }
}
