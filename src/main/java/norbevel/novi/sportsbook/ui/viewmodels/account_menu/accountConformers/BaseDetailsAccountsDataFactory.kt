/*
 * Builds the models of the account pages from the server's account data and the user's unsaved
 * edits, which the caller keeps in maps passed in on each call. The responsible gambling builders
 * all go through section. It takes the expanded state from expandViews and the server's reply from
 * ResponseCallMessages, while each builder applies its own rule for when Save is enabled. The
 * privacy, casino, communication and withdrawal builders create their rows directly from server
 * values. createComplaintsModel keeps state between calls in currentIndex and complaintsLoaded, so
 * complaint pages must be fed in order, with one instance per list.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers

import androidx.annotation.StringRes
import java.util.EnumMap
import java.util.HashMap
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.AccountManagementFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ButtonState
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ExpandCollapseViewSysname
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.FlowTriggered
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitValidationFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitsPassWordMap
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ResponseCallMessages
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory.DaysSysname
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory.RadioButtonSysname
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory.SingleWagerLimit
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import norbevel.novi.sportsbook.models.account_menu.AccountListPaginationModel
import norbevel.novi.sportsbook.models.account_menu.AccountManagementModel
import norbevel.novi.sportsbook.models.account_menu.AvailabilityPeriodModel
import norbevel.novi.sportsbook.models.account_menu.CasinoSettingsModel
import norbevel.novi.sportsbook.models.account_menu.CommunicationSettingsModel
import norbevel.novi.sportsbook.models.account_menu.ComposeCheckBoxModel
import norbevel.novi.sportsbook.models.account_menu.ExpandCollapseViewWithListOfCheckBoxes
import norbevel.novi.sportsbook.models.account_menu.PersonalDetailsModel
import norbevel.novi.sportsbook.models.account_menu.PlayerAccountModel
import norbevel.novi.sportsbook.models.account_menu.ResponsibleGabling
import norbevel.novi.sportsbook.models.account_menu.SingleWagerModel
import norbevel.novi.sportsbook.models.account_menu.TimePeriodPickerModel
import norbevel.novi.sportsbook.models.account_menu.UserAccountListModel
import norbevel.novi.sportsbook.models.account_menu.WithdrawSettingsModel
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.GdprSettingsWrapperModel
import novi.bluebrown.library.account.models.LimitsWrapperModel
import novi.bluebrown.library.account.models.UserContactSettingsModel
import novi.bluebrown.library.account.models.UserWithdrawalsCancellationSettingsModel
import novi.bluebrown.library.account.models.limits.Options
import novi.norbevel.library.account.models.RegisterOptionModel
import novi.norbevel.library.account.models.SearchComplaintsResults

/**
 * The section builders the countries' account details share. Each responsible gambling section
 * is an expandable row: expanded as the user left it, with the server's answer to its last save,
 * and a Save button that works once the section has an unsaved change.
 */
open class BaseDetailsAccountsDataFactory {

    /**
     * The hours the time pickers offer, "00" to "24".
     */
    val listOfTime: List<String> = (0..24).map { "%02d".format(it) }

    /**
     * The page of the complaints list shown, once one is loaded.
     */
    protected var currentIndex: Int? = null

    /**
     * Null until createComplaintsModel has received a non-null search. After that it is the number
     * of such searches, starting at 1.
     */
    fun returnCurrentIndexValue(): Int? = currentIndex

    /**
     * A time picker row for one hour, checked against the slot rules.
     */
    fun addTimePeriodModel(
        isTimeSlotValid: (Int) -> Triple<Boolean, Boolean, Boolean>,
        valuePriorityTime: String,
        minutes: String?
    ): (String) -> TimePeriodPickerModel = AddTimePeriodModelLambda(isTimeSlotValid, minutes, valuePriorityTime)

    /**
     * The shared row builder. isExpand is true only when expandViews holds true for expandView, so
     * a missing key means collapsed. An empty reply list gives a null message rather than an empty
     * string, and e.g. ["Saved", "Limit too high"] becomes two lines joined by a newline. The
     * reply's state is passed through as serverResponse.
     */
    protected fun section(
        @StringRes title: Int,
        flow: FlowTriggered,
        expandView: ExpandCollapseViewSysname,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        response: ResponseCallMessages?,
        canSave: Boolean,
        checkBoxes: List<ComposeCheckBoxModel> = emptyList()
    ) = ExpandCollapseViewWithListOfCheckBoxes(
        title = title,
        flow = flow,
        isExpand = expandViews[expandView] == true,
        listOfCheckBoxes = checkBoxes,
        serverResponse = response?.state,
        serverResponseMessage = response?.response?.takeIf { it.isNotEmpty() }?.joinToString("\n"),
        saveButtonState = if (canSave) ButtonState.STATE_ENABLED else ButtonState.STATE_DISABLED
    )

    /**
     * Time-out, self-exclusion and account closure, each only when the account offers it. A
     * section can be saved once the user picked a value for it.
     */
    fun createAccountManageModel(
        options: AccountDetailsModel.AccountManagementOptions?,
        cashedChangedUserAccountManagement: EnumMap<HashmapSysnames, AccountManagementFields>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseMessages: Boolean,
        isVipUser: Boolean
    ): AccountManagementModel? {
        // When the account has no management options at all, the page gets no model, not an empty
        // one.
        options ?: return null
        // Save is enabled when the cached change for this key has its button enabled or a spinner
        // value chosen. A key with no cached entry stays disabled.
        fun canSave(key: HashmapSysnames) = cashedChangedUserAccountManagement[key]?.let {
            it.buttonState == ButtonState.STATE_ENABLED || it.spinnerSelectedValue != null
        } == true
        // Only a cached message produces a reply. The single responseMessages flag is passed with
        // every message, so all three sections share the same reply state.
        fun response(key: HashmapSysnames) = cashedChangedUserAccountManagement[key]?.message?.let {
            ResponseCallMessages(listOf(it), responseMessages)
        }
        // listOfNotNull drops each section whose option list is missing or empty. The model can
        // hold zero to three rows, always in the order time-out, self-exclusion, closure.
        val sections = listOfNotNull(
            options.bettingTimeout?.options?.takeIf { it.isNotEmpty() }?.let {
                section(
                    R.string.time_out_title, FlowTriggered.TimeOut, ExpandCollapseViewSysname.IsTimeOutExpand,
                    expandViews, response(HashmapSysnames.TimeOut), canSave(HashmapSysnames.TimeOut)
                )
            },
            options.selfExclusion?.options?.takeIf { it.isNotEmpty() }?.let {
                section(
                    R.string.self_exclusion_title, FlowTriggered.SelfExclusion, ExpandCollapseViewSysname.IsSelfExclusionExpand,
                    expandViews, response(HashmapSysnames.SelfExclusion), canSave(HashmapSysnames.SelfExclusion)
                )
            },
            // Closing the account is left to the account managers of VIP users.
            options.closeAccount?.durationOptions?.takeIf { it.isNotEmpty() && !isVipUser }?.let {
                section(
                    R.string.account_closure_title, FlowTriggered.AccountClosure, ExpandCollapseViewSysname.IsAccountClosureExpand,
                    expandViews, response(HashmapSysnames.AccountClosure), canSave(HashmapSysnames.AccountClosure)
                )
            }
        )
        // Options with no non-empty list still produce a model, holding an empty section list.
        return AccountManagementModel(sections)
    }

    /**
     * Deposit, loss and stake limits, each with a box per period that has a limit set. A limit
     * section can be saved once it has a valid change and its password is typed.
     */
    fun createLimitsAccountModel(
        limitsWrapperModel: LimitsWrapperModel?,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        cashedChangedUserLimits: EnumMap<HashmapSysnames, LimitValidationFields>
    ): ResponsibleGabling? {
        // Returns null when either the wrapper or its limits are missing.
        val limits = limitsWrapperModel?.limits ?: return null
        // A period box is checked when the group has that limit set at all, whatever its amount. A
        // null group gives three unchecked boxes, and the third argument is the key the box
        // reports.
        fun periods(group: LimitsWrapperModel.LimitGroup?) = listOf(
            ComposeCheckBoxModel(R.string.limit_daily, group?.dailyLimit != null, "Daily"),
            ComposeCheckBoxModel(R.string.limit_weekly, group?.weeklyLimit != null, "Weekly"),
            ComposeCheckBoxModel(R.string.limit_monthly, group?.monthlyLimit != null, "Monthly")
        )
        // The section's own key holds the password, while the period keys hold the changes.
        fun canSave(key: HashmapSysnames, vararg periods: HashmapSysnames): Boolean {
            // One flagged period is enough. For example, a changed weekly deposit limit alone
            // marks the deposit section as changed.
            val changed = periods.any { cashedChangedUserLimits[it]?.shouldHaveActivateSaveButton == true }
            // A changed section still stays disabled until its password is non-empty. For example,
            // a weekly change with an empty password leaves Save disabled.
            return changed && !limitsPassword[key]?.passwordValue.isNullOrEmpty()
        }
        // Always three sections, in the order deposit, loss and stake. The stake section reads
        // turnoverLimits.
        val sections = listOf(
            section(
                R.string.deposit_limit_responsible_title, FlowTriggered.DepositLimits, ExpandCollapseViewSysname.IsDepositLimitExpand,
                expandViews, responseStatusMessage[HashmapSysnames.DepositLimits],
                canSave(HashmapSysnames.DepositLimits, HashmapSysnames.DepositLimitsDaily, HashmapSysnames.DepositLimitsWeekly, HashmapSysnames.DepositLimitsMonthly),
                periods(limits.depositLimits)
            ),
            section(
                R.string.loss_limit_title, FlowTriggered.LossLimits, ExpandCollapseViewSysname.IsLossLimitExpand,
                expandViews, responseStatusMessage[HashmapSysnames.LossLimits],
                canSave(HashmapSysnames.LossLimits, HashmapSysnames.LossLimitsDaily, HashmapSysnames.LossLimitsWeekly, HashmapSysnames.LossLimitsMonthly),
                periods(limits.lossLimits)
            ),
            section(
                R.string.stake_limit_title, FlowTriggered.StakeLimit, ExpandCollapseViewSysname.IsStakeLimitsExpand,
                expandViews, responseStatusMessage[HashmapSysnames.StakeLimits],
                canSave(HashmapSysnames.StakeLimits, HashmapSysnames.StakeLimitsDaily, HashmapSysnames.StakeLimitsWeekly, HashmapSysnames.StakeLimitsMonthly),
                periods(limits.turnoverLimits)
            )
        )
        return ResponsibleGabling(sections)
    }

    /**
     * The hours of each day the account may be used: a box per day that has a time slot chosen.
     */
    fun createAvailabilityLimitsModel(
        limitsWrapperModel: LimitsWrapperModel?,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>,
        expandedViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        availableHoursSelectedButton: EnumMap<DaysSysname, RadioButtonSysname>
    ): AvailabilityPeriodModel? {
        // Only the wrapper's presence is checked; nothing inside it is read here.
        limitsWrapperModel ?: return null
        // One box per DaysSysname value except AccountClosureDay, in enum order. A day is checked
        // only when its chosen button is Time, and its key is the enum name.
        val days = DaysSysname.values().filter { it != DaysSysname.AccountClosureDay }.map { day ->
            ComposeCheckBoxModel(null, availableHoursSelectedButton[day] == RadioButtonSysname.Time, day.name)
        }
        // Any entry in the day map counts as a change, even one not set to Time, as long as the
        // availability password is typed.
        val canSave = availableHoursSelectedButton.isNotEmpty() &&
            !limitsPassword[HashmapSysnames.AvailablePeriod]?.passwordValue.isNullOrEmpty()
        return AvailabilityPeriodModel(
            listOf(
                section(
                    R.string.available_hours_title, FlowTriggered.AvailableHours, ExpandCollapseViewSysname.IsAvailableHoursExpand,
                    expandedViews, responseStatusMessage[HashmapSysnames.AvailablePeriod], canSave, days
                )
            )
        )
    }

    /**
     * The largest stake of a single bet: checked while the limit is on.
     */
    fun createSingleWagerModel(
        limitsWrapperModel: LimitsWrapperModel?,
        singleWagerMap: EnumMap<HashmapSysnames, SingleWagerLimit>,
        expandedViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>
    ): SingleWagerModel? {
        // As above, the wrapper only has to exist. Its limits are not read here.
        limitsWrapperModel ?: return null
        // A missing entry leaves the box unchecked and Save disabled, because defaultValue is then
        // null.
        val wager = singleWagerMap[HashmapSysnames.SingleWager]
        // Save needs all three conditions: no validation error, a value present and a typed
        // password. For example, a valid entered value with an empty password keeps Save disabled.
        val canSave = wager?.errorText == null && wager?.defaultValue != null &&
            !limitsPassword[HashmapSysnames.SingleWager]?.passwordValue.isNullOrEmpty()
        return SingleWagerModel(
            listOf(
                section(
                    R.string.single_wager_title, FlowTriggered.SingleWager, ExpandCollapseViewSysname.IsSingleWagerLimitExpand,
                    expandedViews, responseStatusMessage[HashmapSysnames.SingleWager], canSave,
                    listOf(ComposeCheckBoxModel(R.string.single_wager_title, wager?.isActivated == true, HashmapSysnames.SingleWager.name))
                )
            )
        )
    }

    /**
     * The user's privacy choices: profiling and cookies, as the user last saved them or changed
     * them since.
     */
    fun createAdditionalPrivacySettingsModel(
        data: GdprSettingsWrapperModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): ExpandCollapseViewWithListOfCheckBoxes =
        ExpandCollapseViewWithListOfCheckBoxes(
            title = R.string.privacy_settings_title,
            listOfCheckBoxes = listOf(
                ComposeCheckBoxModel(R.string.privacy_settings_profile, data?.gdprSettings?.profile == true, "profile"),
                ComposeCheckBoxModel(R.string.privacy_settings_cookies, data?.gdprSettings?.cookies == true, "cookies")
            )
        )

    /**
     * Suspending and removing the account, each checked once the user chose it.
     */
    fun createAccountModel(
        data: AccountDetailsModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): PlayerAccountModel {
        // Without account data the model is built with its own defaults and no rows.
        data ?: return PlayerAccountModel()
        // Both choices read the account closure expansion flag, so they open and close together.
        fun choice(@StringRes title: Int, key: HashmapSysnames): ExpandCollapseViewWithListOfCheckBoxes {
            // Only a Boolean true in userInputs counts as chosen. A missing key, null or any other
            // value leaves the box unchecked and its Save disabled.
            val chosen = userInputs[key] == true
            // Box and Save follow the same flag, so choosing one option also enables its Save.
            return ExpandCollapseViewWithListOfCheckBoxes(
                title = title,
                isExpand = expandViews[ExpandCollapseViewSysname.IsAccountClosureExpand] == true,
                listOfCheckBoxes = listOf(ComposeCheckBoxModel(title, chosen, key.name)),
                saveButtonState = if (chosen) ButtonState.STATE_ENABLED else ButtonState.STATE_DISABLED
            )
        }
        // Suspension comes first and removal second.
        return PlayerAccountModel(
            listOf(
                choice(R.string.account_suspend_title, HashmapSysnames.SuspendAccount),
                choice(R.string.account_remove_title, HashmapSysnames.RemoveAccount)
            )
        )
    }

    /**
     * The account's personal details in the order the page lists them; missing values stay null.
     */
    fun createPersonalInfoModel(data: AccountDetailsModel?): PersonalDetailsModel =
        PersonalDetailsModel(
            listOf(
                R.string.username_hint to data?.username,
                R.string.account_first_name to data?.firstName,
                R.string.account_last_name to data?.lastName,
                R.string.emai_plain_untranslated to data?.email,
                R.string.request_token_mobile to data?.mobile?.let { mobile -> data?.phoneCode?.let { "$it $mobile" } ?: mobile },
                R.string.account_date_of_birth to data?.dateOfBirth,
                R.string.nationality to data?.nationality,
                R.string.account_address to data?.address,
                R.string.account_city to data?.city,
                R.string.account_post_code to data?.postCode,
                R.string.currency to data?.currencySysname
            )
        )

    /**
     * The two reality checks of the casino: how often the reminder shows and, for the
     * multi-table games, the timer. The interval the server holds is the checked option.
     */
    fun createCasinoAccountModel(
        mtRealityCheckInterval: String?,
        realityCheckInterval: String?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        casinoSettingsListReminder: List<Options>,
        casinoSettingsListTimer: List<Options>
    ): CasinoSettingsModel {
        // An option is checked when the string form of its value equals the selected interval
        // exactly, and a null selection checks none.
        fun options(list: List<Options>, selected: String?) = list.map {
            // A null option value never matches and gives a null key. For example, values 15, 30
            // and 60 with an interval of "30" check only the second.
            ComposeCheckBoxModel(null, it.value != null && it.value.toString() == selected, it.value?.toString())
        }
        // The reminder row comes first and the timer row second, each built from its own option
        // list.
        return CasinoSettingsModel(
            listOf(
                ExpandCollapseViewWithListOfCheckBoxes(
                    title = R.string.casino_reality_check_title,
                    listOfCheckBoxes = options(casinoSettingsListReminder, realityCheckInterval)
                ),
                ExpandCollapseViewWithListOfCheckBoxes(
                    title = R.string.casino_reality_check_timer_title,
                    listOfCheckBoxes = options(casinoSettingsListTimer, mtRealityCheckInterval)
                )
            )
        )
    }

    /**
     * The channels the user accepts marketing on and the language of the messages, the
     * language the account has being the checked one.
     */
    fun createCommunicationModel(
        contactSettings: UserContactSettingsModel?,
        languageOptions: List<RegisterOptionModel>?,
        currentLanguage: String,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): CommunicationSettingsModel =
        CommunicationSettingsModel(
            listOf(
                ExpandCollapseViewWithListOfCheckBoxes(
                    title = R.string.account_contact_settings_title,
                    listOfCheckBoxes = listOf(
                        ComposeCheckBoxModel(R.string.emai_plain_untranslated, contactSettings?.email == true, "email"),
                        ComposeCheckBoxModel(R.string.phone_calls, contactSettings?.phone == true, "phone"),
                        ComposeCheckBoxModel(R.string.sms_untranslated, contactSettings?.sms == true, "sms")
                    )
                ),
                ExpandCollapseViewWithListOfCheckBoxes(
                    title = R.string.account_language,
                    listOfCheckBoxes = languageOptions.orEmpty().map {
                        // A language is checked when either its value or its sysname equals
                        // currentLanguage, so more than one option can be checked. The key falls
                        // back to the sysname when the value is null.
                        ComposeCheckBoxModel(null, it.value == currentLanguage || it.sysname == currentLanguage, it.value ?: it.sysname)
                    }
                )
            )
        )

    /**
     * Whether the user may still cancel a withdrawal once requested.
     */
    fun createWithdrawSettingsModel(
        data: UserWithdrawalsCancellationSettingsModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): WithdrawSettingsModel =
        WithdrawSettingsModel(
            listOf(
                ExpandCollapseViewWithListOfCheckBoxes(
                    title = R.string.account_menu_quick_withdrawal_cancellation,
                    listOfCheckBoxes = listOf(
                        ComposeCheckBoxModel(
                            R.string.account_menu_quick_withdrawal_cancellation,
                            data?.isAbleToCancelWithdraws == true,
                            "isAbleToCancelWithdraws"
                        )
                    )
                )
            )
        )

    /**
     * How many complaint tickets the pages built so far held.
     */
    private var complaintsLoaded = 0

    /**
     * A page of complaints. Each call counts as the next page; more follow while fewer tickets
     * than the search's total have been loaded.
     */
    fun createComplaintsModel(searchComplaintsResults: SearchComplaintsResults?): AccountListPaginationModel {
        // A null search still returns a model, with no items and the index unchanged.
        val tickets = searchComplaintsResults?.results.orEmpty()
        // The counters move only for a real search, even one with an empty results list.
        if (searchComplaintsResults != null) {
            // The first non-null search sets the index to 1, and each later one adds 1, whichever
            // page the search actually came from.
            currentIndex = (currentIndex ?: 0) + 1
            // Tickets are summed across calls, so passing the same page twice counts it twice.
            complaintsLoaded += tickets.size
        }
        // Each ticket becomes four rows: id, subject, status and date. The first row is rounded at
        // its top corners and the last at its bottom ones, so the four read as one card, with a
        // darker first row.
        val items = tickets.flatMap { ticket ->
            listOf(
                UserAccountListModel(
                    title = R.string.withdrawal_id, caption = ticket.id?.toString(),
                    shape = RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp), backgroundColor = R.color.backgroundColorItemList
                ),
                UserAccountListModel(
                    title = R.string.complaint_subject, caption = ticket.subject,
                    shape = RoundedCornerShape(0.dp), backgroundColor = R.color.backgroundColorItemListLight
                ),
                UserAccountListModel(
                    title = R.string.complaint_status, caption = ticket.status,
                    shape = RoundedCornerShape(0.dp), backgroundColor = R.color.backgroundColorItemListLight
                ),
                UserAccountListModel(
                    title = R.string.date_short, caption = ticket.createdAt,
                    shape = RoundedCornerShape(bottomEnd = 4.dp, bottomStart = 4.dp), backgroundColor = R.color.backgroundColorItemListLight
                )
            )
        }
        // hasMore compares the tickets counted so far with this search's total. For example, pages
        // of 10 and 10 against a total of 25 give 20 < 25, so more pages follow. A null search
        // compares against 0 and gives false.
        return AccountListPaginationModel(
            items = items,
            currentIndex = currentIndex,
            hasMore = complaintsLoaded < (searchComplaintsResults?.totalCount ?: 0)
        )
    }
}
