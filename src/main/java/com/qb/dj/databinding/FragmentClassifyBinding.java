// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binding for R.layout.fragment_classify: a FrameLayout root holding a SmartRefreshLayout and a
 * RecyclerView, both required by bind.
 */
public final class FragmentClassifyBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;

    /**
     * Filled from the view whose ID is dramasRv.
     */
    public final androidx.recyclerview.widget.RecyclerView rvList;
    /**
     * Filled from the view whose ID is dramasSRL; its type comes from the SmartRefreshLayout
     * library, so that view must be of that class or a subclass.
     */
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;

    private FragmentClassifyBinding(android.widget.FrameLayout rootView, androidx.recyclerview.widget.RecyclerView rvList, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.rvList = rvList;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentClassifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentClassifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_classify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * dramasRv is checked before dramasSRL, so when both are missing only dramasRv appears in the
     * exception message.
     */
    public static FragmentClassifyBinding bind(View rootView) {
        androidx.recyclerview.widget.RecyclerView rvList = rootView.findViewById(R.id.dramasRv);
        if (rvList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.dramasRv));
        }
        com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.dramasSRL);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.dramasSRL));
        }
        return new FragmentClassifyBinding((android.widget.FrameLayout) rootView, rvList, refreshLayout);
    }
}
