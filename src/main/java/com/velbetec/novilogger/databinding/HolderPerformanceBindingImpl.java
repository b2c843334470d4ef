/*
 * Binds one PerformanceItem to the holder_performance row by copying its four ready-made strings
 * into the matching TextViews, with no formatting here. The constructor maps the layout's views,
 * clears their binding tags and marks everything dirty. setItem stores the item and raises a flag
 * under the lock. executeBindings snapshots the flags and, if any bit in 0x3 is set, writes all
 * four texts.
 */
package com.velbetec.novilogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velbetec.novilogger.BR;
import com.velbetec.novilogger.R;

public class HolderPerformanceBindingImpl extends HolderPerformanceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public HolderPerformanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root LinearLayout at 0 and four TextViews at 1 to 4. There is no id map,
        // so they are found by binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HolderPerformanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's alphabetical order: bindings[3] is performanceAverage,
        // bindings[2] performanceCalls, bindings[4] performanceMax and bindings[1]
        // performancePath.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.performancePath.setTag(null);
        this.performanceCalls.setTag(null);
        this.performanceAverage.setTag(null);
        this.performanceMax.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value with 0x2, the rebind-everything bit, and
                // schedules a pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id but BR.item is refused with false; a value that is not a PerformanceItem throws
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((com.velbetec.novilogger.ui.models.PerformanceItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.velbetec.novilogger.ui.models.PerformanceItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // notifyPropertyChanged alerts listeners on this binding. requestRebind schedules
        // executeBindings instead of writing the views now, so several setters in a row cost one
        // pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No observable fields are tracked, so nothing here triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear happen in one locked step, so a setItem after this point raises its
            // bit again for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemPath = null;
        java.lang.String itemCallsText = null;
        java.lang.String itemAverageText = null;
        java.lang.String itemMaxText = null;
        com.velbetec.novilogger.ui.models.PerformanceItem item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // For a null item all four strings stay null, and each TextView is cleared.
                if (item != null) {
                    // read item.path
                    itemPath = item.getPath();
                    // read item.callsText
                    itemCallsText = item.getCallsText();
                    // read item.averageText
                    itemAverageText = item.getAverageText();
                    // read item.maxText
                    itemMaxText = item.getMaxText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.performancePath, itemPath);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.performanceCalls, itemCallsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.performanceAverage, itemAverageText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.performanceMax, itemMaxText);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
