// A view binding in the shape that Android's build generates; written out here since no generator runs in this build.
package com.qb.dj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.qb.dj.R;

/**
 * Binds eleven views of layout_video_control: chapter, name, next and time texts, a spacer, two
 * info layouts and three progress bars, one an AppCompatSeekBar and two the app's VideoSeekbar.
 * Its root is the container the layout was inflated into.
 */
public final class LayoutVideoControlBinding implements ViewBinding {
    /**
     * The same object that was passed to bind; no type beyond View is required.
     */
    private final android.view.View rootView;

    public final androidx.appcompat.widget.AppCompatTextView tvNext;
    /**
     * Three progress views are bound side by side. sbBigProgress is an AppCompatSeekBar, while
     * pbExpandedProgress and pbProgress are VideoSeekbar views from the ids sbMediumProgress and
     * sbSmallProgress, so field names and ids do not match.
     */
    public final androidx.appcompat.widget.AppCompatSeekBar sbBigProgress;
    public final androidx.appcompat.widget.AppCompatTextView tvTotalChapter;
    public final android.widget.LinearLayout layoutChapter;
    public final com.qb.dj.widget.VideoSeekbar pbExpandedProgress;
    public final com.qb.dj.widget.VideoSeekbar pbProgress;
    public final android.widget.LinearLayout layoutInfo;
    /**
     * Found by the id tvTime. tvBookName and tvChapterName likewise come from tvVideoName and
     * tvVideoChapter, and layoutChapter and layoutInfo come from clChapter and clVideoDes.
     */
    public final androidx.appcompat.widget.AppCompatTextView tvSeekDuration;
    /**
     * A Space view is still required by bind, so removing it from the layout makes bind throw even
     * though it draws nothing.
     */
    public final android.widget.Space space;
    public final androidx.appcompat.widget.AppCompatTextView tvBookName;
    public final androidx.appcompat.widget.AppCompatTextView tvChapterName;

    private LayoutVideoControlBinding(android.view.View rootView, androidx.appcompat.widget.AppCompatTextView tvNext, androidx.appcompat.widget.AppCompatSeekBar sbBigProgress, androidx.appcompat.widget.AppCompatTextView tvTotalChapter, android.widget.LinearLayout layoutChapter, com.qb.dj.widget.VideoSeekbar pbExpandedProgress, com.qb.dj.widget.VideoSeekbar pbProgress, android.widget.LinearLayout layoutInfo, androidx.appcompat.widget.AppCompatTextView tvSeekDuration, android.widget.Space space, androidx.appcompat.widget.AppCompatTextView tvBookName, androidx.appcompat.widget.AppCompatTextView tvChapterName) {
        this.rootView = rootView;
        this.tvNext = tvNext;
        this.sbBigProgress = sbBigProgress;
        this.tvTotalChapter = tvTotalChapter;
        this.layoutChapter = layoutChapter;
        this.pbExpandedProgress = pbExpandedProgress;
        this.pbProgress = pbProgress;
        this.layoutInfo = layoutInfo;
        this.tvSeekDuration = tvSeekDuration;
        this.space = space;
        this.tvBookName = tvBookName;
        this.tvChapterName = tvChapterName;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }

    /**
     * Adds the layout's views into parent, because the two-argument inflate attaches whenever a
     * root is given, and then binds parent itself. parent must be non-null. Calling this twice on
     * one parent duplicates the ids, and findViewById then returns the earlier copies.
     */
    public static LayoutVideoControlBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.layout_video_control, parent);
        return bind(parent);
    }

    /**
     * Checks eleven ids in field order and throws NullPointerException naming the first missing
     * resource. No cast is applied to rootView, so any View containing these ids works.
     */
    public static LayoutVideoControlBinding bind(View rootView) {
        androidx.appcompat.widget.AppCompatTextView tvNext = rootView.findViewById(R.id.tvNext);
        if (tvNext == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvNext));
        }
        androidx.appcompat.widget.AppCompatSeekBar sbBigProgress = rootView.findViewById(R.id.sbBigProgress);
        if (sbBigProgress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sbBigProgress));
        }
        androidx.appcompat.widget.AppCompatTextView tvTotalChapter = rootView.findViewById(R.id.tvTotalChapter);
        if (tvTotalChapter == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTotalChapter));
        }
        android.widget.LinearLayout layoutChapter = rootView.findViewById(R.id.clChapter);
        if (layoutChapter == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.clChapter));
        }
        // VideoSeekbar is the app's own class, so the layout must declare exactly it, or a
        // subclass, under sbMediumProgress and sbSmallProgress, or the assignment throws
        // ClassCastException.
        com.qb.dj.widget.VideoSeekbar pbExpandedProgress = rootView.findViewById(R.id.sbMediumProgress);
        if (pbExpandedProgress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sbMediumProgress));
        }
        com.qb.dj.widget.VideoSeekbar pbProgress = rootView.findViewById(R.id.sbSmallProgress);
        if (pbProgress == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sbSmallProgress));
        }
        android.widget.LinearLayout layoutInfo = rootView.findViewById(R.id.clVideoDes);
        if (layoutInfo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.clVideoDes));
        }
        androidx.appcompat.widget.AppCompatTextView tvSeekDuration = rootView.findViewById(R.id.tvTime);
        if (tvSeekDuration == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTime));
        }
        android.widget.Space space = rootView.findViewById(R.id.space);
        if (space == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.space));
        }
        androidx.appcompat.widget.AppCompatTextView tvBookName = rootView.findViewById(R.id.tvVideoName);
        if (tvBookName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvVideoName));
        }
        androidx.appcompat.widget.AppCompatTextView tvChapterName = rootView.findViewById(R.id.tvVideoChapter);
        if (tvChapterName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvVideoChapter));
        }
        // Arguments follow the constructor order, and several share a type, so a swap would
        // compile and bind the wrong view.
        return new LayoutVideoControlBinding(rootView, tvNext, sbBigProgress, tvTotalChapter, layoutChapter, pbExpandedProgress, pbProgress, layoutInfo, tvSeekDuration, space, tvBookName, tvChapterName);
    }
}
