// Stand-in for Matisse (com.zhihu.matisse): the entry point; the picking itself is handed to the system picker
// (see SelectionCreator.forResult).
package com.zhihu.matisse;

import androidx.fragment.app.FragmentActivity;

import java.util.Set;

public final class Matisse {
    private final FragmentActivity activity;

    private Matisse(FragmentActivity activity) {
        this.activity = activity;
    }

    public static Matisse from(FragmentActivity activity) {
        return new Matisse(activity);
    }

    /** {@code mediaTypeExclusive} only matters for mixed image/video sets; these are images only. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes);
    }
}
