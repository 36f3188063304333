package com.dovar.dtoast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for DToast (com.github.Dovar66:DToast, not served): a toast with a custom view, shown through
 * Android's Toast.
 */
public class DToast {
    private final Toast toast;
    private View view;

    private DToast(Context context) {
        toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    public DToast setView(View view) {
        this.view = view;
        toast.setView(view);
        return this;
    }

    public DToast setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        toast.show();
    }
}
