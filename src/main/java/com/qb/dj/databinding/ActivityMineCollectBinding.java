// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds activity_mine_collect and exposes one required image view, editIv.
 */
public final class ActivityMineCollectBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatImageView editIv;

    private ActivityMineCollectBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatImageView editIv) {
        this.rootView = rootView;
        this.editIv = editIv;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMineCollectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches; addView runs only when attachToParent is true, and parent must
     * then be non-null.
     */
    public static ActivityMineCollectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mine_collect, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMineCollectBinding bind(View rootView) {
        // Field and ID share the name editIv.
        androidx.appcompat.widget.AppCompatImageView editIv = rootView.findViewById(R.id.editIv);
        if (editIv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.editIv));
        }
        // The root is cast to LinearLayout; a different root element type makes bind throw
        // ClassCastException rather than the NullPointerException used for missing children.
        return new ActivityMineCollectBinding((android.widget.LinearLayout) rootView, editIv);
    }
}
