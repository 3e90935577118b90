// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Holds direct references to five views of the fragment_recommend layout plus its FrameLayout
 * root, so callers reach them without repeated id lookups. Instances come only from bind, directly
 * or through inflate, because the constructor is private.
 */
public final class FragmentRecommendBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;

    /**
     * Looked up by the id vpVideo. The field names here do not match the layout ids, so bind is
     * the only place that maps one to the other.
     */
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    public final android.widget.FrameLayout guideView;
    public final androidx.appcompat.widget.AppCompatImageView guideHand;
    public final androidx.appcompat.widget.AppCompatTextView collectTipView;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    private FragmentRecommendBinding(android.widget.FrameLayout rootView, androidx.viewpager2.widget.ViewPager2 viewPager, android.widget.FrameLayout guideView, androidx.appcompat.widget.AppCompatImageView guideHand, androidx.appcompat.widget.AppCompatTextView collectTipView, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.viewPager = viewPager;
        this.guideView = guideView;
        this.guideHand = guideHand;
        this.collectTipView = collectTipView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the view comes back detached and with no layout params
     * from a parent.
     */
    public static FragmentRecommendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, and parent is passed only so the root
     * gets layout params from it. When attachToParent is true the root is then added by hand,
     * which needs a non-null parent.
     */
    public static FragmentRecommendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every view is required: the first id that findViewById cannot find under rootView throws
     * NullPointerException naming that resource, and later ids are not checked. rootView must be a
     * FrameLayout or the final cast throws ClassCastException.
     */
    public static FragmentRecommendBinding bind(View rootView) {
        androidx.viewpager2.widget.ViewPager2 viewPager = rootView.findViewById(R.id.vpVideo);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vpVideo));
        }
        android.widget.FrameLayout guideView = rootView.findViewById(R.id.up_scroll_guide_cl);
        if (guideView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.up_scroll_guide_cl));
        }
        androidx.appcompat.widget.AppCompatImageView guideHand = rootView.findViewById(R.id.up_scroll_guide_hand_iv);
        if (guideHand == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.up_scroll_guide_hand_iv));
        }
        androidx.appcompat.widget.AppCompatTextView collectTipView = rootView.findViewById(R.id.tvCancelCollectHint);
        if (collectTipView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvCancelCollectHint));
        }
        com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.recommendSrl);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recommendSrl));
        }
        return new FragmentRecommendBinding((android.widget.FrameLayout) rootView, viewPager, guideView, guideHand, collectTipView, refreshLayout);
    }
}
