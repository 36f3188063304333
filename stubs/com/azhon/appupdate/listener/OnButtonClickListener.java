package com.azhon.appupdate.listener;

/**
 * Stand-in for azhon AppUpdate's OnButtonClickListener (com.azhon:appupdate 3.x, not served): which button of the
 * update dialog was pressed.
 */
public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;
    /** cancel of a forced update: the app may not go on */
    int EXIT = 2;

    void onButtonClick(int id);
}
