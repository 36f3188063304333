/*
 * Concrete binding for dialog_privacy_hint_old that finds every id-bearing view in one pass and
 * hands them to the abstract parent's constructor. A static table maps each view id to a slot in
 * an Object array, and mapBindings fills that array by walking the inflated tree, with slot 0
 * holding the root FrameLayout. Nothing in the layout is bound, so the cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears one dirty bit.
 */
package com.fenlaza.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.main.R;

public class DialogPrivacyHintOldBindingImpl extends DialogPrivacyHintOldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The slot numbers 1 to 16 decide where each view lands in the bindings array, and the
        // constructor below must read the same numbers. For example, btnHorizontalAgree is put at
        // 16 and is read from bindings[16].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivTitle, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvContent, 3);
        sViewsWithIds.put(R.id.svContent, 4);
        sViewsWithIds.put(R.id.tvScroll1, 5);
        sViewsWithIds.put(R.id.tvScroll2, 6);
        sViewsWithIds.put(R.id.tvScroll3, 7);
        sViewsWithIds.put(R.id.tvScroll4, 8);
        sViewsWithIds.put(R.id.tvScroll5, 9);
        sViewsWithIds.put(R.id.tvScroll6, 10);
        sViewsWithIds.put(R.id.llVerticalBottomParent, 11);
        sViewsWithIds.put(R.id.btnVerticalAgree, 12);
        sViewsWithIds.put(R.id.btnVerticalCancel, 13);
        sViewsWithIds.put(R.id.llHorizontalBottomParent, 14);
        sViewsWithIds.put(R.id.btnHorizontalCancel, 15);
        sViewsWithIds.put(R.id.btnHorizontalAgree, 16);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogPrivacyHintOldBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots are needed: 16 mapped ids plus slot 0 for the root, so a smaller count would
        // leave no room for slot 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private DialogPrivacyHintOldBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing is observed. Arguments follow the parent's
        // alphabetical parameter order, so the slot indexes jump around; for example, ivTitle
        // comes from slot 1 but is the fifth argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, which is how a later bind or
        // DataBindingUtil.getBinding call on the same view finds it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, since the only dirty state is a whole-layout invalidation.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // After construction the flag is 1, set by invalidateAll, so a fresh binding reports
            // pending work until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and reports it as set, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, since there are no expressions to evaluate;
            // leaving it set would keep hasPendingBindings true.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
