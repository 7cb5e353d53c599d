// Stand-in for Matisse's SelectionCreator (library not served): hands the pick on to the system's
// ACTION_GET_CONTENT picker; the result comes back to the activity under the request code.
package com.zhihu.matisse;

import android.content.Intent;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final String[] mimeTypes;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        mimeTypes = new String[types.size()];
        int i = 0;
        for (MimeType t : types) mimeTypes[i++] = t.mimeTypeName;
    }

    /**
     * No check here; Matisse throws IllegalArgumentException for a value below 1.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeTypes.length == 1 ? mimeTypes[0] : "image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Matisse.maxSelectable = maxSelectable;
        matisse.activity.startActivityForResult(intent, requestCode);
    }
}
