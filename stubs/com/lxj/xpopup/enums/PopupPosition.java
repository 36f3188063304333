package com.lxj.xpopup.enums;

/**
 * Stand-in for XPopup's placement beside the anchor view.
 */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
