package com.fenlaza.restructure.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.fenlaza.main.R;

/**
 * 加载中弹框
 */
public class LoadingNewDialog extends Dialog {

    /**
     * themeResId picks the dialog style.
     */
    public LoadingNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set on first show, when onCreate runs.
        setContentView(R.layout.dialog_loadding_dog);
    }
}
