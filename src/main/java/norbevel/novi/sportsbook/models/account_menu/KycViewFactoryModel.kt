/*
 * Immutable ViewFactoryModel bundling the KYC summary, a list of document bodies and card data;
 * each field defaults to a default-constructed instance or empty list, so it can be built without
 * arguments.
 */
package norbevel.novi.sportsbook.models.account_menu

import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.models.account_menu.kyc.CardsViewModel
import norbevel.novi.sportsbook.models.account_menu.kyc.IxrerexDocBodyModel
import norbevel.novi.sportsbook.models.account_menu.kyc.KycSummaryModel

data class KycViewFactoryModel(
        val kycSummaryModel: KycSummaryModel = KycSummaryModel(),
        val ixrerexView : List<IxrerexDocBodyModel> = listOf(),
        val cardsViewModel: CardsViewModel= CardsViewModel()
) : ViewFactoryModel
