// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binding for R.layout.dialog_vip_pay_success; bind resolves its four children under a
 * LinearLayout root, and the private constructor keeps bind the only way to build one.
 */
public final class DialogVipPaySuccessBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatImageView ivClose;
    /**
     * Filled from the view whose ID is priceTv.
     */
    public final androidx.appcompat.widget.AppCompatTextView tvMoney;
    /**
     * Filled from the view whose ID is vipDurationTv.
     */
    public final androidx.appcompat.widget.AppCompatTextView tvEndDate;
    public final androidx.appcompat.widget.AppCompatTextView tvSure;

    private DialogVipPaySuccessBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatImageView ivClose, androidx.appcompat.widget.AppCompatTextView tvMoney, androidx.appcompat.widget.AppCompatTextView tvEndDate, androidx.appcompat.widget.AppCompatTextView tvSure) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvMoney = tvMoney;
        this.tvEndDate = tvEndDate;
        this.tvSure = tvSure;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DialogVipPaySuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, addView
     * throws NullPointerException after the layout has already been inflated.
     */
    public static DialogVipPaySuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_vip_pay_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: a layout with ivClose and priceTv but no vipDurationTv passes the first two checks
     * and throws at the third, with a message naming vipDurationTv; tvSure is never looked up in
     * that case.
     */
    public static DialogVipPaySuccessBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatImageView ivClose = rootView.findViewById(R.id.ivClose);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivClose));
        }
        androidx.appcompat.widget.AppCompatTextView tvMoney = rootView.findViewById(R.id.priceTv);
        if (tvMoney == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.priceTv));
        }
        androidx.appcompat.widget.AppCompatTextView tvEndDate = rootView.findViewById(R.id.vipDurationTv);
        if (tvEndDate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vipDurationTv));
        }
        androidx.appcompat.widget.AppCompatTextView tvSure = rootView.findViewById(R.id.tvSure);
        if (tvSure == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSure));
        }
        // Arguments must follow the constructor's parameter order, because tvMoney, tvEndDate and
        // tvSure share a type and a swap would still compile.
        return new DialogVipPaySuccessBinding((android.widget.LinearLayout) rootView, ivClose, tvMoney, tvEndDate, tvSure);
    }
}
