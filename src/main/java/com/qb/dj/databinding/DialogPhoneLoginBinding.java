// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Holds typed references to the views of R.layout.dialog_phone_login, so callers reach each child
 * through a field instead of calling findViewById themselves; the constructor is private, so every
 * instance comes from bind, either directly or through inflate.
 */
public final class DialogPhoneLoginBinding implements ViewBinding {
    /**
     * The inflated layout's top view, kept private and exposed only through getRoot; bind casts it
     * to LinearLayout, so a layout whose root is another type fails with ClassCastException, but
     * only after all the child lookups have passed.
     */
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatTextView titleTv;
    public final androidx.appcompat.widget.AppCompatImageView closeIv;
    public final androidx.appcompat.widget.AppCompatImageView clearPhoneIv;
    public final androidx.appcompat.widget.AppCompatEditText phoneEt;
    public final androidx.appcompat.widget.AppCompatEditText verificationCodeEt;
    public final androidx.appcompat.widget.AppCompatTextView loginVerificationCodeBtn;
    public final androidx.appcompat.widget.AppCompatTextView getVerificationCodeTv;
    /**
     * Filled from the view whose ID is verificationCodeLoginCb, not from one named agreementCb;
     * renaming either side means editing bind.
     */
    public final androidx.appcompat.widget.AppCompatCheckBox agreementCb;
    /**
     * Filled from the view whose ID is verificationCodePrivacyTv.
     */
    public final androidx.appcompat.widget.AppCompatTextView privacyTv;
    /**
     * Filled from the view whose ID is bottomSpace, and typed android.widget.Space, so that view
     * must be a Space or a subclass of it.
     */
    public final android.widget.Space statusBarSpace;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so no field of a
     * constructed binding is ever null.
     */
    private DialogPhoneLoginBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatTextView titleTv, androidx.appcompat.widget.AppCompatImageView closeIv, androidx.appcompat.widget.AppCompatImageView clearPhoneIv, androidx.appcompat.widget.AppCompatEditText phoneEt, androidx.appcompat.widget.AppCompatEditText verificationCodeEt, androidx.appcompat.widget.AppCompatTextView loginVerificationCodeBtn, androidx.appcompat.widget.AppCompatTextView getVerificationCodeTv, androidx.appcompat.widget.AppCompatCheckBox agreementCb, androidx.appcompat.widget.AppCompatTextView privacyTv, android.widget.Space statusBarSpace) {
        this.rootView = rootView;
        this.titleTv = titleTv;
        this.closeIv = closeIv;
        this.clearPhoneIv = clearPhoneIv;
        this.phoneEt = phoneEt;
        this.verificationCodeEt = verificationCodeEt;
        this.loginVerificationCodeBtn = loginVerificationCodeBtn;
        this.getVerificationCodeTv = getVerificationCodeTv;
        this.agreementCb = agreementCb;
        this.privacyTv = privacyTv;
        this.statusBarSpace = statusBarSpace;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams;
     * use the three-argument form when the container's LayoutParams matter.
     */
    public static DialogPhoneLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogPhoneLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always passes false as attachToRoot, so the inflater returns the layout's own root
        // rather than parent; parent is still used to build LayoutParams from the root's layout_
        // attributes.
        View root = inflater.inflate(R.layout.dialog_phone_login, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or addView throws
            // NullPointerException; the one-argument inflate never takes this branch.
            parent.addView(root);
        }
        // bind receives the layout root, never parent, so its cast targets the right view.
        return bind(root);
    }

    /**
     * Works on any view tree that is already inflated, and each lookup searches rootView and its
     * descendants; the first ID that is absent stops the method with a NullPointerException naming
     * that ID's resource, so later IDs are not checked.
     */
    public static DialogPhoneLoginBinding bind(View rootView) {
        // findViewById casts to the declared type, so a view with this ID but of another class
        // fails with ClassCastException here rather than at the null check.
        androidx.appcompat.widget.AppCompatTextView titleTv = rootView.findViewById(R.id.titleTv);
        if (titleTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleTv));
        }
        androidx.appcompat.widget.AppCompatImageView closeIv = rootView.findViewById(R.id.closeIv);
        if (closeIv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.closeIv));
        }
        androidx.appcompat.widget.AppCompatImageView clearPhoneIv = rootView.findViewById(R.id.clearPhoneIv);
        if (clearPhoneIv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.clearPhoneIv));
        }
        androidx.appcompat.widget.AppCompatEditText phoneEt = rootView.findViewById(R.id.phoneEt);
        if (phoneEt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.phoneEt));
        }
        androidx.appcompat.widget.AppCompatEditText verificationCodeEt = rootView.findViewById(R.id.verificationCodeEt);
        if (verificationCodeEt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.verificationCodeEt));
        }
        androidx.appcompat.widget.AppCompatTextView loginVerificationCodeBtn = rootView.findViewById(R.id.loginVerificationCodeBtn);
        if (loginVerificationCodeBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loginVerificationCodeBtn));
        }
        androidx.appcompat.widget.AppCompatTextView getVerificationCodeTv = rootView.findViewById(R.id.getVerificationCodeTv);
        if (getVerificationCodeTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.getVerificationCodeTv));
        }
        // The check and its message use verificationCodeLoginCb, the ID that is actually looked
        // up.
        androidx.appcompat.widget.AppCompatCheckBox agreementCb = rootView.findViewById(R.id.verificationCodeLoginCb);
        if (agreementCb == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.verificationCodeLoginCb));
        }
        androidx.appcompat.widget.AppCompatTextView privacyTv = rootView.findViewById(R.id.verificationCodePrivacyTv);
        if (privacyTv == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.verificationCodePrivacyTv));
        }
        // Example: if the layout lacks bottomSpace, every earlier lookup succeeds and the message
        // ends with that ID's resource name in package:id/bottomSpace form.
        android.widget.Space statusBarSpace = rootView.findViewById(R.id.bottomSpace);
        if (statusBarSpace == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomSpace));
        }
        // The root cast comes last, so a missing child is reported before a wrong root type.
        return new DialogPhoneLoginBinding((android.widget.LinearLayout) rootView, titleTv, closeIv, clearPhoneIv, phoneEt, verificationCodeEt, loginVerificationCodeBtn, getVerificationCodeTv, agreementCb, privacyTv, statusBarSpace);
    }
}
