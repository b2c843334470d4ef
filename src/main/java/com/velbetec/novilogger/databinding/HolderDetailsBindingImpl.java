/*
 * Pushes a DetailItem into one details row. The title goes to detailsTitle, and the value goes to
 * both detailsValue and detailsJson. The isJson and isString flags choose which of those two views
 * is visible. Each setter stores its variable, sets its own dirty bit and requests a rebind.
 * executeBindings then takes and clears all bits under the lock and updates only the views whose
 * inputs changed; invalidateAll sets the catch-all bit 0x8, so the first pass touches every view.
 */
package com.velbetec.novilogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velbetec.novilogger.BR;
import com.velbetec.novilogger.R;

public class HolderDetailsBindingImpl extends HolderDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all bound views carry binding tags, giving 4 slots with the
        // root at slot 0.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public HolderDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HolderDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the layout order (title 1, value 2, json 3), which the superclass receives
        // as json, title, value.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tags are cleared from the root and each bound view once they have been
        // resolved.
        this.mboundView0.setTag(null);
        this.detailsTitle.setTag(null);
        this.detailsValue.setTag(null);
        this.detailsJson.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is mapped to no variable, and every mask in executeBindings includes it, so
                // this refreshes every view.
                mDirtyFlags = 0x8L;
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
        // Variables are matched by their BR id. An unknown id returns false and changes nothing,
        // and a value of the wrong type fails the cast.
        if (BR.item == variableId) {
            setItem((com.velbetec.novilogger.ui.models.DetailItem) variable);
        }
        else if (BR.isJson == variableId) {
            setIsJson((java.lang.Boolean) variable);
        }
        else if (BR.isString == variableId) {
            setIsString((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.velbetec.novilogger.ui.models.DetailItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Sets bit 0x1, so the next pass rereads the title and the value.
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding learn of the change before the rebind is scheduled.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setIsJson(@Nullable java.lang.Boolean IsJson) {
        this.mIsJson = IsJson;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isJson);
        super.requestRebind();
    }

    public void setIsString(@Nullable java.lang.Boolean IsString) {
        this.mIsString = IsString;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isString);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The setters use the same lock, so a setter racing this pass leaves its bit set for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemValue = null;
        java.lang.Boolean isJson = mIsJson;
        java.lang.Boolean isString = mIsString;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsJson = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsString = false;
        int isJsonViewVISIBLEViewGONE = 0;
        int isStringViewVISIBLEViewGONE = 0;
        com.velbetec.novilogger.ui.models.DetailItem item = mItem;

        // 0x9 is the item bit 0x1 plus the catch-all bit 0x8. A null item leaves title and value
        // null, which clears all three texts.
        if ((dirtyFlags & 0x9L) != 0) {



                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.value
                    itemValue = item.getValue();
                }
        }
        // 0xa is the isJson bit 0x2 plus 0x8. safeUnbox turns a null Boolean into false, so an
        // unset isJson hides detailsJson.
        if ((dirtyFlags & 0xaL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isJson)
                androidxDatabindingViewDataBindingSafeUnboxIsJson = androidx.databinding.ViewDataBinding.safeUnbox(isJson);
                // read androidx.databinding.ViewDataBinding.safeUnbox(isJson) ? View.VISIBLE : View.GONE
                isJsonViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsJson) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0xc is the isString bit 0x4 plus 0x8, so a null isString hides detailsValue.
        if ((dirtyFlags & 0xcL) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(isString)
                androidxDatabindingViewDataBindingSafeUnboxIsString = androidx.databinding.ViewDataBinding.safeUnbox(isString);
                // read androidx.databinding.ViewDataBinding.safeUnbox(isString) ? View.VISIBLE : View.GONE
                isStringViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsString) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailsJson, itemValue);
            // detailsJson and detailsValue both get the same value text; only their visibility
            // tells them apart.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailsTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailsValue, itemValue);
        }
        // For example, setIsJson(true) alone sets 0x2, so only detailsJson's visibility changes
        // and the texts stay as they are.
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.detailsJson.setVisibility(isJsonViewVISIBLEViewGONE);
        }
        // When isJson and isString are both true, both views show the value; when both are false
        // or null, neither does.
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.detailsValue.setVisibility(isStringViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): isJson
        flag 2 (0x4L): isString
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
