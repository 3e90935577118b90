// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Holds the typed views of activity_choose_pay under a FrameLayout root. Several fields are named
 * differently from the ids they are found by, so check bind before searching the layout for a
 * field name.
 */
public final class ActivityChoosePayBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind requires the layout's root to be a FrameLayout.
     */
    private final android.widget.FrameLayout rootView;

    /**
     * Found by the id choosePayCb, not by its own name.
     */
    public final androidx.appcompat.widget.AppCompatCheckBox choosePayAgreeCb;
    /**
     * Found by the id tvPrivacyCheckedTips.
     */
    public final androidx.appcompat.widget.AppCompatTextView choosePayAgreeTip;
    /**
     * A LottieAnimationView found by the id choosePayLottie.
     */
    public final com.airbnb.lottie.LottieAnimationView choosePayAnimView;
    public final androidx.appcompat.widget.AppCompatImageView choosePayCloseIv;
    public final androidx.appcompat.widget.AppCompatTextView choosePayCloseTv;
    public final androidx.appcompat.widget.AppCompatTextView choosePayHintTv;
    /**
     * Found by the id tagTv.
     */
    public final androidx.appcompat.widget.AppCompatTextView choosePayLabelView;
    public final androidx.appcompat.widget.AppCompatTextView choosePayOpenTv;
    /**
     * A ClickableSpanTextView, so the layout must declare that class or a subclass under
     * choosePayPrivacyTv.
     */
    public final com.qb.dj.widget.ClickableSpanTextView choosePayPrivacyTv;
    /**
     * Found by the id choosePayRv.
     */
    public final androidx.recyclerview.widget.RecyclerView choosePayProductRv;
    /**
     * Found by the id payWayRv.
     */
    public final androidx.recyclerview.widget.RecyclerView choosePayWayRv;

    /**
     * Private, so instances come only from bind, with all eleven views non-null.
     */
    private ActivityChoosePayBinding(android.widget.FrameLayout rootView, androidx.appcompat.widget.AppCompatCheckBox choosePayAgreeCb, androidx.appcompat.widget.AppCompatTextView choosePayAgreeTip, com.airbnb.lottie.LottieAnimationView choosePayAnimView, androidx.appcompat.widget.AppCompatImageView choosePayCloseIv, androidx.appcompat.widget.AppCompatTextView choosePayCloseTv, androidx.appcompat.widget.AppCompatTextView choosePayHintTv, androidx.appcompat.widget.AppCompatTextView choosePayLabelView, androidx.appcompat.widget.AppCompatTextView choosePayOpenTv, com.qb.dj.widget.ClickableSpanTextView choosePayPrivacyTv, androidx.recyclerview.widget.RecyclerView choosePayProductRv, androidx.recyclerview.widget.RecyclerView choosePayWayRv) {
        this.rootView = rootView;
        this.choosePayAgreeCb = choosePayAgreeCb;
        this.choosePayAgreeTip = choosePayAgreeTip;
        this.choosePayAnimView = choosePayAnimView;
        this.choosePayCloseIv = choosePayCloseIv;
        this.choosePayCloseTv = choosePayCloseTv;
        this.choosePayHintTv = choosePayHintTv;
        this.choosePayLabelView = choosePayLabelView;
        this.choosePayOpenTv = choosePayOpenTv;
        this.choosePayPrivacyTv = choosePayPrivacyTv;
        this.choosePayProductRv = choosePayProductRv;
        this.choosePayWayRv = choosePayWayRv;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; the caller places getRoot().
     */
    public static ActivityChoosePayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityChoosePayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a non-null parent only supplies layout parameters
        // before the optional addView below.
        View root = inflater.inflate(R.layout.activity_choose_pay, parent, false);
        if (attachToParent) {
            // Added here only when asked; otherwise the caller attaches the root.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the eleven views in declaration order and throws NullPointerException on the first
     * one absent, naming its full resource id. Each assignment also casts, so a view declared with
     * another class throws ClassCastException.
     */
    public static ActivityChoosePayBinding bind(View rootView) {
        // The checkbox lives under choosePayCb; renaming that id in the layout breaks this lookup,
        // not the field.
        androidx.appcompat.widget.AppCompatCheckBox choosePayAgreeCb = rootView.findViewById(R.id.choosePayCb);
        if (choosePayAgreeCb == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayCb));
        }
        // The tip text lives under tvPrivacyCheckedTips.
        androidx.appcompat.widget.AppCompatTextView choosePayAgreeTip = rootView.findViewById(R.id.tvPrivacyCheckedTips);
        if (choosePayAgreeTip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvPrivacyCheckedTips));
        }
        // The animation view lives under choosePayLottie and must be a LottieAnimationView or a
        // subclass.
        com.airbnb.lottie.LottieAnimationView choosePayAnimView = rootView.findViewById(R.id.choosePayLottie);
        if (choosePayAnimView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayLottie));
        }
        androidx.appcompat.widget.AppCompatImageView choosePayCloseIv = rootView.findViewById(R.id.choosePayCloseIv);
        if (choosePayCloseIv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayCloseIv));
        }
        androidx.appcompat.widget.AppCompatTextView choosePayCloseTv = rootView.findViewById(R.id.choosePayCloseTv);
        if (choosePayCloseTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayCloseTv));
        }
        androidx.appcompat.widget.AppCompatTextView choosePayHintTv = rootView.findViewById(R.id.choosePayHintTv);
        if (choosePayHintTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayHintTv));
        }
        // The label lives under tagTv, an id whose name doesn't match the field.
        androidx.appcompat.widget.AppCompatTextView choosePayLabelView = rootView.findViewById(R.id.tagTv);
        if (choosePayLabelView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tagTv));
        }
        androidx.appcompat.widget.AppCompatTextView choosePayOpenTv = rootView.findViewById(R.id.choosePayOpenTv);
        if (choosePayOpenTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayOpenTv));
        }
        // Must be a ClickableSpanTextView, or the assignment throws ClassCastException.
        com.qb.dj.widget.ClickableSpanTextView choosePayPrivacyTv = rootView.findViewById(R.id.choosePayPrivacyTv);
        if (choosePayPrivacyTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayPrivacyTv));
        }
        // The product list lives under choosePayRv.
        androidx.recyclerview.widget.RecyclerView choosePayProductRv = rootView.findViewById(R.id.choosePayRv);
        if (choosePayProductRv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayRv));
        }
        // The payment-way list lives under payWayRv.
        androidx.recyclerview.widget.RecyclerView choosePayWayRv = rootView.findViewById(R.id.payWayRv);
        if (choosePayWayRv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.payWayRv));
        }
        // rootView must be the FrameLayout root of activity_choose_pay, or this cast throws; the
        // arguments follow the constructor's field order.
        return new ActivityChoosePayBinding((android.widget.FrameLayout) rootView, choosePayAgreeCb, choosePayAgreeTip, choosePayAnimView, choosePayCloseIv, choosePayCloseTv, choosePayHintTv, choosePayLabelView, choosePayOpenTv, choosePayPrivacyTv, choosePayProductRv, choosePayWayRv);
    }
}
