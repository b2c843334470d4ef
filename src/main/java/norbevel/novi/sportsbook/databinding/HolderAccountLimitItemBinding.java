/*
 * Holds typed references to every required view of the holder_account_limit_item layout, so
 * callers reach them as fields instead of calling findViewById. Callers either inflate the layout
 * through one of the inflate methods, which always end in bind, or pass an already inflated root
 * to bind directly. bind looks up each id under the root in a fixed order and wraps the three
 * included blocks in EnforcedLimitInfoBinding objects. Only then does it build the instance
 * through the private constructor. If any id is absent it throws at once, so a returned binding
 * never holds a null field.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.LimitVIew;
import norbevel.novi.sportsbook.ui.views.RegisterTextInputLayout;
import norbevel.novi.sportsbook.ui.views.animationable.CircularProgressButton;

/**
 * Instances are immutable: every field is final and assigned once. The private constructor leaves
 * bind as the only way to get an instance, so a binding stays tied to the one view tree it was
 * built from.
 */
public final class HolderAccountLimitItemBinding implements ViewBinding {
    /**
     * Kept private and handed out by getRoot; bind casts the given root to ConstraintLayout before
     * storing it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox dailyCheckbox;

    /**
     * Not a view but a nested binding over the included block found by this id; its own root view
     * is reached through its getRoot, and its children through its fields.
     */
    @NonNull
    public final EnforcedLimitInfoBinding dailyEnforcedInfo;

    @NonNull
    public final LinearLayout dailyLimitConfirmationCnt;

    /**
     * LimitVIew is the app's own view class; the field type must match the element used in the
     * layout, or the assignment from findChildViewById in bind fails with a ClassCastException.
     */
    @NonNull
    public final LimitVIew dailyLimitView;

    @NonNull
    public final CircularProgressButton depositBtn;

    /**
     * Typed as plain View since bind needs nothing beyond presence; the id must still exist, or
     * bind fails like it does for any other required view.
     */
    @NonNull
    public final View divider3;

    @NonNull
    public final View dividerNet;

    @NonNull
    public final ImageView expandCollapseIcon;

    @NonNull
    public final ImageView infoView;

    @NonNull
    public final ConstraintLayout limitSection;

    @NonNull
    public final TextView limitText;

    @NonNull
    public final ConstraintLayout limitTitle;

    @NonNull
    public final TextView limitType;

    @NonNull
    public final TextView limitTypeDaily;

    @NonNull
    public final TextView limitTypeMonthly;

    @NonNull
    public final TextView limitTypeWeekly;

    @NonNull
    public final LinearLayout messageLayout;

    @NonNull
    public final AppCompatCheckBox monthlyCheckbox;

    @NonNull
    public final LinearLayout monthlyConfirmationCnt;

    /**
     * Same nested-binding arrangement as dailyEnforcedInfo, built from the monthly included block.
     */
    @NonNull
    public final EnforcedLimitInfoBinding monthlyEnforcedInfo;

    @NonNull
    public final LimitVIew monthlyyLimitView;

    @NonNull
    public final ConstraintLayout netDepositCnt;

    @NonNull
    public final TextView netDepositInfo;

    @NonNull
    public final TextView netDepositTItle;

    /**
     * Held as RegisterTextInputLayout, the app's own input view type; the layout element with this
     * id must be that class or a subclass for bind to succeed.
     */
    @NonNull
    public final RegisterTextInputLayout passwordInputLayout;

    @NonNull
    public final ConstraintLayout pswSection;

    @NonNull
    public final TextView systemLimitInfo;

    @NonNull
    public final TextView systemLimitTitle;

    @NonNull
    public final ConstraintLayout systemlLimitCnt;

    @NonNull
    public final TextView textViewMessage;

    @NonNull
    public final AppCompatCheckBox weeklyCheckbox;

    @NonNull
    public final LinearLayout weeklyConfirmationCnt;

    /**
     * Nested binding for the weekly included block, bound the same way as the daily and monthly
     * ones.
     */
    @NonNull
    public final EnforcedLimitInfoBinding weeklyEnforcedInfo;

    @NonNull
    public final LimitVIew weeklyLimitView;

    /**
     * Private: only bind calls it, and only after every lookup has returned non-null, which is
     * what backs the NonNull annotations on the fields.
     */
    private HolderAccountLimitItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatCheckBox dailyCheckbox, @NonNull EnforcedLimitInfoBinding dailyEnforcedInfo,
            @NonNull LinearLayout dailyLimitConfirmationCnt, @NonNull LimitVIew dailyLimitView,
            @NonNull CircularProgressButton depositBtn, @NonNull View divider3, @NonNull View dividerNet,
            @NonNull ImageView expandCollapseIcon, @NonNull ImageView infoView,
            @NonNull ConstraintLayout limitSection, @NonNull TextView limitText,
            @NonNull ConstraintLayout limitTitle, @NonNull TextView limitType,
            @NonNull TextView limitTypeDaily, @NonNull TextView limitTypeMonthly,
            @NonNull TextView limitTypeWeekly, @NonNull LinearLayout messageLayout,
            @NonNull AppCompatCheckBox monthlyCheckbox, @NonNull LinearLayout monthlyConfirmationCnt,
            @NonNull EnforcedLimitInfoBinding monthlyEnforcedInfo,
            @NonNull LimitVIew monthlyyLimitView, @NonNull ConstraintLayout netDepositCnt,
            @NonNull TextView netDepositInfo, @NonNull TextView netDepositTItle,
            @NonNull RegisterTextInputLayout passwordInputLayout,
            @NonNull ConstraintLayout pswSection, @NonNull TextView systemLimitInfo,
            @NonNull TextView systemLimitTitle, @NonNull ConstraintLayout systemlLimitCnt,
            @NonNull TextView textViewMessage, @NonNull AppCompatCheckBox weeklyCheckbox,
            @NonNull LinearLayout weeklyConfirmationCnt,
            @NonNull EnforcedLimitInfoBinding weeklyEnforcedInfo, @NonNull LimitVIew weeklyLimitView) {
        // Stores references only; no listeners or state are set here, so all setup of these views
        // is left to the caller after bind returns.
        this.rootView = rootView;
        this.dailyCheckbox = dailyCheckbox;
        this.dailyEnforcedInfo = dailyEnforcedInfo;
        this.dailyLimitConfirmationCnt = dailyLimitConfirmationCnt;
        this.dailyLimitView = dailyLimitView;
        this.depositBtn = depositBtn;
        this.divider3 = divider3;
        this.dividerNet = dividerNet;
        this.expandCollapseIcon = expandCollapseIcon;
        this.infoView = infoView;
        this.limitSection = limitSection;
        this.limitText = limitText;
        this.limitTitle = limitTitle;
        this.limitType = limitType;
        this.limitTypeDaily = limitTypeDaily;
        this.limitTypeMonthly = limitTypeMonthly;
        this.limitTypeWeekly = limitTypeWeekly;
        this.messageLayout = messageLayout;
        this.monthlyCheckbox = monthlyCheckbox;
        this.monthlyConfirmationCnt = monthlyConfirmationCnt;
        this.monthlyEnforcedInfo = monthlyEnforcedInfo;
        this.monthlyyLimitView = monthlyyLimitView;
        this.netDepositCnt = netDepositCnt;
        this.netDepositInfo = netDepositInfo;
        this.netDepositTItle = netDepositTItle;
        this.passwordInputLayout = passwordInputLayout;
        this.pswSection = pswSection;
        this.systemLimitInfo = systemLimitInfo;
        this.systemLimitTitle = systemLimitTitle;
        this.systemlLimitCnt = systemlLimitCnt;
        this.textViewMessage = textViewMessage;
        this.weeklyCheckbox = weeklyCheckbox;
        this.weeklyConfirmationCnt = weeklyConfirmationCnt;
        this.weeklyEnforcedInfo = weeklyEnforcedInfo;
        this.weeklyLimitView = weeklyLimitView;
    }

    /**
     * Returns the same ConstraintLayout that bind received, typed narrower than View so callers
     * need no cast to use ConstraintLayout methods.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent and without attaching. With a null parent LayoutInflater has
     * nothing to build layout params from, so the root's layout_ attributes are dropped, and the
     * caller must add the returned root to a container itself.
     */
    @NonNull
    public static HolderAccountLimitItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent so the root gets layout params suited to it, then binds the new
     * root; attaching is optional and done by hand.
     */
    @NonNull
    public static HolderAccountLimitItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false here: with true, inflate would return the parent rather than the new
        // root, and bind would then search the wrong view tree.
        View root = inflater.inflate(R.layout.holder_account_limit_item, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing id surfaces here as the NullPointerException from bind, after the root may
        // already have been added to parent.
        return bind(root);
    }

    /**
     * Resolves every required id under rootView in one pass; rootView must itself be a
     * ConstraintLayout inflated from this layout or from a layout with the same ids.
     */
    @NonNull
    public static HolderAccountLimitItemBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the id of the failing lookup is still readable
        // after a break.
        int id;
        // Labeled block used as a jump target: each failed lookup breaks out, while the success
        // path returns from inside, so control reaches the code after the block only on failure.
        missingId: {
            // Lookups run in this fixed order and stop at the first absent view, so the error
            // names only that one id even when several are missing. Each step sets id before
            // searching so that it names the right one.
            id = R.id.dailyCheckbox;
            AppCompatCheckBox dailyCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (dailyCheckbox == null) {
                break missingId;
            }

            id = R.id.dailyEnforcedInfo;
            // Found as a plain View first, so the null check runs before the included block is
            // bound.
            View dailyEnforcedInfo = ViewBindings.findChildViewById(rootView, id);
            if (dailyEnforcedInfo == null) {
                break missingId;
            }
            // EnforcedLimitInfoBinding.bind checks the included block's own children and can throw
            // its own missing-view error before any later id here is checked.
            EnforcedLimitInfoBinding binding_dailyEnforcedInfo = EnforcedLimitInfoBinding.bind(dailyEnforcedInfo);

            id = R.id.dailyLimitConfirmationCnt;
            LinearLayout dailyLimitConfirmationCnt = ViewBindings.findChildViewById(rootView, id);
            if (dailyLimitConfirmationCnt == null) {
                break missingId;
            }

            id = R.id.dailyLimitView;
            LimitVIew dailyLimitView = ViewBindings.findChildViewById(rootView, id);
            if (dailyLimitView == null) {
                break missingId;
            }

            id = R.id.depositBtn;
            CircularProgressButton depositBtn = ViewBindings.findChildViewById(rootView, id);
            if (depositBtn == null) {
                break missingId;
            }

            id = R.id.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = R.id.dividerNet;
            View dividerNet = ViewBindings.findChildViewById(rootView, id);
            if (dividerNet == null) {
                break missingId;
            }

            id = R.id.expandCollapseIcon;
            ImageView expandCollapseIcon = ViewBindings.findChildViewById(rootView, id);
            if (expandCollapseIcon == null) {
                break missingId;
            }

            id = R.id.infoView;
            ImageView infoView = ViewBindings.findChildViewById(rootView, id);
            if (infoView == null) {
                break missingId;
            }

            id = R.id.limitSection;
            ConstraintLayout limitSection = ViewBindings.findChildViewById(rootView, id);
            if (limitSection == null) {
                break missingId;
            }

            id = R.id.limitText;
            TextView limitText = ViewBindings.findChildViewById(rootView, id);
            if (limitText == null) {
                break missingId;
            }

            id = R.id.limitTitle;
            ConstraintLayout limitTitle = ViewBindings.findChildViewById(rootView, id);
            if (limitTitle == null) {
                break missingId;
            }

            id = R.id.limitType;
            TextView limitType = ViewBindings.findChildViewById(rootView, id);
            if (limitType == null) {
                break missingId;
            }

            id = R.id.limitTypeDaily;
            TextView limitTypeDaily = ViewBindings.findChildViewById(rootView, id);
            if (limitTypeDaily == null) {
                break missingId;
            }

            id = R.id.limitTypeMonthly;
            TextView limitTypeMonthly = ViewBindings.findChildViewById(rootView, id);
            if (limitTypeMonthly == null) {
                break missingId;
            }

            id = R.id.limitTypeWeekly;
            TextView limitTypeWeekly = ViewBindings.findChildViewById(rootView, id);
            if (limitTypeWeekly == null) {
                break missingId;
            }

            id = R.id.messageLayout;
            LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
            if (messageLayout == null) {
                break missingId;
            }

            id = R.id.monthlyCheckbox;
            AppCompatCheckBox monthlyCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (monthlyCheckbox == null) {
                break missingId;
            }

            id = R.id.monthlyConfirmationCnt;
            LinearLayout monthlyConfirmationCnt = ViewBindings.findChildViewById(rootView, id);
            if (monthlyConfirmationCnt == null) {
                break missingId;
            }

            id = R.id.monthlyEnforcedInfo;
            View monthlyEnforcedInfo = ViewBindings.findChildViewById(rootView, id);
            if (monthlyEnforcedInfo == null) {
                break missingId;
            }
            // The monthly block is bound the same way, right after its null check, so a missing
            // monthly block is reported by its id before its children are examined.
            EnforcedLimitInfoBinding binding_monthlyEnforcedInfo = EnforcedLimitInfoBinding
                    .bind(monthlyEnforcedInfo);

            id = R.id.monthlyyLimitView;
            LimitVIew monthlyyLimitView = ViewBindings.findChildViewById(rootView, id);
            if (monthlyyLimitView == null) {
                break missingId;
            }

            id = R.id.netDepositCnt;
            ConstraintLayout netDepositCnt = ViewBindings.findChildViewById(rootView, id);
            if (netDepositCnt == null) {
                break missingId;
            }

            id = R.id.netDepositInfo;
            TextView netDepositInfo = ViewBindings.findChildViewById(rootView, id);
            if (netDepositInfo == null) {
                break missingId;
            }

            id = R.id.netDepositTItle;
            TextView netDepositTItle = ViewBindings.findChildViewById(rootView, id);
            if (netDepositTItle == null) {
                break missingId;
            }

            id = R.id.passwordInputLayout;
            RegisterTextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordInputLayout == null) {
                break missingId;
            }

            id = R.id.pswSection;
            ConstraintLayout pswSection = ViewBindings.findChildViewById(rootView, id);
            if (pswSection == null) {
                break missingId;
            }

            id = R.id.systemLimitInfo;
            TextView systemLimitInfo = ViewBindings.findChildViewById(rootView, id);
            if (systemLimitInfo == null) {
                break missingId;
            }

            id = R.id.systemLimitTitle;
            TextView systemLimitTitle = ViewBindings.findChildViewById(rootView, id);
            if (systemLimitTitle == null) {
                break missingId;
            }

            id = R.id.systemlLimitCnt;
            ConstraintLayout systemlLimitCnt = ViewBindings.findChildViewById(rootView, id);
            if (systemlLimitCnt == null) {
                break missingId;
            }

            id = R.id.textViewMessage;
            TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewMessage == null) {
                break missingId;
            }

            id = R.id.weeklyCheckbox;
            AppCompatCheckBox weeklyCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (weeklyCheckbox == null) {
                break missingId;
            }

            id = R.id.weeklyConfirmationCnt;
            LinearLayout weeklyConfirmationCnt = ViewBindings.findChildViewById(rootView, id);
            if (weeklyConfirmationCnt == null) {
                break missingId;
            }

            id = R.id.weeklyEnforcedInfo;
            View weeklyEnforcedInfo = ViewBindings.findChildViewById(rootView, id);
            if (weeklyEnforcedInfo == null) {
                break missingId;
            }
            EnforcedLimitInfoBinding binding_weeklyEnforcedInfo = EnforcedLimitInfoBinding.bind(weeklyEnforcedInfo);

            id = R.id.weeklyLimitView;
            // Last lookup; once it passes, every argument for the constructor is known to be
            // non-null.
            LimitVIew weeklyLimitView = ViewBindings.findChildViewById(rootView, id);
            if (weeklyLimitView == null) {
                break missingId;
            }

            // The cast to ConstraintLayout comes only after all lookups succeed, so a root of
            // another type with every id present fails with ClassCastException rather than the
            // missing-view error.
            return new HolderAccountLimitItemBinding((ConstraintLayout) rootView, dailyCheckbox,
                    binding_dailyEnforcedInfo, dailyLimitConfirmationCnt, dailyLimitView, depositBtn, divider3,
                    dividerNet, expandCollapseIcon, infoView, limitSection, limitText, limitTitle, limitType,
                    limitTypeDaily, limitTypeMonthly, limitTypeWeekly, messageLayout, monthlyCheckbox,
                    monthlyConfirmationCnt, binding_monthlyEnforcedInfo, monthlyyLimitView, netDepositCnt,
                    netDepositInfo, netDepositTItle, passwordInputLayout, pswSection, systemLimitInfo,
                    systemLimitTitle, systemlLimitCnt, textViewMessage, weeklyCheckbox, weeklyConfirmationCnt,
                    binding_weeklyEnforcedInfo, weeklyLimitView);
        }
        // Gives the full resource name, for example "norbevel.novi.sportsbook:id/depositBtn",
        // rather than the bare integer id.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if the layout lacks depositBtn, the break after that lookup leaves id equal
        // to R.id.depositBtn, and the message ends with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
