// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Gives typed access to the five views of fragment_watch, all required, with the FrameLayout root
 * returned by getRoot.
 */
public final class FragmentWatchBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;

    /**
     * Bound from collectionSRL. emptyImage and emptyText likewise come from noFavoriteIv and
     * noFavoriteTv, so searching the layout for the field names finds nothing.
     */
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
    public final androidx.appcompat.widget.AppCompatTextView goTheaterTv;
    public final androidx.recyclerview.widget.RecyclerView collectionRv;
    public final androidx.appcompat.widget.AppCompatImageView emptyImage;
    public final androidx.appcompat.widget.AppCompatTextView emptyText;

    private FragmentWatchBinding(android.widget.FrameLayout rootView, com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, androidx.appcompat.widget.AppCompatTextView goTheaterTv, androidx.recyclerview.widget.RecyclerView collectionRv, androidx.appcompat.widget.AppCompatImageView emptyImage, androidx.appcompat.widget.AppCompatTextView emptyText) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.goTheaterTv = goTheaterTv;
        this.collectionRv = collectionRv;
        this.emptyImage = emptyImage;
        this.emptyText = emptyText;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, leaving the caller to add the root or return
     * it.
     */
    public static FragmentWatchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to inflate only for layout params, and attachToRoot stays false; the root
     * is added afterwards when attachToParent is true. That branch needs a non-null parent, while
     * the false branch accepts null.
     */
    public static FragmentWatchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_watch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast: a missing id throws NullPointerException with the resource name, checked in
     * field order from collectionSRL to noFavoriteTv. A root that is not a FrameLayout fails at
     * the cast.
     */
    public static FragmentWatchBinding bind(View rootView) {
        com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.collectionSRL);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.collectionSRL));
        }
        androidx.appcompat.widget.AppCompatTextView goTheaterTv = rootView.findViewById(R.id.goTheaterTv);
        if (goTheaterTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.goTheaterTv));
        }
        androidx.recyclerview.widget.RecyclerView collectionRv = rootView.findViewById(R.id.collectionRv);
        if (collectionRv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.collectionRv));
        }
        androidx.appcompat.widget.AppCompatImageView emptyImage = rootView.findViewById(R.id.noFavoriteIv);
        if (emptyImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.noFavoriteIv));
        }
        androidx.appcompat.widget.AppCompatTextView emptyText = rootView.findViewById(R.id.noFavoriteTv);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.noFavoriteTv));
        }
        // All five references are known to be non-null here, so callers can use the fields without
        // null checks.
        return new FragmentWatchBinding((android.widget.FrameLayout) rootView, refreshLayout, goTheaterTv, collectionRv, emptyImage, emptyText);
    }
}
