// Stand-in for Matisse's MimeType (library not served): the image types a pick may choose.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    final String mimeTypeName;

    MimeType(String mimeTypeName) { this.mimeTypeName = mimeTypeName; }

    public static Set<MimeType> ofImage() { return EnumSet.allOf(MimeType.class); }
}
