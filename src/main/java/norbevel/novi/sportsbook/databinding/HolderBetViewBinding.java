/*
 * Gives final-field access to the views of the holder_bet_view layout, built either by inflating
 * the layout or by binding an existing root. bind looks up each required id in a fixed order and
 * takes sportContainer straight from the root. It throws on the first id it cannot find, so every
 * field of a returned binding is set.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

public final class HolderBetViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView arrowIcon;

    /**
     * A ConstraintLayout Barrier is a helper that positions itself from the views it references
     * and draws nothing, yet it is still a required id here.
     */
    @NonNull
    public final Barrier barrierColapse;

    @NonNull
    public final TextView counterCaption;

    @NonNull
    public final TextView counterValue;

    @NonNull
    public final TextView enhancedCounterValue;

    @NonNull
    public final TextView oddLabel;

    @NonNull
    public final ImageView oddLock;

    @NonNull
    public final TextView oddPrice;

    /**
     * Holds the root itself, the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout sportContainer;

    @NonNull
    public final TextView teamName;

    /**
     * Private; bind is the only caller and passes the root twice, once as rootView and once as
     * sportContainer.
     */
    private HolderBetViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowIcon,
            @NonNull Barrier barrierColapse, @NonNull TextView counterCaption,
            @NonNull TextView counterValue, @NonNull TextView enhancedCounterValue,
            @NonNull TextView oddLabel, @NonNull ImageView oddLock, @NonNull TextView oddPrice,
            @NonNull ConstraintLayout sportContainer, @NonNull TextView teamName) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.barrierColapse = barrierColapse;
        this.counterCaption = counterCaption;
        this.counterValue = counterValue;
        this.enhancedCounterValue = enhancedCounterValue;
        this.oddLabel = oddLabel;
        this.oddLock = oddLock;
        this.oddPrice = oddPrice;
        this.sportContainer = sportContainer;
        this.teamName = teamName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HolderBetViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HolderBetViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so inflate returns the new root, not parent, which is the tree bind needs
        // to search.
        View root = inflater.inflate(R.layout.holder_bet_view, parent, false);
        // A true flag with a null parent fails here, since addView is called on parent without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HolderBetViewBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block means a view is missing; the successful path returns from
        // inside it.
        missingId: {
            id = R.id.arrowIcon;
            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            id = R.id.barrierColapse;
            Barrier barrierColapse = ViewBindings.findChildViewById(rootView, id);
            if (barrierColapse == null) {
                break missingId;
            }

            id = R.id.counterCaption;
            TextView counterCaption = ViewBindings.findChildViewById(rootView, id);
            if (counterCaption == null) {
                break missingId;
            }

            id = R.id.counterValue;
            TextView counterValue = ViewBindings.findChildViewById(rootView, id);
            if (counterValue == null) {
                break missingId;
            }

            id = R.id.enhancedCounterValue;
            TextView enhancedCounterValue = ViewBindings.findChildViewById(rootView, id);
            if (enhancedCounterValue == null) {
                break missingId;
            }

            // The resource id is odd_label while the field is oddLabel, so search the layout for
            // the underscore form when tracing this view; the same holds for odd_lock and
            // odd_price.
            id = R.id.odd_label;
            TextView oddLabel = ViewBindings.findChildViewById(rootView, id);
            if (oddLabel == null) {
                break missingId;
            }

            id = R.id.odd_lock;
            ImageView oddLock = ViewBindings.findChildViewById(rootView, id);
            if (oddLock == null) {
                break missingId;
            }

            id = R.id.odd_price;
            TextView oddPrice = ViewBindings.findChildViewById(rootView, id);
            if (oddPrice == null) {
                break missingId;
            }

            // Taken from the root instead of looked up. The cast happens before teamName is
            // checked, so a root of another type throws ClassCastException ahead of any teamName
            // error.
            ConstraintLayout sportContainer = (ConstraintLayout) rootView;

            id = R.id.teamName;
            TextView teamName = ViewBindings.findChildViewById(rootView, id);
            if (teamName == null) {
                break missingId;
            }

            return new HolderBetViewBinding((ConstraintLayout) rootView, arrowIcon, barrierColapse,
                    counterCaption, counterValue, enhancedCounterValue, oddLabel, oddLock, oddPrice,
                    sportContainer, teamName);
        }
        // For example, if teamName is the only absent view, id is R.id.teamName at the break, and
        // the message carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
