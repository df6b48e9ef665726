// Stand-in for XPopup's image types, as read from a file header.
package com.lxj.xpopup.enums;

public enum ImageType {
    GIF, JPEG, RAW, PNG_A, PNG, WEBP_A, WEBP, UNKNOWN
}
