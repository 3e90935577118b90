// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds the text and image of item_theater_banner under its FrameLayout root.
 */
public final class ItemTheaterBannerBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;

    /**
     * Found by the id descTv, not by the field name.
     */
    public final androidx.appcompat.widget.AppCompatTextView tvIntroduce;
    public final androidx.appcompat.widget.AppCompatImageView imgBanner;

    private ItemTheaterBannerBinding(android.widget.FrameLayout rootView, androidx.appcompat.widget.AppCompatTextView tvIntroduce, androidx.appcompat.widget.AppCompatImageView imgBanner) {
        this.rootView = rootView;
        this.tvIntroduce = tvIntroduce;
        this.imgBanner = imgBanner;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the returned root is detached.
     */
    public static ItemTheaterBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching. parent, if any, supplies layout params, and attachToParent true
     * adds the root to a parent that must then be non-null.
     */
    public static ItemTheaterBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_theater_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Both views are required. descTv is checked before imgBanner, and whichever is missing first
     * throws NullPointerException naming its resource. The root must be a FrameLayout for the
     * cast.
     */
    public static ItemTheaterBannerBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatTextView tvIntroduce = rootView.findViewById(R.id.descTv);
        if (tvIntroduce == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.descTv));
        }
        androidx.appcompat.widget.AppCompatImageView imgBanner = rootView.findViewById(R.id.imgBanner);
        if (imgBanner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgBanner));
        }
        return new ItemTheaterBannerBinding((android.widget.FrameLayout) rootView, tvIntroduce, imgBanner);
    }
}
