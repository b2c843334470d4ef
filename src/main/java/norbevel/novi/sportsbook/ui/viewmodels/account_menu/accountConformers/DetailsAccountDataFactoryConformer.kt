/*
 * Builds, per country, the screen model of each account-details section. The caller passes the
 * server data together with its own maps of unsaved edits and of which expandable views are open,
 * and an implementation combines them into the section's model. The edit maps are keyed by
 * HashmapSysnames and the open state by ExpandCollapseViewSysname, so the sections that take them
 * read the same caller-held state. A section whose method returns a nullable type may be absent
 * for a country. A section returning a non-null type must produce a model even when the data
 * passed is null. The complaints list also reports its current page through a separate query.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers

import java.util.EnumMap
import java.util.HashMap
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
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.GdprSettingsWrapperModel
import novi.bluebrown.library.account.models.LimitsWrapperModel
import novi.bluebrown.library.account.models.limits.Options
import novi.norbevel.library.account.models.SearchComplaintsResults

/**
 * What a country's account details screens show: each section built from the account details and
 * the user's unsaved edits. A country that does not offer a section returns null for it.
 */
interface DetailsAccountDataFactoryConformer {

    /**
     * Builds the player account section. userInputs holds the user's unsaved values of mixed types
     * under HashmapSysnames keys, and expandViews tells which collapsible views are open. The
     * result is non-null, so null data must still give a model.
     */
    fun createAccountModelConformer(
        data: AccountDetailsModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): PlayerAccountModel

    /**
     * Takes only the account details, with no edit or expand maps, so the personal info section is
     * built from the server data alone.
     */
    fun createPersonalInfoModelConformer(data: AccountDetailsModel?): PersonalDetailsModel

    /**
     * Pending account-management edits arrive already typed as AccountManagementFields for each
     * key. A null result means the country has no such section.
     */
    fun createAccountManageModelConformer(
        data: AccountDetailsModel?,
        cashedChangedUserAccountManagement: EnumMap<HashmapSysnames, AccountManagementFields>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): AccountManagementModel?

    fun createLimitsAccountModelConformer(
        data: AccountDetailsModel?,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        cashedChangedUserLimits: EnumMap<HashmapSysnames, LimitValidationFields>
    ): ResponsibleGabling?

    fun createCasinoAccountModelConformer(
        mtRealityCheckInterval: String?,
        realityCheckInterval: String?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        casinoSettingsListReminder: List<Options>,
        casinoSettingsListTimer: List<Options>
    ): CasinoSettingsModel

    /**
     * Communication settings come from the same account details as the other sections, merged with
     * the unsaved choices in userInputs. The model is never null.
     */
    fun createCommunicationModelConformer(
        data: AccountDetailsModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): CommunicationSettingsModel

    /**
     * Unlike its neighbours, this reads the GDPR settings wrapper rather than the account details,
     * so the caller must hold that answer separately. Null data still has to yield a model.
     */
    fun createAdditionalPrivacySettingsModelConformer(
        data: GdprSettingsWrapperModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): ExpandCollapseViewWithListOfCheckBoxes

    /**
     * Withdrawal settings merge the account details with the unsaved inputs and the expand state,
     * and a model is always returned.
     */
    fun createWithdrawSettingsModelConformer(
        data: AccountDetailsModel?,
        userInputs: HashMap<HashmapSysnames, Any?>,
        expandViews: EnumMap<ExpandCollapseViewSysname, Boolean>
    ): WithdrawSettingsModel

    /**
     * The complaints search answer may be null, yet a pagination model is always returned. The
     * page it shows is read afterwards through returnCurrentIndex.
     */
    fun createComplaintsModelConformer(searchComplaintsResults: SearchComplaintsResults?): AccountListPaginationModel

    /**
     * The page of the complaints list shown, if any.
     */
    fun returnCurrentIndex(): Int?

    fun createAvailabilityLimitsModelConformer(
        limitsWrapperModel: LimitsWrapperModel?,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>,
        expandedViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        availableHoursSelectedButton: EnumMap<DaysSysname, RadioButtonSysname>,
        tempHoursValue: EnumMap<DaysSysname, HashMap<CalendarIntention, String>>,
        tempMinutesValue: EnumMap<DaysSysname, HashMap<CalendarIntention, String>>,
        availableHoursAndAccountDateSelected: EnumMap<DaysSysname, MutableList<SelectedTimeUserOption>?>
    ): AvailabilityPeriodModel?

    fun createSingleWagerModelConformer(
        limitsWrapperModel: LimitsWrapperModel?,
        singleWagerMap: EnumMap<HashmapSysnames, SingleWagerLimit>,
        expandedViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>
    ): SingleWagerModel?
}
