/*
 * Carries one image's file path and a checked flag, and compares items by path alone, so items
 * with the same path are equal and hash alike whatever their flag.
 */
package com.zenlaria.photo.model;

import java.io.Serializable;

public final class ImageItem implements Serializable {
    private String path;
    private boolean checked;

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        // Every change is also printed to standard output.
        System.out.println("checked " + checked + " for " + path);
        this.checked = checked;
    }

    public final int hashCode() {
        int hashCode;
        if (this.path == null) {
            hashCode = 0;
        } else {
            hashCode = this.path.hashCode();
        }
        // A null path hashes to 31, matching equals, which treats two null paths as equal.
        return hashCode + 31;
    }

    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ImageItem)) {
            return false;
        }
        ImageItem imageItem = (ImageItem) obj;
        if (this.path == null) {
            if (imageItem.path != null) {
                return false;
            }
        } else if (!this.path.equals(imageItem.path)) {
            return false;
        }
        return z;
    }
}
