// Stand-in for Matisse (library not served): the pick goes to the system picker (SelectionCreator); its result is
// read here as Uris, or as file paths (a content Uri is copied into the cache to get one), at most maxSelectable.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    static int maxSelectable = Integer.MAX_VALUE;
    private static Context appContext;
    final Activity activity;

    private Matisse(Activity activity) { this.activity = activity; }

    public static Matisse from(Activity activity) {
        appContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) { return new SelectionCreator(this, mimeTypes); }

    /** The picked Uris, or null when the result holds none. */
    public static List<Uri> obtainResult(Intent data) {
        if (data == null) return null;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
        if (uris.isEmpty()) return null;
        // ACTION_GET_CONTENT has no count limit, so extra picks are cut here; Matisse's own
        // gallery refuses picks past maxSelectable.
        return uris.size() > maxSelectable ? new ArrayList<>(uris.subList(0, maxSelectable)) : uris;
    }

    /** The picked images as file paths, or null when the result holds none. */
    public static List<String> obtainPathResult(Intent data) {
        List<Uri> uris = obtainResult(data);
        if (uris == null) return null;
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
                continue;
            }
            File file = new File(appContext.getCacheDir(), "pick_" + Integer.toHexString(uri.toString().hashCode()));
            try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                paths.add(file.getPath());
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + uri, e);
            }
        }
        return paths;
    }
}
