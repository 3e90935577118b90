// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binding for R.layout.dialog_theater_guide, whose root is a FrameLayout; its five fields are
 * image or text views found by bind, and no field can be null once an instance exists.
 */
public final class DialogTheaterGuideBinding implements ViewBinding {
    /**
     * Typed FrameLayout, so bind throws ClassCastException if the inflated root is any view that
     * is not a FrameLayout.
     */
    private final android.widget.FrameLayout rootView;

    public final androidx.appcompat.widget.AppCompatImageView ivCover;
    /**
     * tvSure and ivClose are IDs used in other layouts too; findViewById only searches under
     * rootView, so IDs shared across layouts do not clash.
     */
    public final androidx.appcompat.widget.AppCompatTextView tvSure;
    public final androidx.appcompat.widget.AppCompatImageView ivBg;
    public final androidx.appcompat.widget.AppCompatImageView ivClose;
    public final androidx.appcompat.widget.AppCompatImageView ivHand;

    private DialogTheaterGuideBinding(android.widget.FrameLayout rootView, androidx.appcompat.widget.AppCompatImageView ivCover, androidx.appcompat.widget.AppCompatTextView tvSure, androidx.appcompat.widget.AppCompatImageView ivBg, androidx.appcompat.widget.AppCompatImageView ivClose, androidx.appcompat.widget.AppCompatImageView ivHand) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.tvSure = tvSure;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.ivHand = ivHand;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static DialogTheaterGuideBinding inflate(LayoutInflater inflater) {
        // With no parent the root carries no LayoutParams until it is added to a container.
        return inflate(inflater, null, false);
    }

    public static DialogTheaterGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_theater_guide, parent, false);
        // Adding here, rather than passing attachToParent to the inflater, keeps the return value
        // the layout root, which bind needs for its cast.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order: ivCover, tvSure, ivBg, ivClose, ivHand; the first ID not found
     * under rootView ends the call with a NullPointerException carrying that ID's resource name.
     */
    public static DialogTheaterGuideBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatImageView ivCover = rootView.findViewById(R.id.ivCover);
        if (ivCover == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivCover));
        }
        androidx.appcompat.widget.AppCompatTextView tvSure = rootView.findViewById(R.id.tvSure);
        if (tvSure == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSure));
        }
        androidx.appcompat.widget.AppCompatImageView ivBg = rootView.findViewById(R.id.ivBg);
        if (ivBg == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivBg));
        }
        androidx.appcompat.widget.AppCompatImageView ivClose = rootView.findViewById(R.id.ivClose);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivClose));
        }
        androidx.appcompat.widget.AppCompatImageView ivHand = rootView.findViewById(R.id.ivHand);
        if (ivHand == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivHand));
        }
        // All five views are known to be non-null at this point, and the FrameLayout cast is the
        // last step that can fail.
        return new DialogTheaterGuideBinding((android.widget.FrameLayout) rootView, ivCover, tvSure, ivBg, ivClose, ivHand);
    }
}
