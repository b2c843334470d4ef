/*
 * Resolves eleven views of the activity_settings layout under a ConstraintLayout root: two switch
 * rows, three info rows, five item rows and a FrameLayout. Each inflate overload creates the tree
 * and passes it to bind. bind checks the ids one at a time in the order written and builds the
 * binding only when all eleven are found. The first missing id ends bind with a
 * NullPointerException naming it, so no partly filled object is returned.
 */
package norbevel.novi.sportsbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import norbevel.novi.sportsbook.R;
import norbevel.novi.sportsbook.ui.views.SettingsInfoItemView;
import norbevel.novi.sportsbook.ui.views.SettingsItemView;
import norbevel.novi.sportsbook.ui.views.SettingsSwitchItemView;

/**
 * Typed references to the views of R.layout.activity_settings that carry an id.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All fields are final and set once in the constructor, so they keep pointing at the same views
   * for the binding's lifetime.
   */
  @NonNull
  public final SettingsSwitchItemView casinoNotificationSwitch;

  @NonNull
  public final SettingsInfoItemView optimoveUserId;

  @NonNull
  public final SettingsSwitchItemView sbNotificationSwitch;

  @NonNull
  public final SettingsInfoItemView settingsFcmToken;

  @NonNull
  public final SettingsItemView settingsItemAbout;

  @NonNull
  public final SettingsItemView settingsItemDownload;

  @NonNull
  public final SettingsItemView settingsItemLanguage;

  @NonNull
  public final SettingsItemView settingsItemLogger;

  @NonNull
  public final SettingsItemView settingsItemOdds;

  @NonNull
  public final SettingsInfoItemView settingsItemServeIp;

  @NonNull
  public final FrameLayout settingsLoadingCnt;

  /**
   * Private: bind is the only place that creates instances, and only after every lookup has
   * returned non-null.
   */
  private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingsSwitchItemView casinoNotificationSwitch,
      @NonNull SettingsInfoItemView optimoveUserId,
      @NonNull SettingsSwitchItemView sbNotificationSwitch,
      @NonNull SettingsInfoItemView settingsFcmToken, @NonNull SettingsItemView settingsItemAbout,
      @NonNull SettingsItemView settingsItemDownload,
      @NonNull SettingsItemView settingsItemLanguage, @NonNull SettingsItemView settingsItemLogger,
      @NonNull SettingsItemView settingsItemOdds, @NonNull SettingsInfoItemView settingsItemServeIp,
      @NonNull FrameLayout settingsLoadingCnt) {
    this.rootView = rootView;
    this.casinoNotificationSwitch = casinoNotificationSwitch;
    this.optimoveUserId = optimoveUserId;
    this.sbNotificationSwitch = sbNotificationSwitch;
    this.settingsFcmToken = settingsFcmToken;
    this.settingsItemAbout = settingsItemAbout;
    this.settingsItemDownload = settingsItemDownload;
    this.settingsItemLanguage = settingsItemLanguage;
    this.settingsItemLogger = settingsItemLogger;
    this.settingsItemOdds = settingsItemOdds;
    this.settingsItemServeIp = settingsItemServeIp;
    this.settingsLoadingCnt = settingsLoadingCnt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, so bind gets this layout's root even when attaching.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When this is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so the error path knows which id failed.
    int id;
    missingId: {
      id = R.id.casinoNotificationSwitch;
      // Order matters only for the error text. With casinoNotificationSwitch and
      // settingsLoadingCnt both absent, the message names casinoNotificationSwitch, the first one
      // checked.
      SettingsSwitchItemView casinoNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (casinoNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.optimoveUserId;
      // Each lookup must find exactly the declared class or a subclass; any other class with this
      // id raises ClassCastException, not the missing-id message.
      SettingsInfoItemView optimoveUserId = ViewBindings.findChildViewById(rootView, id);
      if (optimoveUserId == null) {
        break missingId;
      }

      id = R.id.sbNotificationSwitch;
      SettingsSwitchItemView sbNotificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sbNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.settingsFcmToken;
      SettingsInfoItemView settingsFcmToken = ViewBindings.findChildViewById(rootView, id);
      if (settingsFcmToken == null) {
        break missingId;
      }

      // Ids switch here to snake_case names such as settings_item_about while the fields stay
      // camelCase, so search for the id form when editing the XML.
      id = R.id.settings_item_about;
      SettingsItemView settingsItemAbout = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemAbout == null) {
        break missingId;
      }

      id = R.id.settings_item_download;
      SettingsItemView settingsItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemDownload == null) {
        break missingId;
      }

      id = R.id.settings_item_language;
      SettingsItemView settingsItemLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemLanguage == null) {
        break missingId;
      }

      // settingsItemLogger keeps a camelCase id, unlike its neighbours settings_item_download and
      // settings_item_odds.
      id = R.id.settingsItemLogger;
      SettingsItemView settingsItemLogger = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemLogger == null) {
        break missingId;
      }

      id = R.id.settings_item_odds;
      SettingsItemView settingsItemOdds = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemOdds == null) {
        break missingId;
      }

      id = R.id.settingsItemServeIp;
      SettingsInfoItemView settingsItemServeIp = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemServeIp == null) {
        break missingId;
      }

      // Last lookup; once it passes, every constructor argument is known to be non-null.
      id = R.id.settingsLoadingCnt;
      FrameLayout settingsLoadingCnt = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoadingCnt == null) {
        break missingId;
      }

      // The root cast runs only after all lookups, so a wrong root type surfaces as
      // ClassCastException, not as a missing-id message.
      return new ActivitySettingsBinding((ConstraintLayout) rootView, casinoNotificationSwitch,
          optimoveUserId, sbNotificationSwitch, settingsFcmToken, settingsItemAbout,
          settingsItemDownload, settingsItemLanguage, settingsItemLogger, settingsItemOdds,
          settingsItemServeIp, settingsLoadingCnt);
    }
    // getResourceName turns the stored int back into its package:type/entry name for the message,
    // for example one ending in id/settings_item_odds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
