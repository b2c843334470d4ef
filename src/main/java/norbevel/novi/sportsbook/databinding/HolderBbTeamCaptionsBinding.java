/*
 * Binds the required views of the holder_bb_team_captions layout to final fields, following the
 * same inflate-then-bind path: inflate creates the root and bind resolves each id under it in
 * order. Unlike the other fields, itemViewContainer is not found by a lookup; it is the root
 * itself, cast rather than searched for. bind throws at the first absent id, so a returned binding
 * has no null field.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

import com.google.android.material.card.MaterialCardView;

public final class HolderBbTeamCaptionsBinding implements ViewBinding {
    /**
     * Same object as itemViewContainer; both are the root cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView betSlipProfit;

    @NonNull
    public final TextView betSlipProfitLabel;

    @NonNull
    public final TextView gameName;

    /**
     * Not looked up by id: bind sets it to the root view, so it holds the same reference that
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout itemViewContainer;

    @NonNull
    public final LinearLayout layoutOddChange;

    @NonNull
    public final LinearLayout layoutReturns;

    @NonNull
    public final TextView messageOddChange;

    @NonNull
    public final FrameLayout nonCombinedLayout;

    @NonNull
    public final View nonCombinedView;

    /**
     * A MaterialCardView found under the root, not the root itself; the root is a
     * ConstraintLayout.
     */
    @NonNull
    public final MaterialCardView parentContainer;

    @NonNull
    public final ImageView sportIcon;

    /**
     * Private and called only from bind, after every lookup returned non-null.
     */
    private HolderBbTeamCaptionsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView betSlipProfit, @NonNull TextView betSlipProfitLabel,
            @NonNull TextView gameName, @NonNull ConstraintLayout itemViewContainer,
            @NonNull LinearLayout layoutOddChange, @NonNull LinearLayout layoutReturns,
            @NonNull TextView messageOddChange, @NonNull FrameLayout nonCombinedLayout,
            @NonNull View nonCombinedView, @NonNull MaterialCardView parentContainer,
            @NonNull ImageView sportIcon) {
        this.rootView = rootView;
        this.betSlipProfit = betSlipProfit;
        this.betSlipProfitLabel = betSlipProfitLabel;
        this.gameName = gameName;
        this.itemViewContainer = itemViewContainer;
        this.layoutOddChange = layoutOddChange;
        this.layoutReturns = layoutReturns;
        this.messageOddChange = messageOddChange;
        this.nonCombinedLayout = nonCombinedLayout;
        this.nonCombinedView = nonCombinedView;
        this.parentContainer = parentContainer;
        this.sportIcon = sportIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HolderBbTeamCaptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderBbTeamCaptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach, so it returns the new root; parent only supplies layout
        // params here.
        View root = inflater.inflate(R.layout.holder_bb_team_captions, parent, false);
        // attachToParent true requires parent to be non-null, because addView is invoked on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HolderBbTeamCaptionsBinding bind(@NonNull View rootView) {
        int id;
        // Each failed check breaks out of this labeled block; only the return inside it avoids the
        // throw below.
        missingId: {
            id = R.id.betSlipProfit;
            TextView betSlipProfit = ViewBindings.findChildViewById(rootView, id);
            if (betSlipProfit == null) {
                break missingId;
            }

            id = R.id.betSlipProfitLabel;
            TextView betSlipProfitLabel = ViewBindings.findChildViewById(rootView, id);
            if (betSlipProfitLabel == null) {
                break missingId;
            }

            id = R.id.gameName;
            TextView gameName = ViewBindings.findChildViewById(rootView, id);
            if (gameName == null) {
                break missingId;
            }

            // The root carries the container id, so it is cast instead of searched for. This cast
            // runs after the first three lookups, so a wrong root type throws ClassCastException
            // only if those three views exist.
            ConstraintLayout itemViewContainer = (ConstraintLayout) rootView;

            id = R.id.layoutOddChange;
            LinearLayout layoutOddChange = ViewBindings.findChildViewById(rootView, id);
            if (layoutOddChange == null) {
                break missingId;
            }

            id = R.id.layoutReturns;
            LinearLayout layoutReturns = ViewBindings.findChildViewById(rootView, id);
            if (layoutReturns == null) {
                break missingId;
            }

            id = R.id.messageOddChange;
            TextView messageOddChange = ViewBindings.findChildViewById(rootView, id);
            if (messageOddChange == null) {
                break missingId;
            }

            id = R.id.nonCombinedLayout;
            FrameLayout nonCombinedLayout = ViewBindings.findChildViewById(rootView, id);
            if (nonCombinedLayout == null) {
                break missingId;
            }

            id = R.id.nonCombinedView;
            View nonCombinedView = ViewBindings.findChildViewById(rootView, id);
            if (nonCombinedView == null) {
                break missingId;
            }

            id = R.id.parentContainer;
            // The lookup by id reaches descendants of the root, so the card can sit at any depth
            // inside it.
            MaterialCardView parentContainer = ViewBindings.findChildViewById(rootView, id);
            if (parentContainer == null) {
                break missingId;
            }

            id = R.id.sportIcon;
            ImageView sportIcon = ViewBindings.findChildViewById(rootView, id);
            if (sportIcon == null) {
                break missingId;
            }

            // The root is cast a second time here for the private rootView field; both casts yield
            // the same object.
            return new HolderBbTeamCaptionsBinding((ConstraintLayout) rootView, betSlipProfit,
                    betSlipProfitLabel, gameName, itemViewContainer, layoutOddChange, layoutReturns,
                    messageOddChange, nonCombinedLayout, nonCombinedView, parentContainer, sportIcon);
        }
        // id still holds the value set just before the failed lookup, for example
        // R.id.layoutReturns when only that view is absent, and getResourceName turns it into a
        // readable package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
