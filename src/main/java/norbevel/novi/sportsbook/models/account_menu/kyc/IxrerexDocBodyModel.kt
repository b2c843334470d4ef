/*
 * Carries the data for one KYC document body: a mutable list of any items, an optional integer
 * title, two card flags, and the document with its status.
 */
package norbevel.novi.sportsbook.models.account_menu.kyc

import norbevel.novi.sportsbook.data_factories.user_acount.KycDataFactory
import novi.norbevel.library.account.models.DocumentStatus

data class IxrerexDocBodyModel(
    val listOfDocs: MutableList<Any> = mutableListOf<Any>(),
    val title: Int? = null,
    val shouldShowCardDraw: Boolean = false,
    val shouldBeClickableCard: Boolean = false,

    val document: KycDataFactory.KycDoc? = null,
    val status : DocumentStatus? = null
)
