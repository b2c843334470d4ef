/*
 * Gives typed access to the fragment_casino_providers_bottom_sheet layout: its ConstraintLayout
 * root, a dismiss ImageView, a NoviRecyclerView, and two included layouts, buttons and providers,
 * each wrapped in its own binding class. The inflate overloads inflate the layout and hand the
 * root to bind. bind looks up each view by id in a fixed order and builds the binding only after
 * all four are found. A missing view ends the lookup and raises a NullPointerException that names
 * it.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;

/**
 * Typed references to the views of R.layout.fragment_casino_providers_bottom_sheet that carry an id.
 */
public final class FragmentCasinoProvidersBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Included layout: bind finds its root by R.id.buttons as a plain View and wraps it with
   * CasinoProvidersButtonsBinding.bind.
   */
  @NonNull
  public final CasinoProvidersButtonsBinding buttons;

  @NonNull
  public final ImageView dismiss;

  /**
   * Follows the same pattern as buttons, for the included layout whose id is providers.
   */
  @NonNull
  public final CasinoProvidersHeaderBinding providers;

  @NonNull
  public final NoviRecyclerView relatedMatchRecycler;

  private FragmentCasinoProvidersBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CasinoProvidersButtonsBinding buttons, @NonNull ImageView dismiss,
      @NonNull CasinoProvidersHeaderBinding providers,
      @NonNull NoviRecyclerView relatedMatchRecycler) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.dismiss = dismiss;
    this.providers = providers;
    this.relatedMatchRecycler = relatedMatchRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCasinoProvidersBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCasinoProvidersBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the layout root with layout params
    // taken from parent. addView below attaches it when requested, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_casino_providers_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCasinoProvidersBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order buttons, dismiss, providers, relatedMatchRecycler, and id is
    // reassigned before each one, so a break reports the first absent view. Example: with dismiss
    // missing, the message names the dismiss id and providers is never searched.
    missingId: {
      id = R.id.buttons;
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // Wrapping happens right after the null check and before the next lookup, so the included
      // binding is only built for a view that was found.
      CasinoProvidersButtonsBinding binding_buttons = CasinoProvidersButtonsBinding.bind(buttons);

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.providers;
      View providers = ViewBindings.findChildViewById(rootView, id);
      if (providers == null) {
        break missingId;
      }
      CasinoProvidersHeaderBinding binding_providers = CasinoProvidersHeaderBinding.bind(providers);

      id = R.id.relatedMatchRecycler;
      NoviRecyclerView relatedMatchRecycler = ViewBindings.findChildViewById(rootView, id);
      if (relatedMatchRecycler == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise a ClassCastException
      // is thrown instead of the missing-view error.
      return new FragmentCasinoProvidersBottomSheetBinding((ConstraintLayout) rootView,
          binding_buttons, dismiss, binding_providers, relatedMatchRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
