/*
 * Binds one NetworkLoggingModel to the holder_network row. The constructor collects the root
 * LinearLayout and five TextViews from the layout, clears their binding tags and marks the binding
 * dirty. setItem stores the entry and raises a flag. executeBindings later turns the entry's
 * fields into text through LoggerFormat and writes them into the views. A single mDirtyFlags word,
 * guarded by synchronized(this), carries pending work from the setters to the binding pass.
 */
package com.velbetec.novilogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velbetec.novilogger.BR;
import com.velbetec.novilogger.R;

public class HolderNetworkBindingImpl extends HolderNetworkBinding {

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

    public HolderNetworkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at index 0 and the five TextViews at 1 to 5. There is no id map, so
        // the views are found by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HolderNetworkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes its views in alphabetical order, so the indices look
        // shuffled: bindings[2] becomes networkCode, bindings[5] networkDuration, bindings[1]
        // networkMethod.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.networkMethod.setTag(null);
        this.networkCode.setTag(null);
        this.networkTime.setTag(null);
        this.networkUrl.setTag(null);
        this.networkDuration.setTag(null);
        // Stores this binding on the root view, where DataBindingUtil.getBinding finds it.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone stands for rebinding everything. Assigning it instead of OR-ing is
                // enough, because executeBindings treats 0x1 and 0x2 alike.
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
        // Only BR.item is accepted. For any other id nothing is stored, and false tells the caller
        // the variable does not belong to this layout. A value of another type throws
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((com.velbetec.novilogger.io.models.NetworkLoggingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.velbetec.novilogger.io.models.NetworkLoggingModel Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the lock before requestRebind. A pass that is already taking
            // its snapshot therefore either sees it or leaves it for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a field
        // change to react to.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step. A setItem that lands after this
            // sets its bit again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemRequestMethod = null;
        int itemResponseCode = 0;
        java.lang.Long itemTimeOccured = null;
        java.lang.String itemUrl = null;
        java.lang.String itemDescription = null;
        java.lang.Long itemDuration = null;
        java.lang.String formatMethodItemRequestMethod = null;
        java.lang.String formatCodeItemResponseCode = null;
        int formatCodeColorItemResponseCode = 0;
        java.lang.String formatTimeItemTimeOccured = null;
        java.lang.String formatUrlItemUrl = null;
        java.lang.String formatDurationItemDuration = null;
        com.velbetec.novilogger.io.models.NetworkLoggingModel item = mItem;

        // Mask 0x3 covers both the item bit and the rebind-all bit, so any pending change
        // recomputes all six values.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the fields keep their defaults: null strings and Longs, and
                // response code 0. These still go through LoggerFormat, so the row shows whatever
                // LoggerFormat makes of empty input.
                if (item != null) {
                    // read item.requestMethod
                    itemRequestMethod = item.getRequestMethod();
                    // read item.responseCode
                    itemResponseCode = item.getResponseCode();
                    // read item.timeOccured
                    itemTimeOccured = item.getTimeOccured();
                    // read item.url
                    itemUrl = item.getUrl();
                    // read item.description
                    itemDescription = item.getDescription();
                    // read item.duration
                    itemDuration = item.getDuration();
                }


                // read LoggerFormat.method(item.requestMethod)
                formatMethodItemRequestMethod = com.velbetec.novilogger.utils.LoggerFormat.method(itemRequestMethod);
                // read LoggerFormat.code(item.responseCode)
                formatCodeItemResponseCode = com.velbetec.novilogger.utils.LoggerFormat.code(itemResponseCode);
                // read LoggerFormat.codeColor(item.responseCode)
                formatCodeColorItemResponseCode = com.velbetec.novilogger.utils.LoggerFormat.codeColor(itemResponseCode);
                // read LoggerFormat.time(item.timeOccured)
                formatTimeItemTimeOccured = com.velbetec.novilogger.utils.LoggerFormat.time(itemTimeOccured);
                // read LoggerFormat.url(item.url, item.description)
                formatUrlItemUrl = com.velbetec.novilogger.utils.LoggerFormat.url(itemUrl, itemDescription);
                // read LoggerFormat.duration(item.duration)
                formatDurationItemDuration = com.velbetec.novilogger.utils.LoggerFormat.duration(itemDuration);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.networkMethod, formatMethodItemRequestMethod);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.networkCode, formatCodeItemResponseCode);
            // The response code also sets the text colour; for a null item, codeColor receives 0.
            this.networkCode.setTextColor(formatCodeColorItemResponseCode);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.networkTime, formatTimeItemTimeOccured);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.networkUrl, formatUrlItemUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.networkDuration, formatDurationItemDuration);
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
