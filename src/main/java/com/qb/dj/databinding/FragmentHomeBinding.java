// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binding for R.layout.fragment_home, with a FrameLayout root, a ViewPager2, an edit image and two
 * text tabs, each tab paired with a plain View line.
 */
public final class FragmentHomeBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;

    public final androidx.appcompat.widget.AppCompatImageView editIv;
    public final androidx.viewpager2.widget.ViewPager2 homeVp;
    public final androidx.appcompat.widget.AppCompatTextView recommendTab;
    /**
     * Typed as plain View, so any view class under the recommendTabLine ID satisfies bind; only
     * its presence is checked.
     */
    public final android.view.View recommendTabLine;
    public final androidx.appcompat.widget.AppCompatTextView watchTab;
    /**
     * Any view class under watchTabLine is accepted, as with recommendTabLine.
     */
    public final android.view.View watchTabLine;

    /**
     * Parameter order is editIv, homeVp, recommendTab, recommendTabLine, watchTab, watchTabLine;
     * the two tab pairs share types, so swapping the recommend and watch arguments would compile
     * and bind the wrong views.
     */
    private FragmentHomeBinding(android.widget.FrameLayout rootView, androidx.appcompat.widget.AppCompatImageView editIv, androidx.viewpager2.widget.ViewPager2 homeVp, androidx.appcompat.widget.AppCompatTextView recommendTab, android.view.View recommendTabLine, androidx.appcompat.widget.AppCompatTextView watchTab, android.view.View watchTabLine) {
        this.rootView = rootView;
        this.editIv = editIv;
        this.homeVp = homeVp;
        this.recommendTab = recommendTab;
        this.recommendTabLine = recommendTabLine;
        this.watchTab = watchTab;
        this.watchTabLine = watchTabLine;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false is passed so the inflater returns the layout root instead of parent; the
        // FrameLayout cast in bind depends on getting that root.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each ID is searched among rootView and all its descendants at any depth; a missing one
     * throws a NullPointerException naming it, and the IDs after it go unchecked.
     */
    public static FragmentHomeBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatImageView editIv = rootView.findViewById(R.id.editIv);
        if (editIv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editIv));
        }
        androidx.viewpager2.widget.ViewPager2 homeVp = rootView.findViewById(R.id.homeVp);
        if (homeVp == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.homeVp));
        }
        androidx.appcompat.widget.AppCompatTextView recommendTab = rootView.findViewById(R.id.recommendTab);
        if (recommendTab == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recommendTab));
        }
        android.view.View recommendTabLine = rootView.findViewById(R.id.recommendTabLine);
        if (recommendTabLine == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recommendTabLine));
        }
        androidx.appcompat.widget.AppCompatTextView watchTab = rootView.findViewById(R.id.watchTab);
        if (watchTab == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.watchTab));
        }
        android.view.View watchTabLine = rootView.findViewById(R.id.watchTabLine);
        if (watchTabLine == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.watchTabLine));
        }
        // The cast runs last, after all six children are found; a root that is not a FrameLayout
        // fails here with ClassCastException.
        return new FragmentHomeBinding((android.widget.FrameLayout) rootView, editIv, homeVp, recommendTab, recommendTabLine, watchTab, watchTabLine);
    }
}
