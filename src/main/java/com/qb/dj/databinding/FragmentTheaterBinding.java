// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds sixteen views of fragment_theater: a banner with its indicator, a ranking list, a category
 * layout inside a nested scroll view, header and title bars, a refresh text and error layout, and
 * a record card with an image, texts and a close icon. The FrameLayout root is kept separately for
 * getRoot.
 */
public final class FragmentTheaterBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object bind received, cast to FrameLayout.
     */
    private final android.widget.FrameLayout rootView;

    /**
     * bannerVp and indicatorView are separate fields, and nothing in this class links the
     * indicator to the banner, so that wiring is left to the caller.
     */
    public final com.zhpan.bannerview.BannerViewPager bannerVp;
    public final com.zhpan.indicator.IndicatorView indicatorView;
    public final androidx.recyclerview.widget.RecyclerView rvRanking;
    public final com.qb.dj.module.theater.ui.TheaterCategoryLayout layoutTheaterCategory;
    public final com.qb.dj.module.theater.ui.ParentNestedScrollView nestedScrollView;
    public final android.widget.LinearLayout llHeader;
    /**
     * Bound from the id viewHeader, not titleBar. Several other fields also differ from their ids:
     * rvRanking is rvRankingList, nestedScrollView is scrollView, layoutError is noNetLinl,
     * tvTheaterRecordTip is tvTheaterRecordTitle and tvTheaterRecordCategory is
     * tvTheaterRecordType.
     */
    public final android.widget.LinearLayout titleBar;
    public final androidx.appcompat.widget.AppCompatTextView refreshTv;
    public final android.widget.LinearLayout layoutError;
    /**
     * Declared a LinearLayout although its id is clTheaterRecord. The declared type is what
     * findViewById's result is cast to, so the layout must hold a LinearLayout under that id or
     * the assignment in bind throws ClassCastException.
     */
    public final android.widget.LinearLayout layoutTheaterRecord;
    public final androidx.appcompat.widget.AppCompatImageView ivTheaterRecord;
    public final androidx.appcompat.widget.AppCompatTextView tvTheaterRecordName;
    public final androidx.appcompat.widget.AppCompatTextView tvTheaterRecordTip;
    public final androidx.appcompat.widget.AppCompatTextView tvTheaterRecordSee;
    public final androidx.appcompat.widget.AppCompatTextView tvTheaterRecordCategory;
    public final androidx.appcompat.widget.AppCompatImageView ivTheaterRecordClose;

    /**
     * Only stores references. All lookups and null checks happen in bind before this runs, so no
     * field here is ever null.
     */
    private FragmentTheaterBinding(android.widget.FrameLayout rootView, com.zhpan.bannerview.BannerViewPager bannerVp, com.zhpan.indicator.IndicatorView indicatorView, androidx.recyclerview.widget.RecyclerView rvRanking, com.qb.dj.module.theater.ui.TheaterCategoryLayout layoutTheaterCategory, com.qb.dj.module.theater.ui.ParentNestedScrollView nestedScrollView, android.widget.LinearLayout llHeader, android.widget.LinearLayout titleBar, androidx.appcompat.widget.AppCompatTextView refreshTv, android.widget.LinearLayout layoutError, android.widget.LinearLayout layoutTheaterRecord, androidx.appcompat.widget.AppCompatImageView ivTheaterRecord, androidx.appcompat.widget.AppCompatTextView tvTheaterRecordName, androidx.appcompat.widget.AppCompatTextView tvTheaterRecordTip, androidx.appcompat.widget.AppCompatTextView tvTheaterRecordSee, androidx.appcompat.widget.AppCompatTextView tvTheaterRecordCategory, androidx.appcompat.widget.AppCompatImageView ivTheaterRecordClose) {
        this.rootView = rootView;
        this.bannerVp = bannerVp;
        this.indicatorView = indicatorView;
        this.rvRanking = rvRanking;
        this.layoutTheaterCategory = layoutTheaterCategory;
        this.nestedScrollView = nestedScrollView;
        this.llHeader = llHeader;
        this.titleBar = titleBar;
        this.refreshTv = refreshTv;
        this.layoutError = layoutError;
        this.layoutTheaterRecord = layoutTheaterRecord;
        this.ivTheaterRecord = ivTheaterRecord;
        this.tvTheaterRecordName = tvTheaterRecordName;
        this.tvTheaterRecordTip = tvTheaterRecordTip;
        this.tvTheaterRecordSee = tvTheaterRecordSee;
        this.tvTheaterRecordCategory = tvTheaterRecordCategory;
        this.ivTheaterRecordClose = ivTheaterRecordClose;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        // Returns the FrameLayout that findViewById searched, so every bound field is this root or
        // one of its descendants.
        return rootView;
    }

    /**
     * Passes a null parent, so the root has no layout params from a parent until it is added
     * somewhere.
     */
    public static FragmentTheaterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches directly. parent, when given, only supplies layout params to the
     * root, and the manual addView follows only when attachToParent is true, which therefore needs
     * a non-null parent. bind then runs on the root whether it is detached or freshly added.
     */
    public static FragmentTheaterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_theater, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the sixteen ids in a fixed order and throws NullPointerException, naming the
     * resource, at the first one missing. A layout missing several ids reports only the first. The
     * root must be a FrameLayout for the final cast.
     */
    public static FragmentTheaterBinding bind(View rootView) {
        // The banner comes from the com.zhpan.bannerview library. The lookup only checks that the
        // view is present and has this type, not how the banner is configured.
        com.zhpan.bannerview.BannerViewPager bannerVp = rootView.findViewById(R.id.bannerVp);
        if (bannerVp == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bannerVp));
        }
        com.zhpan.indicator.IndicatorView indicatorView = rootView.findViewById(R.id.indicator);
        if (indicatorView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.indicator));
        }
        androidx.recyclerview.widget.RecyclerView rvRanking = rootView.findViewById(R.id.rvRankingList);
        if (rvRanking == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvRankingList));
        }
        // TheaterCategoryLayout and ParentNestedScrollView are the app's own view classes, so the
        // layout must use exactly these classes, or subclasses, under these ids.
        com.qb.dj.module.theater.ui.TheaterCategoryLayout layoutTheaterCategory = rootView.findViewById(R.id.layoutTheaterCategory);
        if (layoutTheaterCategory == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layoutTheaterCategory));
        }
        com.qb.dj.module.theater.ui.ParentNestedScrollView nestedScrollView = rootView.findViewById(R.id.scrollView);
        if (nestedScrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.scrollView));
        }
        android.widget.LinearLayout llHeader = rootView.findViewById(R.id.llHeader);
        if (llHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.llHeader));
        }
        android.widget.LinearLayout titleBar = rootView.findViewById(R.id.viewHeader);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewHeader));
        }
        androidx.appcompat.widget.AppCompatTextView refreshTv = rootView.findViewById(R.id.refreshTv);
        if (refreshTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.refreshTv));
        }
        android.widget.LinearLayout layoutError = rootView.findViewById(R.id.noNetLinl);
        if (layoutError == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.noNetLinl));
        }
        android.widget.LinearLayout layoutTheaterRecord = rootView.findViewById(R.id.clTheaterRecord);
        if (layoutTheaterRecord == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.clTheaterRecord));
        }
        androidx.appcompat.widget.AppCompatImageView ivTheaterRecord = rootView.findViewById(R.id.ivTheaterRecord);
        if (ivTheaterRecord == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivTheaterRecord));
        }
        androidx.appcompat.widget.AppCompatTextView tvTheaterRecordName = rootView.findViewById(R.id.tvTheaterRecordName);
        if (tvTheaterRecordName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTheaterRecordName));
        }
        androidx.appcompat.widget.AppCompatTextView tvTheaterRecordTip = rootView.findViewById(R.id.tvTheaterRecordTitle);
        if (tvTheaterRecordTip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTheaterRecordTitle));
        }
        androidx.appcompat.widget.AppCompatTextView tvTheaterRecordSee = rootView.findViewById(R.id.tvTheaterRecordSee);
        if (tvTheaterRecordSee == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTheaterRecordSee));
        }
        androidx.appcompat.widget.AppCompatTextView tvTheaterRecordCategory = rootView.findViewById(R.id.tvTheaterRecordType);
        if (tvTheaterRecordCategory == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTheaterRecordType));
        }
        // The close icon is the last lookup, so a layout that lacks only this id still fails the
        // whole bind.
        androidx.appcompat.widget.AppCompatImageView ivTheaterRecordClose = rootView.findViewById(R.id.ivTheaterRecordClose);
        if (ivTheaterRecordClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivTheaterRecordClose));
        }
        // Arguments follow the constructor's parameter order. Since most share a type, swapping
        // two of them would compile and bind the wrong view.
        return new FragmentTheaterBinding((android.widget.FrameLayout) rootView, bannerVp, indicatorView, rvRanking, layoutTheaterCategory, nestedScrollView, llHeader, titleBar, refreshTv, layoutError, layoutTheaterRecord, ivTheaterRecord, tvTheaterRecordName, tvTheaterRecordTip, tvTheaterRecordSee, tvTheaterRecordCategory, ivTheaterRecordClose);
    }
}
