/*
 * Shows and hides app loading indicators in two independent ways. The first is one shared
 * LoadingDialogX fragment, added through the FragmentManager saved by the last showLoading call
 * and dismissed later with that same manager. The second is a LoadingNewDialog held in a static
 * field and replaced on each showLoadingDialog. Both skip their work quietly when the host state
 * is saved or an exception occurs.
 */
package com.fenlaza.main.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenlaza.main.R;
import com.fenlaza.restructure.dialog.LoadingNewDialog;

public class LoadingDialogUtilX {

    private static LoadingDialogX loadingDialog;
    private static FragmentManager fragmentManagers;
    private static LoadingNewDialog loadingDialogNew;

    /**
     * The same LoadingDialogX instance is reused across calls and dismissed first if it already
     * exists. If the manager has already saved its state, nothing is added, but the manager is
     * still remembered for hideLoading.
     */
    public synchronized static void showLoading(FragmentManager fragmentManager) {
        try {
            fragmentManagers = fragmentManager;
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialogX();
            } else {
                loadingDialog.dismiss();
            }
            if (!checkActivityIsActive(fragmentManager)) return;
            //防止Fragment复用
            Fragment oldFragment = fragmentManager.findFragmentByTag("loading");
            // Removing any fragment already tagged "loading" keeps one loading fragment per
            // manager, so the reused instance is never added twice.
            if (oldFragment != null && oldFragment.isAdded()) {
                fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(loadingDialog, "loading");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏dialog
     **/
    public synchronized static void hideLoading() {
        // Acts only on the manager from the most recent showLoading, and does nothing if none has
        // been stored or its state is already saved.
        if (fragmentManagers == null) return;
        if (!checkActivityIsActive(fragmentManagers)) return;
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断fragment是不是已经被保存状态了
     */
    public static boolean checkActivityIsActive(FragmentManager fragmentManager) {
        // Returns false once the manager has saved its state, because fragment transactions are
        // not allowed after that point.
        return !fragmentManager.isStateSaved();
    }

    //无法设置，取消的监听回调
    public static void showLoadingDialog(Context mactivity) {
        if (mactivity == null) {
            return;
        }
        try {
            // Dismisses any earlier dialog first so only one tracked LoadingNewDialog exists. The
            // new dialog can be cancelled with Back but not by touching outside it.
            dismissLoadingDialog();
            loadingDialogNew = new LoadingNewDialog(mactivity, R.style.DefaultDialog);
            loadingDialogNew.setCancelable(true);
            loadingDialogNew.setCanceledOnTouchOutside(false);
            loadingDialogNew.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned dialog is not stored in the static field, so dismissLoadingDialog does not
     * affect it and the caller must dismiss it.
     */
    public static LoadingNewDialog showLoadingDialogReturn(Context context) {
        LoadingNewDialog dialog = new LoadingNewDialog(context, R.style.DefaultDialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void dismissLoadingDialog() {
        try {
            if (loadingDialogNew != null) {
                if (loadingDialogNew.isShowing()) {
                    loadingDialogNew.dismiss();
                }
                // The reference is cleared even if the dialog was no longer showing, so the next
                // call starts fresh.
                loadingDialogNew = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
