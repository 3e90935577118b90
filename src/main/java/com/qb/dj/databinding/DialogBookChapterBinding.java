// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds dialog_book_chapter: a close image, a header list, a pager, a title text view and a custom
 * status view, all required.
 */
public final class DialogBookChapterBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    public final androidx.appcompat.widget.AppCompatImageView imgCloseBtn;
    /**
     * rvHeader comes from R.id.headerRv, viewPager from R.id.vp, tvBookName from R.id.tvBookTitle
     * and bookStatus from R.id.tvBookStatus.
     */
    public final androidx.recyclerview.widget.RecyclerView rvHeader;
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    public final androidx.appcompat.widget.AppCompatTextView tvBookName;
    /**
     * An app-defined view class in com.qb.dj.widget; bind requires that class or a subclass at
     * R.id.tvBookStatus.
     */
    public final com.qb.dj.widget.BookStatusTextView bookStatus;

    private DialogBookChapterBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.AppCompatImageView imgCloseBtn, androidx.recyclerview.widget.RecyclerView rvHeader, androidx.viewpager2.widget.ViewPager2 viewPager, androidx.appcompat.widget.AppCompatTextView tvBookName, com.qb.dj.widget.BookStatusTextView bookStatus) {
        this.rootView = rootView;
        this.imgCloseBtn = imgCloseBtn;
        this.rvHeader = rvHeader;
        this.viewPager = viewPager;
        this.tvBookName = tvBookName;
        this.bookStatus = bookStatus;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static DialogBookChapterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and then calls addView only if asked; parent must be non-null when
     * attachToParent is true.
     */
    public static DialogBookChapterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_book_chapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Walks the five IDs in field order and throws on the first missing one, naming it through
     * getResourceName; views after it are not checked.
     */
    public static DialogBookChapterBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatImageView imgCloseBtn = rootView.findViewById(R.id.imgCloseBtn);
        if (imgCloseBtn == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgCloseBtn));
        }
        androidx.recyclerview.widget.RecyclerView rvHeader = rootView.findViewById(R.id.headerRv);
        if (rvHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.headerRv));
        }
        // The short ID vp must resolve to a ViewPager2 here; another class throws
        // ClassCastException at assignment.
        androidx.viewpager2.widget.ViewPager2 viewPager = rootView.findViewById(R.id.vp);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vp));
        }
        androidx.appcompat.widget.AppCompatTextView tvBookName = rootView.findViewById(R.id.tvBookTitle);
        if (tvBookName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvBookTitle));
        }
        com.qb.dj.widget.BookStatusTextView bookStatus = rootView.findViewById(R.id.tvBookStatus);
        if (bookStatus == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvBookStatus));
        }
        // Only complete lookups reach construction, so callers may use every field without null
        // checks.
        return new DialogBookChapterBinding((android.widget.LinearLayout) rootView, imgCloseBtn, rvHeader, viewPager, tvBookName, bookStatus);
    }
}
