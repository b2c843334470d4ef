/*
 * Builds the account-menu screen models for one country variant by implementing the conformer
 * interface on top of the shared base factory. Each override takes the raw account data, the
 * caller's cached inputs and the expand/collapse flags. It pulls the relevant sub-model out of
 * AccountDetailsModel with null-safe access and passes everything to the matching base-class
 * builder unchanged. The only state the class holds itself is the VIP flag, read from the shared
 * account storage when an instance is created. Two sections, availability periods and single-wager
 * limits, produce no model here.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers

import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.AccountManagementFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ExpandCollapseViewSysname
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitValidationFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitsPassWordMap
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ResponseCallMessages
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory.DaysSysname
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory.RadioButtonSysname
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory.SelectedTimeUserOption
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory.SingleWagerLimit
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.models.account_menu.AccountListPaginationModel
import norbevel.novi.sportsbook.models.account_menu.AccountManagementModel
import norbevel.novi.sportsbook.models.account_menu.AvailabilityPeriodModel
import norbevel.novi.sportsbook.models.account_menu.CasinoSettingsModel
import norbevel.novi.sportsbook.models.account_menu.CommunicationSettingsModel
import norbevel.novi.sportsbook.models.account_menu.ExpandCollapseViewWithListOfCheckBoxes
import norbevel.novi.sportsbook.models.account_menu.PersonalDetailsModel
import norbevel.novi.sportsbook.models.account_menu.PlayerAccountModel
import norbevel.novi.sportsbook.models.account_menu.ResponsibleGabling
import norbevel.novi.sportsbook.models.account_menu.SingleWagerModel
import norbevel.novi.sportsbook.models.account_menu.WithdrawSettingsModel
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.BaseDetailsAccountsDataFactory
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.DetailsAccountDataFactoryConformer

import java.util.EnumMap
import java.util.HashMap

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.GdprSettingsWrapperModel
import novi.bluebrown.library.account.models.LimitsWrapperModel
import novi.norbevel.library.account.models.SearchComplaintsResults
import novi.bluebrown.library.account.models.limits.Options

/**
 * The VIP flag is a property initializer, so it is evaluated once at construction. If the
 * session's VIP type changes later, the change is not seen until a new instance is made. The maps
 * each method receives are passed on to the base builders without being copied here.
 */
class GrDetailsAccountDataFactoryConformer :
    BaseDetailsAccountsDataFactory(),
    DetailsAccountDataFactoryConformer {

    // Any VIP type other than "none" (including a missing one) counts as VIP
    private val isVipUser: Boolean = NoviAccountStorage.shared?.userSession?.vipType?.sysname?.lowercase() != "none"

    /**
     * Passes the whole AccountDetailsModel through, while most other overrides unwrap a sub-model
     * first.
     */
    override fun createAccountModelConformer(
        data: AccountDetailsModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): PlayerAccountModel =
        createAccountModel(data, userInputs, expandViews)

    /**
     * Personal details need only the raw data; no cached inputs or expansion state are involved.
     */
    override fun createPersonalInfoModelConformer(data: AccountDetailsModel?): PersonalDetailsModel =
        createPersonalInfoModel(data)

    /**
     * Only accountManagementOptions is forwarded, so a null data arrives at the builder as a null
     * argument. The fourth argument is fixed at false, and the VIP flag is the value captured at
     * construction.
     */
    override fun createAccountManageModelConformer(
        data: AccountDetailsModel?,
        cashedChangedUserAccountManagement: EnumMap<HashmapSysnames, AccountManagementFields>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): AccountManagementModel? =
        createAccountManageModel(
            data?.accountManagementOptions,
            cashedChangedUserAccountManagement,
            expandViews,
            false,
            isVipUser = isVipUser
        )

    /**
     * Forwards limitsWrapperModel, or null when data is null, together with the password,
     * response-message, expansion and cached-limit maps, in the same order as this method's own
     * parameters.
     */
    override fun createLimitsAccountModelConformer(
        data: AccountDetailsModel?,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        cashedChangedUserLimits: EnumMap<HashmapSysnames, LimitValidationFields>
    ): ResponsibleGabling? =
        createLimitsAccountModel(
            data?.limitsWrapperModel,
            limitsPassword,
            responseStatusMessage,
            expandViews,
            cashedChangedUserLimits
        )

    /**
     * Casino settings do not depend on AccountDetailsModel. Both reality-check interval strings
     * and the reminder and timer option lists come straight from the caller.
     */
    override fun createCasinoAccountModelConformer(
        mtRealityCheckInterval: String?,
        realityCheckInterval: String?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        casinoSettingsListReminder: List<Options>,
        casinoSettingsListTimer: List<Options>
    ): CasinoSettingsModel =
        createCasinoAccountModel(
            mtRealityCheckInterval,
            realityCheckInterval,
            userInputs,
            expandViews,
            casinoSettingsListReminder,
            casinoSettingsListTimer
        )

    /**
     * Three values come from data: the contact settings, the language options and the current
     * language. The language options sit deep inside the change-language input and become null if
     * any link in that chain is null. The current language falls back to an empty string when data
     * or its language is null.
     */
    override fun createCommunicationModelConformer(
        data: AccountDetailsModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): CommunicationSettingsModel =
        createCommunicationModel(
            data?.contactSettingsWrapperModel,
            data?.changeLanguageModel?.userInput?.fields?.language?.options,
            data?.language ?: "",
            userInputs,
            expandViews
        )

    /**
     * Takes the GDPR wrapper directly rather than AccountDetailsModel, so the caller must extract
     * it beforehand.
     */
    override fun createAdditionalPrivacySettingsModelConformer(
        data: GdprSettingsWrapperModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): ExpandCollapseViewWithListOfCheckBoxes =
        createAdditionalPrivacySettingsModel(data, userInputs, expandViews)

    /**
     * Reaches two levels into the withdraw settings. If data, its wrapper or the inner change
     * model is null, the builder receives null.
     */
    override fun createWithdrawSettingsModelConformer(
        data: AccountDetailsModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): WithdrawSettingsModel =
        createWithdrawSettingsModel(
            data?.withdrawSettingsWrapperModel?.changeWithdrawSettingsModel,
            userInputs,
            expandViews
        )

    /**
     * Complaint list pagination is built from the search results alone, with no expansion or input
     * state.
     */
    override fun createComplaintsModelConformer(searchComplaintsResults: SearchComplaintsResults?): AccountListPaginationModel =
        createComplaintsModel(searchComplaintsResults)

    /**
     * Exposes the base class's stored index value, so the result is null whenever the base returns
     * null.
     */
    override fun returnCurrentIndex(): Int? =
        returnCurrentIndexValue()

    /**
     * Always returns null whatever it is given. Callers receive no availability-period model from
     * this conformer, and none of the day, hour or minute maps are read.
     */
    override fun createAvailabilityLimitsModelConformer(
        limitsWrapperModel: LimitsWrapperModel?,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>,
        expandedViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        availableHoursSelectedButton: EnumMap<DaysSysname, RadioButtonSysname>,
        tempHoursValue: EnumMap<DaysSysname, HashMap<CalendarIntention, String>>,
        tempMinutesValue: EnumMap<DaysSysname, HashMap<CalendarIntention, String>>,
        availableHoursAndAccountDateSelected: EnumMap<DaysSysname, MutableList<SelectedTimeUserOption>?>
    ): AvailabilityPeriodModel? = null

    /**
     * Likewise always returns null and ignores the wager map and every other argument, so no
     * single-wager model is produced here.
     */
    override fun createSingleWagerModelConformer(
        limitsWrapperModel: LimitsWrapperModel?,
        singleWagerMap: EnumMap<HashmapSysnames, SingleWagerLimit>,
        expandedViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>
    ): SingleWagerModel? = null

}
