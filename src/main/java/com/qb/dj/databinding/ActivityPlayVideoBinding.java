// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds activity_play_video, whose root is a FrameLayout, and exposes a pager and six overlay
 * views, all required.
 */
public final class ActivityPlayVideoBinding implements ViewBinding {
    /**
     * Typed as FrameLayout, so getRoot returns that type instead of the plain View the interface
     * declares, through a covariant return.
     */
    private final android.widget.FrameLayout rootView;

    /**
     * Field names here differ from layout IDs: bind maps viewPager to vpVideo, tvChapterNum to
     * chapterTv, tvSelections to clBookChapter, tvSpeed to tvRate and llCollectTip to
     * tvCancelCollectHint.
     */
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    public final androidx.appcompat.widget.AppCompatImageView imgBack;
    public final androidx.appcompat.widget.AppCompatTextView tvChapterNum;
    public final androidx.appcompat.widget.AppCompatTextView tvSelections;
    public final androidx.appcompat.widget.AppCompatTextView tvSpeed;
    /**
     * Declared as a plain View, so whatever view class carries R.id.viewTouch is accepted.
     */
    public final android.view.View viewTouch;
    public final androidx.appcompat.widget.AppCompatTextView llCollectTip;

    private ActivityPlayVideoBinding(android.widget.FrameLayout rootView, androidx.viewpager2.widget.ViewPager2 viewPager, androidx.appcompat.widget.AppCompatImageView imgBack, androidx.appcompat.widget.AppCompatTextView tvChapterNum, androidx.appcompat.widget.AppCompatTextView tvSelections, androidx.appcompat.widget.AppCompatTextView tvSpeed, android.view.View viewTouch, androidx.appcompat.widget.AppCompatTextView llCollectTip) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.imgBack = imgBack;
        this.tvChapterNum = tvChapterNum;
        this.tvSelections = tvSelections;
        this.tvSpeed = tvSpeed;
        this.viewTouch = viewTouch;
        this.llCollectTip = llCollectTip;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityPlayVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When given, parent supplies layout params only; the view is added to it afterwards when
     * attachToParent is true.
     */
    public static ActivityPlayVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_play_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Seven lookups run in declaration order and stop at the first missing ID. For example, if
     * both chapterTv and tvRate are missing, only chapterTv appears in the message.
     */
    public static ActivityPlayVideoBinding bind(View rootView) {
        androidx.viewpager2.widget.ViewPager2 viewPager = rootView.findViewById(R.id.vpVideo);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vpVideo));
        }
        androidx.appcompat.widget.AppCompatImageView imgBack = rootView.findViewById(R.id.imgBack);
        if (imgBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgBack));
        }
        androidx.appcompat.widget.AppCompatTextView tvChapterNum = rootView.findViewById(R.id.chapterTv);
        if (tvChapterNum == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.chapterTv));
        }
        // The ID clBookChapter must resolve to an AppCompatTextView; findViewById's generic result
        // is cast at assignment, so a different class there throws ClassCastException.
        androidx.appcompat.widget.AppCompatTextView tvSelections = rootView.findViewById(R.id.clBookChapter);
        if (tvSelections == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.clBookChapter));
        }
        androidx.appcompat.widget.AppCompatTextView tvSpeed = rootView.findViewById(R.id.tvRate);
        if (tvSpeed == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvRate));
        }
        android.view.View viewTouch = rootView.findViewById(R.id.viewTouch);
        if (viewTouch == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewTouch));
        }
        androidx.appcompat.widget.AppCompatTextView llCollectTip = rootView.findViewById(R.id.tvCancelCollectHint);
        if (llCollectTip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvCancelCollectHint));
        }
        // The constructor is reached only when every view was found, so no field is ever null.
        return new ActivityPlayVideoBinding((android.widget.FrameLayout) rootView, viewPager, imgBack, tvChapterNum, tvSelections, tvSpeed, viewTouch, llCollectTip);
    }
}
