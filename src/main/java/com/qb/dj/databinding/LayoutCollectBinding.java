// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Unlike the fragment bindings, the root here is a plain View and is the parent the layout was
 * inflated into, so layout_collect's views live directly inside whatever container the caller
 * supplies.
 */
public final class LayoutCollectBinding implements ViewBinding {
    /**
     * Not cast to any layout type, so any View that contains the ids can serve as the root.
     */
    private final android.view.View rootView;

    public final android.view.View layoutCollect;
    public final androidx.appcompat.widget.AppCompatImageView ivCollect;
    public final com.airbnb.lottie.LottieAnimationView lottieCollect;
    public final com.airbnb.lottie.LottieAnimationView lottieUncollect;
    public final androidx.appcompat.widget.AppCompatTextView tvCollectCount;

    private LayoutCollectBinding(android.view.View rootView, android.view.View layoutCollect, androidx.appcompat.widget.AppCompatImageView ivCollect, com.airbnb.lottie.LottieAnimationView lottieCollect, com.airbnb.lottie.LottieAnimationView lottieUncollect, androidx.appcompat.widget.AppCompatTextView tvCollectCount) {
        this.rootView = rootView;
        this.layoutCollect = layoutCollect;
        this.ivCollect = ivCollect;
        this.lottieCollect = lottieCollect;
        this.lottieUncollect = lottieUncollect;
        this.tvCollectCount = tvCollectCount;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * The two-argument LayoutInflater.inflate attaches whenever a root is given, so the layout's
     * views are added to parent and bind then searches parent itself. parent must not be null, and
     * the returned root is parent, not a new view.
     */
    public static LayoutCollectBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.layout_collect, parent);
        return bind(parent);
    }

    /**
     * findViewById returns the first match in the tree, so if rootView already held another view
     * with one of these ids, that view could be bound instead. Any missing id throws
     * NullPointerException naming the resource.
     */
    public static LayoutCollectBinding bind(View rootView) {
        android.view.View layoutCollect = rootView.findViewById(R.id.collectClickV);
        if (layoutCollect == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.collectClickV));
        }
        androidx.appcompat.widget.AppCompatImageView ivCollect = rootView.findViewById(R.id.ivCollect);
        if (ivCollect == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivCollect));
        }
        com.airbnb.lottie.LottieAnimationView lottieCollect = rootView.findViewById(R.id.lottieCollect);
        if (lottieCollect == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lottieCollect));
        }
        // lottieUncollect comes from lottieCancelCollect and tvCollectCount from tvCollectNum,
        // while layoutCollect is a plain View found by collectClickV.
        com.airbnb.lottie.LottieAnimationView lottieUncollect = rootView.findViewById(R.id.lottieCancelCollect);
        if (lottieUncollect == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lottieCancelCollect));
        }
        androidx.appcompat.widget.AppCompatTextView tvCollectCount = rootView.findViewById(R.id.tvCollectNum);
        if (tvCollectCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvCollectNum));
        }
        return new LayoutCollectBinding(rootView, layoutCollect, ivCollect, lottieCollect, lottieUncollect, tvCollectCount);
    }
}
