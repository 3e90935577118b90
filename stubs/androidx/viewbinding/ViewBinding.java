package androidx.viewbinding;

import android.view.View;

/** Stand-in: androidx.databinding:viewbinding is not served by the registry. Same signature as the real one. */
public interface ViewBinding {
    View getRoot();
}
