// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Holds the inflated activity_html tree and its one required child, so callers reach the WebView
 * without calling findViewById themselves.
 */
public final class ActivityHtmlBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    public final android.webkit.WebView webView;

    private ActivityHtmlBinding(android.widget.LinearLayout rootView, android.webkit.WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a detached tree; the caller must add getRoot() to a window or container itself.
     */
    public static ActivityHtmlBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHtmlBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the returned view is the layout's own root, which
        // bind then casts. When attaching, the view is added afterwards, so parent must be
        // non-null in that case.
        View root = inflater.inflate(R.layout.activity_html, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHtmlBinding bind(View rootView) {
        // The field name webView matches the R.id.webView lookup here.
        android.webkit.WebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.webView));
        }
        // The cast throws ClassCastException unless the layout's root element is a LinearLayout.
        return new ActivityHtmlBinding((android.widget.LinearLayout) rootView, webView);
    }
}
