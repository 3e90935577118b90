// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds activity_watch_edit: a header, a RecyclerView and three text views, all required.
 */
public final class ActivityWatchEditBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    /**
     * Read from R.id.viewHeader; the history screen's binding uses the same ID, but each binding
     * searches only its own root.
     */
    public final android.widget.LinearLayout topBar;
    public final androidx.appcompat.widget.AppCompatTextView deleteTv;
    public final androidx.appcompat.widget.AppCompatTextView selectAllTv;
    /**
     * collectionRv, deleteTv, selectAllTv and exitEditTv each use an ID of the same name.
     */
    public final androidx.recyclerview.widget.RecyclerView collectionRv;
    public final androidx.appcompat.widget.AppCompatTextView exitEditTv;

    private ActivityWatchEditBinding(android.widget.LinearLayout rootView, android.widget.LinearLayout topBar, androidx.appcompat.widget.AppCompatTextView deleteTv, androidx.appcompat.widget.AppCompatTextView selectAllTv, androidx.recyclerview.widget.RecyclerView collectionRv, androidx.appcompat.widget.AppCompatTextView exitEditTv) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.deleteTv = deleteTv;
        this.selectAllTv = selectAllTv;
        this.collectionRv = collectionRv;
        this.exitEditTv = exitEditTv;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWatchEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation passes false so the layout root is returned, then addView attaches it when asked.
     * A null parent with attachToParent true fails at that call.
     */
    public static ActivityWatchEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_watch_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup has its own null check, so the message always names exactly the first ID not
     * found. For example, it names selectAllTv when deleteTv exists but selectAllTv does not.
     */
    public static ActivityWatchEditBinding bind(View rootView) {
        android.widget.LinearLayout topBar = rootView.findViewById(R.id.viewHeader);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewHeader));
        }
        androidx.appcompat.widget.AppCompatTextView deleteTv = rootView.findViewById(R.id.deleteTv);
        if (deleteTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.deleteTv));
        }
        androidx.appcompat.widget.AppCompatTextView selectAllTv = rootView.findViewById(R.id.selectAllTv);
        if (selectAllTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.selectAllTv));
        }
        // Found views are cast to the declared types at assignment, and a mismatched class throws
        // ClassCastException.
        androidx.recyclerview.widget.RecyclerView collectionRv = rootView.findViewById(R.id.collectionRv);
        if (collectionRv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.collectionRv));
        }
        androidx.appcompat.widget.AppCompatTextView exitEditTv = rootView.findViewById(R.id.exitEditTv);
        if (exitEditTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.exitEditTv));
        }
        // The root cast to LinearLayout happens last, after all child lookups.
        return new ActivityWatchEditBinding((android.widget.LinearLayout) rootView, topBar, deleteTv, selectAllTv, collectionRv, exitEditTv);
    }
}
