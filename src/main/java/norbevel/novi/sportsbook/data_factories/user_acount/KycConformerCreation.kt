package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.utils.delegates.kyc.KycConformer
import norbevel.novi.sportsbook.utils.delegates.kyc.KycConformerDefaultImplementation
import norbevel.novi.sportsbook.utils.delegates.kyc.KycConformerGrImplementation
import norbevel.novi.sportsbook.utils.greekLocale
import novi.bluebrown.library.account.NoviAccountStorage

/**
 * The KYC form builder of the player's market: the Greek one for the Greek locale, the default one
 * otherwise. Read once, when the KYC data factory first needs it.
 */
internal fun createConformer(): KycConformer =
    if (NoviAccountStorage.shared.currentLocale == greekLocale) KycConformerGrImplementation()
    else KycConformerDefaultImplementation()
