// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds activity_setting and exposes nine required child views under a LinearLayout root.
 */
public final class ActivitySettingBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    /**
     * Eight of the nine fields are AppCompatTextView; settingUpdateTv is a LinearLayout despite
     * its suffix, so treat it as a container, not as text.
     */
    public final androidx.appcompat.widget.AppCompatTextView settingLogout;
    /**
     * settingPhoneTv is read from R.id.tvSettingLoginName, not from an ID of the same name.
     */
    public final androidx.appcompat.widget.AppCompatTextView settingPhoneTv;
    public final androidx.appcompat.widget.AppCompatTextView settingLoginTv;
    /**
     * settingNotLoggedTv is read from R.id.tvSettingPleaseLogin.
     */
    public final androidx.appcompat.widget.AppCompatTextView settingNotLoggedTv;
    public final androidx.appcompat.widget.AppCompatTextView settingUserPrivateTv;
    public final androidx.appcompat.widget.AppCompatTextView settingPrivateTv;
    public final androidx.appcompat.widget.AppCompatTextView settingAccountCancelTv;
    /**
     * settingVersionTv is read from R.id.settingAppVersionTv.
     */
    public final androidx.appcompat.widget.AppCompatTextView settingVersionTv;
    public final android.widget.LinearLayout settingUpdateTv;

    /**
     * Parameter order must match the argument order in bind. Eight parameters share the text view
     * type, so swapping two of them would still compile and silently mislabel views.
     */
    private ActivitySettingBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatTextView settingLogout, androidx.appcompat.widget.AppCompatTextView settingPhoneTv, androidx.appcompat.widget.AppCompatTextView settingLoginTv, androidx.appcompat.widget.AppCompatTextView settingNotLoggedTv, androidx.appcompat.widget.AppCompatTextView settingUserPrivateTv, androidx.appcompat.widget.AppCompatTextView settingPrivateTv, androidx.appcompat.widget.AppCompatTextView settingAccountCancelTv, androidx.appcompat.widget.AppCompatTextView settingVersionTv, android.widget.LinearLayout settingUpdateTv) {
        this.rootView = rootView;
        this.settingLogout = settingLogout;
        this.settingPhoneTv = settingPhoneTv;
        this.settingLoginTv = settingLoginTv;
        this.settingNotLoggedTv = settingNotLoggedTv;
        this.settingUserPrivateTv = settingUserPrivateTv;
        this.settingPrivateTv = settingPrivateTv;
        this.settingAccountCancelTv = settingAccountCancelTv;
        this.settingVersionTv = settingVersionTv;
        this.settingUpdateTv = settingUpdateTv;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches by itself; addView runs only when attachToParent is true, which
     * then needs a non-null parent.
     */
    public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks run in field order and throw a NullPointerException with the resource name of the
     * first absent view, so fixing one missing ID may reveal the next.
     */
    public static ActivitySettingBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatTextView settingLogout = rootView.findViewById(R.id.settingLogout);
        if (settingLogout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.settingLogout));
        }
        androidx.appcompat.widget.AppCompatTextView settingPhoneTv = rootView.findViewById(R.id.tvSettingLoginName);
        if (settingPhoneTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSettingLoginName));
        }
        androidx.appcompat.widget.AppCompatTextView settingLoginTv = rootView.findViewById(R.id.settingLoginTv);
        if (settingLoginTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.settingLoginTv));
        }
        androidx.appcompat.widget.AppCompatTextView settingNotLoggedTv = rootView.findViewById(R.id.tvSettingPleaseLogin);
        if (settingNotLoggedTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSettingPleaseLogin));
        }
        androidx.appcompat.widget.AppCompatTextView settingUserPrivateTv = rootView.findViewById(R.id.settingUserPrivateTv);
        if (settingUserPrivateTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.settingUserPrivateTv));
        }
        androidx.appcompat.widget.AppCompatTextView settingPrivateTv = rootView.findViewById(R.id.settingPrivateTv);
        if (settingPrivateTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.settingPrivateTv));
        }
        androidx.appcompat.widget.AppCompatTextView settingAccountCancelTv = rootView.findViewById(R.id.settingAccountCancelTv);
        if (settingAccountCancelTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.settingAccountCancelTv));
        }
        androidx.appcompat.widget.AppCompatTextView settingVersionTv = rootView.findViewById(R.id.settingAppVersionTv);
        if (settingVersionTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.settingAppVersionTv));
        }
        // The update entry must be a LinearLayout in the layout; any other class at that ID makes
        // the assignment throw ClassCastException.
        android.widget.LinearLayout settingUpdateTv = rootView.findViewById(R.id.settingUpdateTv);
        if (settingUpdateTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.settingUpdateTv));
        }
        // Reached only after all nine lookups succeed, which guarantees every public field is
        // non-null.
        return new ActivitySettingBinding((android.widget.LinearLayout) rootView, settingLogout, settingPhoneTv, settingLoginTv, settingNotLoggedTv, settingUserPrivateTv, settingPrivateTv, settingAccountCancelTv, settingVersionTv, settingUpdateTv);
    }
}
