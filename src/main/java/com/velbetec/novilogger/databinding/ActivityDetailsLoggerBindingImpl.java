/*
 * Builds the activity_details_logger binding from an inflated view tree and tracks its dirty
 * state. The public constructor runs mapBindings to collect six slots: the root at 0, the included
 * toolbar binding at 1, and views with ids at 2 to 5. The private constructor casts those slots
 * into the superclass fields, registers the toolbar as a contained binding and marks everything
 * dirty. No view reads a variable, so executeBindings only clears mDirtyFlags and rebinds the
 * toolbar.
 */
package com.velbetec.novilogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velbetec.novilogger.BR;
import com.velbetec.novilogger.R;

public class ActivityDetailsLoggerBindingImpl extends ActivityDetailsLoggerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Slot 0, the root, includes logger_toolbar, whose binding is stored in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"logger_toolbar"},
            new int[] {1},
            new int[] {R.layout.logger_toolbar});
        // These numbers are the array indexes that the private constructor casts. For example,
        // R.id.detailsTabs goes to slot 4 and becomes detailsTabs.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.responseCodeTxt, 2);
        sViewsWithIds.put(R.id.responseCode, 3);
        sViewsWithIds.put(R.id.detailsTabs, 4);
        sViewsWithIds.put(R.id.detailsViewPager, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityDetailsLoggerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root, the toolbar and four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityDetailsLoggerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed on is the single local field slot, which onFieldChange handles as id 0 for
        // the toolbar. The casts follow the superclass parameter order, not the slot order.
        super(bindingComponent, root, 1
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (com.velbetec.novilogger.databinding.LoggerToolbarBinding) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag from the root once the bindings are mapped. setRootTag then
        // records this binding on the root view.
        this.mboundView0.setTag(null);
        setContainedBinding(this.detailsToolbar);
        setRootTag(root);
        // Runs last so that the first frame after construction executes a full bind, including the
        // toolbar's.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced. Any nonzero value
                // makes hasPendingBindings report true.
                mDirtyFlags = 0x4L;
        }
        detailsToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding's own flags are checked first under the lock, then the toolbar's, so a
            // pending rebind in either one counts.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (detailsToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.activity is accepted. Any other id leaves the state untouched and returns false,
        // and a variable of the wrong type throws a ClassCastException on the cast.
        if (BR.activity == variableId) {
            setActivity((com.velbetec.novilogger.activities.DetailsLoggerActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.velbetec.novilogger.activities.DetailsLoggerActivity Activity) {
        // Stores the activity without setting a dirty bit or requesting a rebind, because
        // executeBindings reads nothing from it.
        this.mActivity = Activity;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included toolbar so that it observes under the same
        // lifecycle.
        detailsToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailsToolbar((com.velbetec.novilogger.databinding.LoggerToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailsToolbar(com.velbetec.novilogger.databinding.LoggerToolbarBinding DetailsToolbar, int fieldId) {
        // Only a whole-object change sets bit 0x1 and returns true. Any other field id returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the toolbar runs. A change that arrives
            // during execution therefore sets fresh bits instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(detailsToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
