/*
 * Binds fifteen descendants of the holder_special_top_game layout under a ConstraintLayout root:
 * three layout containers, five ImageViews, five TextViews and two custom views. Either inflate
 * overload produces a root and passes it to bind. bind resolves the fifteen ids one after another
 * and constructs the object only when every one of them is found. The fields are final and set
 * once, so a binding keeps pointing at the views of the root it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.NoviRecyclerView;
import norbevel.novi.sportsbook.ui.views.RibbonView;

/**
 * Typed references to the views of R.layout.holder_special_top_game that carry an id.
 */
public final class HolderSpecialTopGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clLive;

  @NonNull
  public final ConstraintLayout extraElements;

  @NonNull
  public final ImageView flagAway;

  @NonNull
  public final ImageView flagHome;

  @NonNull
  public final RibbonView gameRibbon;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView imgGameStream;

  @NonNull
  public final ImageView liveImg;

  @NonNull
  public final NoviRecyclerView oddsRecycler;

  @NonNull
  public final TextView textViewGoLive;

  @NonNull
  public final TextView titleHeader;

  @NonNull
  public final TextView txtGameAway;

  @NonNull
  public final TextView txtGameHome;

  @NonNull
  public final TextView txtGameStatus;

  /**
   * There are sixteen parameters, including five ImageViews and five TextViews. Their order must
   * match the call in bind, because swapping two neighbours of the same type compiles and silently
   * binds the wrong views.
   */
  private HolderSpecialTopGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clLive, @NonNull ConstraintLayout extraElements,
      @NonNull ImageView flagAway, @NonNull ImageView flagHome, @NonNull RibbonView gameRibbon,
      @NonNull ImageView headerImage, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView imgGameStream, @NonNull ImageView liveImg,
      @NonNull NoviRecyclerView oddsRecycler, @NonNull TextView textViewGoLive,
      @NonNull TextView titleHeader, @NonNull TextView txtGameAway, @NonNull TextView txtGameHome,
      @NonNull TextView txtGameStatus) {
    this.rootView = rootView;
    this.clLive = clLive;
    this.extraElements = extraElements;
    this.flagAway = flagAway;
    this.flagHome = flagHome;
    this.gameRibbon = gameRibbon;
    this.headerImage = headerImage;
    this.headerLayout = headerLayout;
    this.imgGameStream = imgGameStream;
    this.liveImg = liveImg;
    this.oddsRecycler = oddsRecycler;
    this.textViewGoLive = textViewGoLive;
    this.titleHeader = titleHeader;
    this.txtGameAway = txtGameAway;
    this.txtGameHome = txtGameHome;
    this.txtGameStatus = txtGameStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root typed as ConstraintLayout, so callers can use constraint-specific APIs
    // without a cast.
    return rootView;
  }

  @NonNull
  public static HolderSpecialTopGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderSpecialTopGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached, and the parent only supplies layout params. A true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.holder_special_top_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderSpecialTopGameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each failure leaves id on the view just tried. Example: if
    // img_game_stream is missing, the first seven lookups succeed, and the message names
    // img_game_stream rather than the field name imgGameStream.
    missingId: {
      id = R.id.clLive;
      // The generic lookup's result is cast to the declared type when it is assigned. A view of an
      // unrelated class under this id therefore throws ClassCastException here instead of reaching
      // the null check.
      LinearLayout clLive = ViewBindings.findChildViewById(rootView, id);
      if (clLive == null) {
        break missingId;
      }

      id = R.id.extraElements;
      ConstraintLayout extraElements = ViewBindings.findChildViewById(rootView, id);
      if (extraElements == null) {
        break missingId;
      }

      id = R.id.flagAway;
      ImageView flagAway = ViewBindings.findChildViewById(rootView, id);
      if (flagAway == null) {
        break missingId;
      }

      id = R.id.flagHome;
      ImageView flagHome = ViewBindings.findChildViewById(rootView, id);
      if (flagHome == null) {
        break missingId;
      }

      id = R.id.gameRibbon;
      RibbonView gameRibbon = ViewBindings.findChildViewById(rootView, id);
      if (gameRibbon == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.img_game_stream;
      ImageView imgGameStream = ViewBindings.findChildViewById(rootView, id);
      if (imgGameStream == null) {
        break missingId;
      }

      id = R.id.liveImg;
      ImageView liveImg = ViewBindings.findChildViewById(rootView, id);
      if (liveImg == null) {
        break missingId;
      }

      id = R.id.oddsRecycler;
      // The list view is only located here. Adapters and layout managers are left to callers.
      NoviRecyclerView oddsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (oddsRecycler == null) {
        break missingId;
      }

      id = R.id.textViewGoLive;
      TextView textViewGoLive = ViewBindings.findChildViewById(rootView, id);
      if (textViewGoLive == null) {
        break missingId;
      }

      id = R.id.titleHeader;
      TextView titleHeader = ViewBindings.findChildViewById(rootView, id);
      if (titleHeader == null) {
        break missingId;
      }

      // The three txt_game_ ids become the fields txtGameAway, txtGameHome and txtGameStatus.
      // Search the layout by the underscore form.
      id = R.id.txt_game_away;
      TextView txtGameAway = ViewBindings.findChildViewById(rootView, id);
      if (txtGameAway == null) {
        break missingId;
      }

      id = R.id.txt_game_home;
      TextView txtGameHome = ViewBindings.findChildViewById(rootView, id);
      if (txtGameHome == null) {
        break missingId;
      }

      id = R.id.txt_game_status;
      TextView txtGameStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtGameStatus == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups pass, so a wrong root type shows up as
      // ClassCastException, not as a missing-view error.
      return new HolderSpecialTopGameBinding((ConstraintLayout) rootView, clLive, extraElements,
          flagAway, flagHome, gameRibbon, headerImage, headerLayout, imgGameStream, liveImg,
          oddsRecycler, textViewGoLive, titleHeader, txtGameAway, txtGameHome, txtGameStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Each of the fifteen null checks ends here with the name of the first id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
