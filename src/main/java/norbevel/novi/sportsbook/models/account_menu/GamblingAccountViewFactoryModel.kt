/*
 * Mutable ViewFactoryModel holding the gambling account sections; every field starts null and can
 * be replaced later.
 */
package norbevel.novi.sportsbook.models.account_menu

import norbevel.novi.compose_arch_module.ViewFactoryModel

class GamblingAccountViewFactoryModel(
        var accountManagementModel: AccountManagementModel? = null,
        var limits: ResponsibleGabling? = null,
        var availabilityPeriod: AvailabilityPeriodModel? = null,
        var singleWager: SingleWagerModel? = null
) : ViewFactoryModel
