// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Holds the typed views of activity_feed_back under a LinearLayout root. Most fields are found by
 * ids with other names, so bind is the place to map a field to its id.
 */
public final class ActivityFeedBackBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind requires a LinearLayout root.
     */
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatTextView submitTv;
    /**
     * Found by the id feedbackContentEt.
     */
    public final androidx.appcompat.widget.AppCompatEditText contentEt;
    public final androidx.appcompat.widget.AppCompatEditText phoneEt;
    /**
     * Found by the id etPhone2.
     */
    public final androidx.appcompat.widget.AppCompatEditText refundPhoneEt;
    /**
     * Found by the id tvHint2.
     */
    public final androidx.appcompat.widget.AppCompatTextView contentLabelTv;
    /**
     * Found by the id feedbackPhoneTv.
     */
    public final androidx.appcompat.widget.AppCompatTextView phoneLabelTv;
    /**
     * Found by the id tvPhoneTitle.
     */
    public final androidx.appcompat.widget.AppCompatTextView refundPhoneLabelTv;
    /**
     * Found by the id tvEmail.
     */
    public final androidx.appcompat.widget.AppCompatTextView channelTv;
    /**
     * Found by the id tvEmail2.
     */
    public final androidx.appcompat.widget.AppCompatTextView refundChannelTv;
    /**
     * Found by the id tvEmailCopy.
     */
    public final androidx.appcompat.widget.AppCompatTextView copyTv;
    /**
     * Found by the id gvMenu, which must name a RecyclerView or a subclass.
     */
    public final androidx.recyclerview.widget.RecyclerView questionRv;
    /**
     * Found by the id layoutOther.
     */
    public final android.widget.LinearLayout feedbackLayout;
    /**
     * Found by the id layoutRefund.
     */
    public final android.widget.LinearLayout refundLayout;
    /**
     * Found by the id tvRefundTips.
     */
    public final androidx.appcompat.widget.AppCompatTextView expiredTipTv;

    /**
     * Private, so instances come only from bind, with all fourteen views non-null.
     */
    private ActivityFeedBackBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatTextView submitTv, androidx.appcompat.widget.AppCompatEditText contentEt, androidx.appcompat.widget.AppCompatEditText phoneEt, androidx.appcompat.widget.AppCompatEditText refundPhoneEt, androidx.appcompat.widget.AppCompatTextView contentLabelTv, androidx.appcompat.widget.AppCompatTextView phoneLabelTv, androidx.appcompat.widget.AppCompatTextView refundPhoneLabelTv, androidx.appcompat.widget.AppCompatTextView channelTv, androidx.appcompat.widget.AppCompatTextView refundChannelTv, androidx.appcompat.widget.AppCompatTextView copyTv, androidx.recyclerview.widget.RecyclerView questionRv, android.widget.LinearLayout feedbackLayout, android.widget.LinearLayout refundLayout, androidx.appcompat.widget.AppCompatTextView expiredTipTv) {
        this.rootView = rootView;
        this.submitTv = submitTv;
        this.contentEt = contentEt;
        this.phoneEt = phoneEt;
        this.refundPhoneEt = refundPhoneEt;
        this.contentLabelTv = contentLabelTv;
        this.phoneLabelTv = phoneLabelTv;
        this.refundPhoneLabelTv = refundPhoneLabelTv;
        this.channelTv = channelTv;
        this.refundChannelTv = refundChannelTv;
        this.copyTv = copyTv;
        this.questionRv = questionRv;
        this.feedbackLayout = feedbackLayout;
        this.refundLayout = refundLayout;
        this.expiredTipTv = expiredTipTv;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; the caller places getRoot().
     */
    public static ActivityFeedBackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityFeedBackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a non-null parent only supplies layout parameters
        // before the optional addView.
        View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
        if (attachToParent) {
            // Added here only when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the fourteen views in declaration order and throws NullPointerException on the
     * first id absent, naming it in full. Each assignment also casts, so a view of the wrong class
     * under a right id throws ClassCastException.
     */
    public static ActivityFeedBackBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatTextView submitTv = rootView.findViewById(R.id.submitTv);
        if (submitTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.submitTv));
        }
        // The content box lives under feedbackContentEt, not contentEt.
        androidx.appcompat.widget.AppCompatEditText contentEt = rootView.findViewById(R.id.feedbackContentEt);
        if (contentEt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.feedbackContentEt));
        }
        androidx.appcompat.widget.AppCompatEditText phoneEt = rootView.findViewById(R.id.phoneEt);
        if (phoneEt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.phoneEt));
        }
        // The second phone box lives under etPhone2.
        androidx.appcompat.widget.AppCompatEditText refundPhoneEt = rootView.findViewById(R.id.etPhone2);
        if (refundPhoneEt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etPhone2));
        }
        // The content label lives under tvHint2.
        androidx.appcompat.widget.AppCompatTextView contentLabelTv = rootView.findViewById(R.id.tvHint2);
        if (contentLabelTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvHint2));
        }
        // The phone label lives under feedbackPhoneTv.
        androidx.appcompat.widget.AppCompatTextView phoneLabelTv = rootView.findViewById(R.id.feedbackPhoneTv);
        if (phoneLabelTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.feedbackPhoneTv));
        }
        // The second phone label lives under tvPhoneTitle.
        androidx.appcompat.widget.AppCompatTextView refundPhoneLabelTv = rootView.findViewById(R.id.tvPhoneTitle);
        if (refundPhoneLabelTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvPhoneTitle));
        }
        // channelTv is read from the id tvEmail.
        androidx.appcompat.widget.AppCompatTextView channelTv = rootView.findViewById(R.id.tvEmail);
        if (channelTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvEmail));
        }
        // refundChannelTv is read from the id tvEmail2.
        androidx.appcompat.widget.AppCompatTextView refundChannelTv = rootView.findViewById(R.id.tvEmail2);
        if (refundChannelTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvEmail2));
        }
        // copyTv is read from the id tvEmailCopy.
        androidx.appcompat.widget.AppCompatTextView copyTv = rootView.findViewById(R.id.tvEmailCopy);
        if (copyTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvEmailCopy));
        }
        // gvMenu must be a RecyclerView here; a GridView under that id fails the assignment.
        androidx.recyclerview.widget.RecyclerView questionRv = rootView.findViewById(R.id.gvMenu);
        if (questionRv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.gvMenu));
        }
        // feedbackLayout is read from the id layoutOther, and it must be a LinearLayout.
        android.widget.LinearLayout feedbackLayout = rootView.findViewById(R.id.layoutOther);
        if (feedbackLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layoutOther));
        }
        // refundLayout is read from the id layoutRefund, and it must be a LinearLayout.
        android.widget.LinearLayout refundLayout = rootView.findViewById(R.id.layoutRefund);
        if (refundLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layoutRefund));
        }
        // expiredTipTv is read from the id tvRefundTips.
        androidx.appcompat.widget.AppCompatTextView expiredTipTv = rootView.findViewById(R.id.tvRefundTips);
        if (expiredTipTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvRefundTips));
        }
        // rootView must be the LinearLayout root of activity_feed_back, or this cast throws; the
        // arguments follow the constructor's field order.
        return new ActivityFeedBackBinding((android.widget.LinearLayout) rootView, submitTv, contentEt, phoneEt, refundPhoneEt, contentLabelTv, phoneLabelTv, refundPhoneLabelTv, channelTv, refundChannelTv, copyTv, questionRv, feedbackLayout, refundLayout, expiredTipTv);
    }
}
