/*
 * Builds the activity_main_logger binding. mapBindings collects eighteen slots from the inflated
 * tree, the private constructor casts them into the superclass fields, and the included toolbar is
 * registered as a contained binding. Dirty tracking works the same way as in the details activity
 * binding: bit 0x1 marks a whole-object change from frmToolbar and invalidateAll sets 0x4.
 * executeBindings clears the flags and rebinds only the toolbar, because no view here reads a
 * variable.
 */
package com.velbetec.novilogger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velbetec.novilogger.BR;
import com.velbetec.novilogger.R;

public class ActivityMainLoggerBindingImpl extends ActivityMainLoggerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 18 slots: the root at 0, the toolbar binding at 1, and views with ids at 2 to 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(0, 
            new String[] {"logger_toolbar"},
            new int[] {1},
            new int[] {R.layout.logger_toolbar});
        // The slots are numbered in layout order. The constructor below reads them out of order so
        // that they match the superclass parameter list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cntMain, 2);
        sViewsWithIds.put(R.id.lineGraph, 3);
        sViewsWithIds.put(R.id.tabs, 4);
        sViewsWithIds.put(R.id.tabNetwork, 5);
        sViewsWithIds.put(R.id.tabPerformance, 6);
        sViewsWithIds.put(R.id.searchEditText, 7);
        sViewsWithIds.put(R.id.viewPager, 8);
        sViewsWithIds.put(R.id.blurView, 9);
        sViewsWithIds.put(R.id.cntSettings, 10);
        sViewsWithIds.put(R.id.switchLogcat, 11);
        sViewsWithIds.put(R.id.switchDatabase, 12);
        sViewsWithIds.put(R.id.switchAuto, 13);
        sViewsWithIds.put(R.id.spinnerTime, 14);
        sViewsWithIds.put(R.id.spinnerFilterNetworkCodes, 15);
        sViewsWithIds.put(R.id.cleardbButton, 16);
        sViewsWithIds.put(R.id.exportdbButton, 17);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMainLoggerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 18 must match the IncludedLayouts size and the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityMainLoggerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked example: the superclass takes blurView first, so slot 9 is cast to ImageView, and
        // cleardbButton comes next from slot 16. If a slot number changes in sViewsWithIds without
        // the matching cast changing here, the fields receive the wrong view or a
        // ClassCastException is thrown.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[9]
            , (android.widget.Button) bindings[16]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.Button) bindings[17]
            , (com.velbetec.novilogger.databinding.LoggerToolbarBinding) bindings[1]
            , (com.velbetec.novilogger.ui.views.LineGraphChart) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.Spinner) bindings[15]
            , (android.widget.Spinner) bindings[14]
            , (android.widget.Switch) bindings[13]
            , (android.widget.Switch) bindings[12]
            , (android.widget.Switch) bindings[11]
            , (com.google.android.material.tabs.TabItem) bindings[5]
            , (com.google.android.material.tabs.TabItem) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag once mapping is done. setRootTag then records this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setContainedBinding(this.frmToolbar);
        setRootTag(root);
        // Runs last so that the first frame executes a full bind, including frmToolbar's.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 replaces earlier bits. The toolbar is invalidated as well, so both
                // bindings rebind.
                mDirtyFlags = 0x4L;
        }
        frmToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after this binding's own flags, so pending work in the toolbar also keeps this
        // binding pending.
        if (frmToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.activity is accepted. Other ids return false with no effect, and an object of
        // the wrong type fails on the cast.
        if (BR.activity == variableId) {
            setActivity((com.velbetec.novilogger.activities.MainLoggerActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.velbetec.novilogger.activities.MainLoggerActivity Activity) {
        // No dirty bit and no rebind request, since executeBindings reads nothing from the
        // activity.
        this.mActivity = Activity;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar gets the same lifecycle owner as this binding.
        frmToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFrmToolbar((com.velbetec.novilogger.databinding.LoggerToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFrmToolbar(com.velbetec.novilogger.databinding.LoggerToolbarBinding FrmToolbar, int fieldId) {
        // Only a whole-object change counts. It sets bit 0x1 so that hasPendingBindings reports
        // true until the next executeBindings.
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
            // The flags are cleared under the lock before the toolbar is executed. A change
            // arriving meanwhile sets new bits rather than being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(frmToolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
