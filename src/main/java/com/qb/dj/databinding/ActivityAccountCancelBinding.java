// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Holds the typed views of activity_account_cancel, each found once by id in bind.
 */
public final class ActivityAccountCancelBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; bind requires it to be a LinearLayout.
     */
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatTextView agreeTv;
    public final androidx.appcompat.widget.AppCompatCheckBox checkBox;
    public final androidx.appcompat.widget.AppCompatTextView contentTv;
    public final androidx.appcompat.widget.AppCompatTextView privacyTv;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ActivityAccountCancelBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatTextView agreeTv, androidx.appcompat.widget.AppCompatCheckBox checkBox, androidx.appcompat.widget.AppCompatTextView contentTv, androidx.appcompat.widget.AppCompatTextView privacyTv) {
        this.rootView = rootView;
        this.agreeTv = agreeTv;
        this.checkBox = checkBox;
        this.contentTv = contentTv;
        this.privacyTv = privacyTv;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching, so the caller decides where getRoot() goes,
     * for example through setContentView.
     */
    public static ActivityAccountCancelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityAccountCancelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so a given parent only supplies layout parameters,
        // and adding the view stays under the attachToParent flag.
        View root = inflater.inflate(R.layout.activity_account_cancel, parent, false);
        if (attachToParent) {
            // Added only when attachToParent is true; otherwise the caller owns when and where the
            // root is attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the four views in declaration order and throws on the first one absent. The
     * assignments also cast: a view whose type doesn't match its field throws ClassCastException.
     */
    public static ActivityAccountCancelBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatTextView agreeTv = rootView.findViewById(R.id.agreeTv);
        if (agreeTv == null) {
            // getResourceName gives the package:id/name form, so the message names exactly the id
            // the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.agreeTv));
        }
        androidx.appcompat.widget.AppCompatCheckBox checkBox = rootView.findViewById(R.id.checkBox);
        if (checkBox == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.checkBox));
        }
        androidx.appcompat.widget.AppCompatTextView contentTv = rootView.findViewById(R.id.contentTv);
        if (contentTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentTv));
        }
        androidx.appcompat.widget.AppCompatTextView privacyTv = rootView.findViewById(R.id.privacyTv);
        if (privacyTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.privacyTv));
        }
        // The cast assumes rootView is the LinearLayout root of activity_account_cancel; any other
        // root type throws ClassCastException.
        return new ActivityAccountCancelBinding((android.widget.LinearLayout) rootView, agreeTv, checkBox, contentTv, privacyTv);
    }
}
