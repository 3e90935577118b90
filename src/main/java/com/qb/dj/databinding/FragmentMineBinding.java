// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binding for R.layout.fragment_mine, with a LinearLayout root and eleven required children: ten
 * text views and one LinearLayout; bind fills them all or throws, and the private constructor
 * keeps bind the only source of instances.
 */
public final class FragmentMineBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatTextView openVIPTv;
    public final androidx.appcompat.widget.AppCompatTextView historyTv;
    public final androidx.appcompat.widget.AppCompatTextView collectTv;
    public final androidx.appcompat.widget.AppCompatTextView cancelTv;
    public final androidx.appcompat.widget.AppCompatTextView userSettingsTv;
    public final androidx.appcompat.widget.AppCompatTextView opinionTv;
    public final androidx.appcompat.widget.AppCompatTextView tvLoginTips;
    public final androidx.appcompat.widget.AppCompatTextView tvLogin;
    /**
     * Filled from the view whose ID is userIdTv.
     */
    public final androidx.appcompat.widget.AppCompatTextView accountTv;
    /**
     * Filled from the view whose ID is memberStatusTv.
     */
    public final androidx.appcompat.widget.AppCompatTextView vipStatusTv;
    /**
     * Filled from the view whose ID is llHeader; findViewById also matches rootView itself, so if
     * the root carried this ID, topContainer would be the root.
     */
    public final android.widget.LinearLayout topContainer;

    /**
     * Ten AppCompatTextView parameters come in a row, so the compiler cannot catch a reordered
     * argument; the call in bind must follow this exact order.
     */
    private FragmentMineBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatTextView openVIPTv, androidx.appcompat.widget.AppCompatTextView historyTv, androidx.appcompat.widget.AppCompatTextView collectTv, androidx.appcompat.widget.AppCompatTextView cancelTv, androidx.appcompat.widget.AppCompatTextView userSettingsTv, androidx.appcompat.widget.AppCompatTextView opinionTv, androidx.appcompat.widget.AppCompatTextView tvLoginTips, androidx.appcompat.widget.AppCompatTextView tvLogin, androidx.appcompat.widget.AppCompatTextView accountTv, androidx.appcompat.widget.AppCompatTextView vipStatusTv, android.widget.LinearLayout topContainer) {
        this.rootView = rootView;
        this.openVIPTv = openVIPTv;
        this.historyTv = historyTv;
        this.collectTv = collectTv;
        this.cancelTv = cancelTv;
        this.userSettingsTv = userSettingsTv;
        this.opinionTv = opinionTv;
        this.tvLoginTips = tvLoginTips;
        this.tvLogin = tvLogin;
        this.accountTv = accountTv;
        this.vipStatusTv = vipStatusTv;
        this.topContainer = topContainer;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the result is unattached and its root has no LayoutParams
     * until it is added to a container.
     */
    public static FragmentMineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        // Attaching after inflation, not through the inflater, keeps the returned view the layout
        // root; a null parent here throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if the layout lacks tvLoginTips, the six lookups before it succeed and the seventh
     * throws with that ID's resource name; tvLogin, userIdTv, memberStatusTv and llHeader are then
     * not checked.
     */
    public static FragmentMineBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatTextView openVIPTv = rootView.findViewById(R.id.openVIPTv);
        if (openVIPTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.openVIPTv));
        }
        androidx.appcompat.widget.AppCompatTextView historyTv = rootView.findViewById(R.id.historyTv);
        if (historyTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.historyTv));
        }
        androidx.appcompat.widget.AppCompatTextView collectTv = rootView.findViewById(R.id.collectTv);
        if (collectTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.collectTv));
        }
        androidx.appcompat.widget.AppCompatTextView cancelTv = rootView.findViewById(R.id.cancelTv);
        if (cancelTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancelTv));
        }
        androidx.appcompat.widget.AppCompatTextView userSettingsTv = rootView.findViewById(R.id.userSettingsTv);
        if (userSettingsTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.userSettingsTv));
        }
        androidx.appcompat.widget.AppCompatTextView opinionTv = rootView.findViewById(R.id.opinionTv);
        if (opinionTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.opinionTv));
        }
        androidx.appcompat.widget.AppCompatTextView tvLoginTips = rootView.findViewById(R.id.tvLoginTips);
        if (tvLoginTips == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvLoginTips));
        }
        androidx.appcompat.widget.AppCompatTextView tvLogin = rootView.findViewById(R.id.tvLogin);
        if (tvLogin == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvLogin));
        }
        // The null check and its message use userIdTv, matching the lookup, not the field name
        // accountTv.
        androidx.appcompat.widget.AppCompatTextView accountTv = rootView.findViewById(R.id.userIdTv);
        if (accountTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.userIdTv));
        }
        androidx.appcompat.widget.AppCompatTextView vipStatusTv = rootView.findViewById(R.id.memberStatusTv);
        if (vipStatusTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.memberStatusTv));
        }
        // This lookup is typed LinearLayout, so the view with ID llHeader must be a LinearLayout
        // or a subclass, or a ClassCastException is thrown at this assignment.
        android.widget.LinearLayout topContainer = rootView.findViewById(R.id.llHeader);
        if (topContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.llHeader));
        }
        // The cast to LinearLayout runs only after all eleven children are found, so a missing
        // child is reported ahead of a wrong root type.
        return new FragmentMineBinding((android.widget.LinearLayout) rootView, openVIPTv, historyTv, collectTv, cancelTv, userSettingsTv, opinionTv, tvLoginTips, tvLogin, accountTv, vipStatusTv, topContainer);
    }
}
