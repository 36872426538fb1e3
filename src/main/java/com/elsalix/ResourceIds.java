/*
 * Holds the file-type icon drawables as static copies of their R.drawable values, one field per
 * icon.
 */
package com.elsalix;

/** File-type icons (Utils/FileUtils) under the names the code reads them by; each stands for the R id aapt makes. */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * Shares its simple name with AppResources.DrawableIds, so an import decides which set a bare
     * DrawableIds means.
     */
    public static final class DrawableIds {
        public static final int ic_unknown = R.drawable.ic_unknown;
        public static final int ic_doc = R.drawable.ic_doc;
        public static final int ic_xls = R.drawable.ic_xls;
        public static final int ic_zip = R.drawable.ic_zip;
        public static final int ic_pdf = R.drawable.ic_pdf;
    }
}
