/*
 * Settings screen holding rows for odds format, language, about, app update, server IP, two
 * push-notification switches and two diagnostic identifiers. initLayout wires each row's listener
 * and state from NoviAccountStorage and LocalStorage, then initValues fills the odds and language
 * indicator texts. The odds and language rows share onSelectionItemClick. It opens a single-choice
 * dialog, tracks the picked index in an IntRef and applies it when the user confirms. A language
 * change goes through LocaleChangeListener, which recreates the activity. The switches save the
 * user's choice and update Firebase topic subscriptions, and the identifier rows open dialogs that
 * can copy or share the value.
 */
package norbevel.novi.sportsbook.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity
import norbevel.novi.sportsbook.base.CoordinatorTypes
import norbevel.novi.sportsbook.base.SimpleToolbar
import norbevel.novi.sportsbook.base.ToolbarType
import norbevel.novi.sportsbook.base.ViewState
import norbevel.novi.sportsbook.databinding.ActivitySettingsBinding
import norbevel.novi.sportsbook.managers.ActivityRouter
import norbevel.novi.sportsbook.managers.ErrorTracker
import norbevel.novi.sportsbook.managers.FirebaseManager
import norbevel.novi.sportsbook.storage.LocalStorage
import norbevel.novi.sportsbook.ui.viewmodels.SettingsViewModel
import norbevel.novi.sportsbook.ui.views.SettingsInfoItemView
import norbevel.novi.sportsbook.ui.views.SettingsItemView
import norbevel.novi.sportsbook.utils.DialogBuilder
import norbevel.novi.sportsbook.utils.englishLocale

import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import com.velbetec.novilogger.NoviLogger
import com.optimove.android.Optimove

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.OddTypesEnum

import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsActivity : BaseActivity<SettingsViewModel>(),
    View.OnClickListener {

    private var updateItem: SettingsItemView? = null

    /**
     * Supplied through Koin's viewModel delegate, so the instance is tied to this activity's
     * lifecycle.
     */
    override val viewModel: SettingsViewModel by viewModel()

    /**
     * The binding is inflated on first access. NONE skips locking, which is sound only while every
     * access stays on one thread, such as the UI thread.
     */
    override val binding: ActivitySettingsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySettingsBinding.inflate(layoutInflater)
    }

    private var serverIpInfo: SettingsInfoItemView? =  null

    override var toolbarType: ToolbarType = SimpleToolbar()

    override fun setCoordinators(): Array<CoordinatorTypes> =
        arrayOf(CoordinatorTypes.USER)

    override fun render(viewState: ViewState) { }

    /**
     * Sets up every row once, then finishes with initValues so the indicator texts show the stored
     * settings.
     */
    override fun initLayout() {

        val aboutView = findViewById<SettingsItemView>(R.id.settings_item_about)
        binding?.settingsLoadingCnt?.visibility = View.GONE
        aboutView.setIndicatorText("3.13.00.458".dropLast(4))
        aboutView.setOnClickListener(this)
        binding.settingsItemOdds.setOnClickListener(this)
        binding.settingsItemDownload.setOnClickListener(this)
        // The download row starts disabled, and only the version-check observer in onPostResume
        // can enable it.
        binding.settingsItemDownload.isEnabled = false
        binding.settingsItemLanguage.setOnClickListener(this)

       binding.settingsItemServeIp.run {
           // Shows the stored server IP text, or an empty string when none is stored.
           setIndicatorText(NoviAccountStorage.shared.serverIPHidden ?: "")
       }

        /* switch item (notification) */
        binding.casinoNotificationSwitch.apply {
            // A null stored subscription fails the == true test, so the casino switch starts
            // unchecked.
            setSwitchChecked(LocalStorage.user.getCasinoPushSubscription() == true)
            setSwitchCallBack(casinoSwitchCallBack())
        }
        binding.sbNotificationSwitch.apply {
            setSwitchChecked(LocalStorage.user.getSportsBookPushSubscription())
            setSwitchCallBack(sbSwitchCallBack())
        }
        /* logger */
        binding.settingsItemLogger.run {
            visibility = View.GONE
            setOnClickListener { NoviLogger.shared.openLoggerMonitor() }
        }
        binding.settingsFcmToken.run {
            // The FCM token row and the Optimove row below share the hasFcmVisible flag, and both
            // stay hidden when it is null or false.
            visibility =
                if (NoviAccountStorage.shared.hasFcmVisible == true) View.VISIBLE else View.GONE
            setOnClickListener { showAlert() }
        }
        binding.optimoveUserId.run{
            visibility =
                if (NoviAccountStorage.shared.hasFcmVisible == true) View.VISIBLE else View.GONE
            setOnClickListener { showOptimoveAlert() } }

        initValues()
    }

    /**
     * Sets the indicator texts from the values currently stored. It runs again after each
     * confirmed selection, so the rows show the new choice.
     */
    private fun initValues() {

        // Language
        if (NoviAccountStorage.shared.currentLocale == englishLocale) {
            binding.settingsItemLanguage.setIndicatorText(getString(R.string.settings_lang_english))
        } else {
            binding.settingsItemLanguage.setIndicatorText(getString(R.string.settings_lang_english))
        }

        // Odds
        when (NoviAccountStorage.shared.currentOdd?.oddTypeEnum) {
            OddTypesEnum.Fractional -> binding.settingsItemOdds?.setIndicatorText(getString(R.string.settings_odds_fractional))
            OddTypesEnum.American -> binding.settingsItemOdds?.setIndicatorText(getString(R.string.settings_odds_american))
            else -> binding.settingsItemOdds?.setIndicatorText(getString(R.string.settings_odds_decimal))
        }
    }


    override fun onPostResume() {
        super.onPostResume()
        // When the observer reports that an update is needed, the download row is enabled.
        // Otherwise the row stays disabled and its description says the app is up to date.
        viewModel.observeVersionCheck(this) { needsUpdate: Boolean ->
            val updateItem = binding.settingsItemDownload
            updateItem.isEnabled = needsUpdate
            if (!needsUpdate) {
                updateItem.run { setDescription(getString(R.string.app_is_updated)) }
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the odds, language, about and download rows reach this listener. A null view
        // matches no branch, so nothing happens.
        when (v?.id) {
            R.id.settings_item_odds ->
                onSelectionItemClick(
                    R.array.odd_representation,
                    binding.settingsItemOdds?.indicator,
                    R.string.settings_odd_representation
                )
            R.id.settings_item_language ->
                onSelectionItemClick(
                    R.array.languages,
                    binding.settingsItemLanguage.indicator,
                    R.string.account_language
                )
            R.id.settings_item_about -> onAboutClick()
            R.id.settings_item_download -> ActivityRouter.gotoUpdateScreen(this)

        }
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives RESULT_OK.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Each tap in the single-choice list writes the tapped index into the shared IntRef, and the
     * positive action later reads that index.
     */
    private fun selectionListener(which: Ref.IntRef): (DialogInterface, Int) -> Unit {
        return { _: DialogInterface, int: Int ->
            which.element = int
        }
    }

    /**
     * The choice is saved to LocalStorage first. The FCM topic subscription is then changed to
     * match: checked subscribes, unchecked unsubscribes.
     */
    private fun casinoSwitchCallBack(): (Boolean) -> Unit {
        return { checked: Boolean ->
            LocalStorage.user.setCasinoPushSubscription(checked)
            if (checked) {
                FirebaseMessaging.getInstance().subscribeToTopic(FirebaseManager.casinoTopic)
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseManager.casinoTopic)
            }
        }
    }

    private fun sbSwitchCallBack(): (Boolean) -> Unit {
        return { checked: Boolean ->
            LocalStorage.user.setSportsBookPushSubscription(checked)
            if (checked) {
                FirebaseMessaging.getInstance().subscribeToTopic(FirebaseManager.sportsBookTopic)
            } else {
                FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic(FirebaseManager.sportsBookTopic)
            }
        }
    }

    /**
     * Shows the about dialog only when Google Play services report SUCCESS. Any other result, or
     * an exception, leaves the click with no effect.
     */
    private fun onAboutClick() {
        when (checkGoogleAvailability()) {
            true ->
                DialogBuilder(this)
                    .addTitle(getString(R.string.settings_about))
                    .addMessage(viewModel.aboutMessage)
                    .addPositiveAction { dialog: DialogInterface -> dialog.dismiss() }
                    .create()
                    .show()
            false -> return
        }
    }

    /**
     * Opens a single-choice dialog listing the entries of resArray, with the current indicator
     * text preselected. On confirm, the action taken depends on which array was shown.
     */
    private fun onSelectionItemClick(resArray: Int, selectedValue: String?, dialogTitle: Int?) {
        val entries = resources.getStringArray(resArray)
        // indexOfFirst gives -1 when the indicator is null or matches no entry. If it matches the
        // third entry, element is 2.
        val selectedItem = Ref.IntRef().apply {
            element = entries.indexOfFirst { item: String -> item == selectedValue }
        }
        selectedItem.run {
            // A missing match is clamped to 0, so the first entry is preselected and later
            // indexing of entries stays in range.
            if (element < 0) element = 0

            DialogBuilder(this@SettingsActivity)
                .addTitle(getString(dialogTitle ?: R.string.empty))
                .addSingleChoice(resArray, element, selectionListener(this))
                .addPositiveAction { dialog: DialogInterface ->
                    when (resArray) {
                        // Odds are set from the title of the chosen entry, turned into an odd type
                        // by getOddTypeByTitle.
                        R.array.odd_representation -> setOdds(getOddTypeByTitle(entries[element]))
                        // Language is set by the chosen index, and LocaleChangeListener handles
                        // the rest once setLocale calls it back.
                        R.array.languages -> setLocale(
                            element,
                            LocaleChangeListener(dialog, this@SettingsActivity)
                        )
                    }
                    // initValues runs at once, before any asynchronous locale callback, and
                    // redraws the indicators from storage.
                    initValues()
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    /**
     * Returns true only when Play services report ConnectionResult.SUCCESS.
     */
    private fun checkGoogleAvailability() = try {
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(applicationContext) == com.google.android.gms.common.ConnectionResult.SUCCESS
    } catch (e: Exception) {
        // Any exception from the availability check is reported to ErrorTracker and counts as
        // unavailable.
        ErrorTracker.show("SettingsActivity", exception = e)
        false
    }

    private fun showAlert() {
        // The dialog is built and shown in a coroutine on the main dispatcher. Its three buttons
        // are cancel, copy and share.
        CoroutineScope(Dispatchers.Main).async {
            val alert = AlertDialog.Builder(this@SettingsActivity).create()
            alert.setTitle(getString(R.string.fcm_dialog_title))
            // The message is the FCM token read from LocalStorage. The copy and share buttons read
            // it again when pressed.
            alert.setMessage(LocalStorage.user.getFCMToken(""))
            alert.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.cancel)
            ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            alert.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.fcm_dialog_copy)
            ) { dialog: DialogInterface, which: Int ->
                copyFcmToClipBoard()
                dialog.dismiss()
            }
            alert.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.fcm_dialog_share)
            ) { dialog: DialogInterface, which: Int   ->
                shareValue()
                dialog.dismiss()
            }
            alert.show()
        }
    }

    /**
     * Same dialog layout as showAlert, but the value shown, copied and shared is the Optimove
     * installation id.
     */
    private fun showOptimoveAlert() {
        CoroutineScope(Dispatchers.Main).async {
            val alert = AlertDialog.Builder(this@SettingsActivity).create()
            alert.setTitle("Optimove UserID")
            alert.setMessage(Optimove.getInstance().userInfo.installationId)
            alert.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.cancel)
            ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
            alert.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.fcm_dialog_copy)
            ) { dialog: DialogInterface, _: Int ->
                copyOptimoveIdToClipBoard()
                dialog.dismiss()
            }
            alert.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.fcm_dialog_share)
            ) { dialog: DialogInterface, _: Int ->
                shareOptimoveIdValue()
                dialog.dismiss()
            }
            alert.show()
        }
    }

    private fun copyFcmToClipBoard() {
        // The safe cast gives null if the service is not a ClipboardManager, and then nothing is
        // copied. The clip label is left blank.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(
            ClipData.newPlainText(
                "",
                LocalStorage.user.getFCMToken("")
            )
        )
    }

    private fun copyOptimoveIdToClipBoard() {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(
            ClipData.newPlainText(
                "",
                Optimove.getInstance().userInfo.installationId
            )
        )
    }

    private fun shareValue() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, LocalStorage.user.getFCMToken(""))
            type = "text/plain"
        }
        // The chooser wraps the ACTION_SEND plain-text intent, so the user picks the target app
        // each time.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    private fun shareOptimoveIdValue() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, Optimove.getInstance().userInfo.installationId)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }
}
