// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds activity_main: a ViewPager2, three tab text views and a divider, all required.
 */
public final class ActivityMainBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    /**
     * Bound from R.id.mainVp, so field names here do not match layout IDs; bind holds the mapping.
     */
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    public final androidx.appcompat.widget.AppCompatTextView tvHome;
    public final androidx.appcompat.widget.AppCompatTextView tvTheater;
    public final androidx.appcompat.widget.AppCompatTextView tvMine;
    public final android.view.View tabDivider;

    private ActivityMainBinding(android.widget.LinearLayout rootView, androidx.viewpager2.widget.ViewPager2 viewPager, androidx.appcompat.widget.AppCompatTextView tvHome, androidx.appcompat.widget.AppCompatTextView tvTheater, androidx.appcompat.widget.AppCompatTextView tvMine, android.view.View tabDivider) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.tvHome = tvHome;
        this.tvTheater = tvTheater;
        this.tvMine = tvMine;
        this.tabDivider = tabDivider;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached, with parent used only for layout params, then adds the view by hand if
     * asked and binds it. Passing attachToParent true with a null parent ends in a
     * NullPointerException from addView.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view in a fixed order and throws on the first one absent, so the
     * message names only that ID. For example, a layout lacking both homeTab and mineTab reports
     * homeTab.
     */
    public static ActivityMainBinding bind(View rootView) {
        androidx.viewpager2.widget.ViewPager2 viewPager = rootView.findViewById(R.id.mainVp);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mainVp));
        }
        // tvHome, tvTheater and tvMine come from homeTab, theaterTab and mineTab respectively.
        androidx.appcompat.widget.AppCompatTextView tvHome = rootView.findViewById(R.id.homeTab);
        if (tvHome == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.homeTab));
        }
        androidx.appcompat.widget.AppCompatTextView tvTheater = rootView.findViewById(R.id.theaterTab);
        if (tvTheater == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.theaterTab));
        }
        androidx.appcompat.widget.AppCompatTextView tvMine = rootView.findViewById(R.id.mineTab);
        if (tvMine == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mineTab));
        }
        // tabDivider is read from bottomDivider and typed as a plain View, so any view class at
        // that ID passes.
        android.view.View tabDivider = rootView.findViewById(R.id.bottomDivider);
        if (tabDivider == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomDivider));
        }
        // Construction happens only after all five lookups succeed, so every public field is
        // non-null.
        return new ActivityMainBinding((android.widget.LinearLayout) rootView, viewPager, tvHome, tvTheater, tvMine, tabDivider);
    }
}
