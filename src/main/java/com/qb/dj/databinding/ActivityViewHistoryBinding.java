// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds activity_view_history: a header, a SmartRefreshLayout, an empty-state layout, a text view
 * and a RecyclerView, all required.
 */
public final class ActivityViewHistoryBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    /**
     * topBar comes from R.id.viewHeader, the same ID that ActivityWatchEditBinding uses for its
     * own topBar.
     */
    public final android.widget.LinearLayout topBar;
    public final androidx.appcompat.widget.AppCompatTextView goTheaterTv;
    /**
     * A view from the com.scwang.smart.refresh library; bind requires it at R.id.viewHistorySRL.
     */
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefresh;
    /**
     * emptyLayout is read from R.id.noHistoryLinl, and recyclerView from R.id.viewHistoryRv.
     */
    public final android.widget.LinearLayout emptyLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    private ActivityViewHistoryBinding(android.widget.LinearLayout rootView, android.widget.LinearLayout topBar, androidx.appcompat.widget.AppCompatTextView goTheaterTv, com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefresh, android.widget.LinearLayout emptyLayout, androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.goTheaterTv = goTheaterTv;
        this.smartRefresh = smartRefresh;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityViewHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent provides layout params during inflation, while the real attach is a separate addView,
     * so parent must be non-null when attachToParent is true.
     */
    public static ActivityViewHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_view_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run header, goTheaterTv, refresh layout, empty layout, list; the first null aborts
     * with its resource name, and later views are not checked.
     */
    public static ActivityViewHistoryBinding bind(View rootView) {
        android.widget.LinearLayout topBar = rootView.findViewById(R.id.viewHeader);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewHeader));
        }
        androidx.appcompat.widget.AppCompatTextView goTheaterTv = rootView.findViewById(R.id.goTheaterTv);
        if (goTheaterTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.goTheaterTv));
        }
        // The assignment casts to SmartRefreshLayout, so another class at this ID throws
        // ClassCastException instead of the null check's exception.
        com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefresh = rootView.findViewById(R.id.viewHistorySRL);
        if (smartRefresh == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewHistorySRL));
        }
        android.widget.LinearLayout emptyLayout = rootView.findViewById(R.id.noHistoryLinl);
        if (emptyLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.noHistoryLinl));
        }
        androidx.recyclerview.widget.RecyclerView recyclerView = rootView.findViewById(R.id.viewHistoryRv);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewHistoryRv));
        }
        // All five children are non-null once construction is reached.
        return new ActivityViewHistoryBinding((android.widget.LinearLayout) rootView, topBar, goTheaterTv, smartRefresh, emptyLayout, recyclerView);
    }
}
