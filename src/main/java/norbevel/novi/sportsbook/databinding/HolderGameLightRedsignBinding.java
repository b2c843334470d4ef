/*
 * Wraps the holder_game_light_redsign layout, whose only id-bearing view is an included layout, so
 * its binding holds just the root and that nested binding. inflate builds the tree and hands it to
 * bind, which resolves the single id or throws.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;

/**
 * Typed references to the views of R.layout.holder_game_light_redsign that carry an id.
 */
public final class HolderGameLightRedsignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included layout; its views are reached through this field rather than
   * directly.
   */
  @NonNull
  public final ViewGameLightRedesignBinding gameLightRedesign;

  private HolderGameLightRedsignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewGameLightRedesignBinding gameLightRedesign) {
    this.rootView = rootView;
    this.gameLightRedesign = gameLightRedesign;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderGameLightRedsignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderGameLightRedsignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.holder_game_light_redsign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderGameLightRedsignBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gameLightRedesign;
      View gameLightRedesign = ViewBindings.findChildViewById(rootView, id);
      if (gameLightRedesign == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own ids and throws for any missing one before
      // this binding is created.
      ViewGameLightRedesignBinding binding_gameLightRedesign = ViewGameLightRedesignBinding.bind(gameLightRedesign);

      return new HolderGameLightRedsignBinding((ConstraintLayout) rootView,
          binding_gameLightRedesign);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
