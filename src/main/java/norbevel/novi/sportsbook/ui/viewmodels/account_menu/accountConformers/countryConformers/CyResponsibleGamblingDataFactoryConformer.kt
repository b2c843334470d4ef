/*
 * Builds the Cyprus responsible gambling sections by handing each request to the shared builders
 * of BaseDetailsAccountsDataFactory. Cyprus decides only two things: the user's VIP status, and
 * which part of the account details each builder gets. The VIP flag is computed once, from the
 * session held when the object is created, and is reused for account management. Its four methods
 * carry the same names and parameters as the matching section builders of
 * DetailsAccountDataFactoryConformer. The availability and single wager builders take the limits
 * wrapper directly, while account management and limits take the whole account details and pick
 * out a part.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers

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
import norbevel.novi.sportsbook.models.account_menu.AccountManagementModel
import norbevel.novi.sportsbook.models.account_menu.AvailabilityPeriodModel
import norbevel.novi.sportsbook.models.account_menu.ResponsibleGabling
import norbevel.novi.sportsbook.models.account_menu.SingleWagerModel
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.BaseDetailsAccountsDataFactory
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.LimitsWrapperModel

/**
 * The responsible gambling page of Cyprus: account management and limits like the other
 * countries, plus the available hours and the single wager limit, which Cyprus requires.
 */
class CyResponsibleGamblingDataFactoryConformer : BaseDetailsAccountsDataFactory() {

    // Any VIP type other than "none" (including a missing one) counts as VIP
    private val isVipUser: Boolean =
        NoviAccountStorage.shared.userSession?.vipType?.sysname?.lowercase() != "none"

    /**
     * Only the account management options of the details reach the base builder, so null details
     * pass null options. isVipUser reflects the session at construction: for example, a vipType
     * sysname of "NONE" lowercases to "none" and gives false.
     */
    fun createAccountManageModelConformer(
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
     * Passes only the limits wrapper of the details to the base builder, with every other map
     * unchanged. Null details give a null wrapper, and the base builder's nullable answer is
     * returned as it is.
     */
    fun createLimitsAccountModelConformer(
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
     * The hour pickers' temporary values are kept by the page itself, so only the chosen answer
     * per day reaches the section.
     */
    fun createAvailabilityLimitsModelConformer(
        limitsWrapperModel: LimitsWrapperModel?,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>,
        expandedViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        availableHoursSelectedButton: EnumMap<DaysSysname, RadioButtonSysname>,
        tempHoursValue: EnumMap<DaysSysname, HashMap<CalendarIntention, String>>,
        tempMinutesValue: EnumMap<DaysSysname, HashMap<CalendarIntention, String>>,
        availableHoursAndAccountDateSelected: EnumMap<DaysSysname, MutableList<SelectedTimeUserOption>?>
    ): AvailabilityPeriodModel? =
        createAvailabilityLimitsModel(
            limitsWrapperModel,
            limitsPassword,
            expandedViews,
            responseStatusMessage,
            availableHoursSelectedButton
        )

    /**
     * Hands the call straight to the base single wager builder in the same argument order, so the
     * wager map, expand state, messages and passwords all reach it unchanged. A null result is
     * returned as it is.
     */
    fun createSingleWagerModelConformer(
        limitsWrapperModel: LimitsWrapperModel?,
        singleWagerMap: EnumMap<HashmapSysnames, SingleWagerLimit>,
        expandedViews: EnumMap<ExpandCollapseViewSysname, Boolean>,
        responseStatusMessage: EnumMap<HashmapSysnames, ResponseCallMessages>,
        limitsPassword: EnumMap<HashmapSysnames, LimitsPassWordMap>
    ): SingleWagerModel? =
        createSingleWagerModel(limitsWrapperModel, singleWagerMap, expandedViews, responseStatusMessage, limitsPassword)
}
