// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds dialog_pay_guide2 on a FrameLayout root and exposes fourteen required views: text, image,
 * checkbox, Lottie animation and container views.
 */
public final class DialogPayGuide2Binding implements ViewBinding {
    private final android.widget.FrameLayout rootView;

    /**
     * Despite the Iv suffix, sureIv is an AppCompatTextView, bound from an ID of the same name.
     */
    public final androidx.appcompat.widget.AppCompatTextView sureIv;
    /**
     * agreeCb reads R.id.choosePayCb, and agreeTip reads R.id.tvPrivacyCheckedTips.
     */
    public final androidx.appcompat.widget.AppCompatCheckBox agreeCb;
    public final androidx.appcompat.widget.AppCompatTextView agreeTip;
    /**
     * ClickableSpanTextView is an app-defined class; its ID is choosePayPrivacyTv.
     */
    public final com.qb.dj.widget.ClickableSpanTextView privacyTv;
    /**
     * cardLayout is read from R.id.guideOpenCl and must be a LinearLayout there.
     */
    public final android.widget.LinearLayout cardLayout;
    /**
     * open1Iv to open3Iv use IDs of their own names, and all three are required even though they
     * share a type.
     */
    public final androidx.appcompat.widget.AppCompatImageView open1Iv;
    public final androidx.appcompat.widget.AppCompatImageView open2Iv;
    public final androidx.appcompat.widget.AppCompatImageView open3Iv;
    public final androidx.appcompat.widget.AppCompatTextView countDownTv;
    public final androidx.appcompat.widget.AppCompatTextView countDown2Tv;
    /**
     * LottieAnimationView comes from the Lottie library; bind requires both guide1Lottie and
     * guide2Lottie.
     */
    public final com.airbnb.lottie.LottieAnimationView guide1Lottie;
    public final com.airbnb.lottie.LottieAnimationView guide2Lottie;
    /**
     * privacyLayout reads R.id.choosePayPrivacyLl.
     */
    public final android.widget.LinearLayout privacyLayout;
    public final androidx.appcompat.widget.AppCompatImageView ivClose;

    /**
     * Fifteen parameters come in a fixed order that the call in bind must match. Several share a
     * type, so a reordered argument would still compile and bind the wrong view to a field.
     */
    private DialogPayGuide2Binding(android.widget.FrameLayout rootView, androidx.appcompat.widget.AppCompatTextView sureIv, androidx.appcompat.widget.AppCompatCheckBox agreeCb, androidx.appcompat.widget.AppCompatTextView agreeTip, com.qb.dj.widget.ClickableSpanTextView privacyTv, android.widget.LinearLayout cardLayout, androidx.appcompat.widget.AppCompatImageView open1Iv, androidx.appcompat.widget.AppCompatImageView open2Iv, androidx.appcompat.widget.AppCompatImageView open3Iv, androidx.appcompat.widget.AppCompatTextView countDownTv, androidx.appcompat.widget.AppCompatTextView countDown2Tv, com.airbnb.lottie.LottieAnimationView guide1Lottie, com.airbnb.lottie.LottieAnimationView guide2Lottie, android.widget.LinearLayout privacyLayout, androidx.appcompat.widget.AppCompatImageView ivClose) {
        this.rootView = rootView;
        this.sureIv = sureIv;
        this.agreeCb = agreeCb;
        this.agreeTip = agreeTip;
        this.privacyTv = privacyTv;
        this.cardLayout = cardLayout;
        this.open1Iv = open1Iv;
        this.open2Iv = open2Iv;
        this.open3Iv = open3Iv;
        this.countDownTv = countDownTv;
        this.countDown2Tv = countDown2Tv;
        this.guide1Lottie = guide1Lottie;
        this.guide2Lottie = guide2Lottie;
        this.privacyLayout = privacyLayout;
        this.ivClose = ivClose;
    }

    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static DialogPayGuide2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached with parent supplying layout params, then calls addView only when
     * attachToParent is true; a null parent fails at that point.
     */
    public static DialogPayGuide2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_pay_guide2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fourteen lookups run in field order, and each null aborts with that ID's resource name. With
     * open2Iv and countDownTv both missing, only open2Iv is reported.
     */
    public static DialogPayGuide2Binding bind(View rootView) {
        androidx.appcompat.widget.AppCompatTextView sureIv = rootView.findViewById(R.id.sureIv);
        if (sureIv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sureIv));
        }
        // The assignment casts to AppCompatCheckBox; if the layout holds another class at
        // choosePayCb, ClassCastException is thrown instead of the null check's message.
        androidx.appcompat.widget.AppCompatCheckBox agreeCb = rootView.findViewById(R.id.choosePayCb);
        if (agreeCb == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayCb));
        }
        androidx.appcompat.widget.AppCompatTextView agreeTip = rootView.findViewById(R.id.tvPrivacyCheckedTips);
        if (agreeTip == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvPrivacyCheckedTips));
        }
        com.qb.dj.widget.ClickableSpanTextView privacyTv = rootView.findViewById(R.id.choosePayPrivacyTv);
        if (privacyTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayPrivacyTv));
        }
        android.widget.LinearLayout cardLayout = rootView.findViewById(R.id.guideOpenCl);
        if (cardLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.guideOpenCl));
        }
        androidx.appcompat.widget.AppCompatImageView open1Iv = rootView.findViewById(R.id.open1Iv);
        if (open1Iv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.open1Iv));
        }
        androidx.appcompat.widget.AppCompatImageView open2Iv = rootView.findViewById(R.id.open2Iv);
        if (open2Iv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.open2Iv));
        }
        androidx.appcompat.widget.AppCompatImageView open3Iv = rootView.findViewById(R.id.open3Iv);
        if (open3Iv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.open3Iv));
        }
        // countDownTv and countDown2Tv are separate required IDs, and each is checked on its own.
        androidx.appcompat.widget.AppCompatTextView countDownTv = rootView.findViewById(R.id.countDownTv);
        if (countDownTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.countDownTv));
        }
        androidx.appcompat.widget.AppCompatTextView countDown2Tv = rootView.findViewById(R.id.countDown2Tv);
        if (countDown2Tv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.countDown2Tv));
        }
        com.airbnb.lottie.LottieAnimationView guide1Lottie = rootView.findViewById(R.id.guide1Lottie);
        if (guide1Lottie == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.guide1Lottie));
        }
        com.airbnb.lottie.LottieAnimationView guide2Lottie = rootView.findViewById(R.id.guide2Lottie);
        if (guide2Lottie == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.guide2Lottie));
        }
        android.widget.LinearLayout privacyLayout = rootView.findViewById(R.id.choosePayPrivacyLl);
        if (privacyLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.choosePayPrivacyLl));
        }
        // ivClose is checked last, so its absence shows up only after all earlier views were
        // found.
        androidx.appcompat.widget.AppCompatImageView ivClose = rootView.findViewById(R.id.ivClose);
        if (ivClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivClose));
        }
        // The root is cast to FrameLayout only after every child check, so a LinearLayout root
        // would pass all lookups yet throw here.
        return new DialogPayGuide2Binding((android.widget.FrameLayout) rootView, sureIv, agreeCb, agreeTip, privacyTv, cardLayout, open1Iv, open2Iv, open3Iv, countDownTv, countDown2Tv, guide1Lottie, guide2Lottie, privacyLayout, ivClose);
    }
}
