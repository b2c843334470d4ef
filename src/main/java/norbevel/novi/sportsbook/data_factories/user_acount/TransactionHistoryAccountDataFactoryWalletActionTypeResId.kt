package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.R

/**
 * The caption of a wallet action code of the transaction history. An unknown code has no caption
 * and shows an empty text.
 */
fun TransactionHistoryAccountDataFactoryWalletActionTypeResId(walletActionType: String): Int =
    when (walletActionType) {
        "DEPOSIT" -> R.string.DEPOSIT
        "VOIDWITHDRAW" -> R.string.VOIDWITHDRAW
        "VOIDED" -> R.string.VOIDED
        "CASINOTAXATIONROLLBACK" -> R.string.CASINOTAXATIONROLLBACK
        "TRANSFERIN" -> R.string.TRANSFERIN
        "CASINOTAXATIONBONUSROLLBACK" -> R.string.CASINOTAXATIONBONUSROLLBACK
        "VOIDDEPOSIT" -> R.string.VOIDDEPOSIT
        "VOIDFIRSTDEPOSITBONUS" -> R.string.VOIDFIRSTDEPOSITBONUS
        "THIRDDEPOSITBONUS" -> R.string.THIRDDEPOSITBONUS
        "CASINOTAXATIONBONUS" -> R.string.CASINOTAXATIONBONUS
        "CASINOTAXATION" -> R.string.CASINOTAXATION
        "WITHDRAW" -> R.string.WITHDRAW
        "BONUS" -> R.string.BONUS
        "SECONDDEPOSITBONUS" -> R.string.SECONDDEPOSITBONUS
        "BALANCETRANSFER" -> R.string.BALANCETRANSFER
        "TRANSFEROUT" -> R.string.TRANSFEROUT
        "FUNDSADJUST" -> R.string.FUNDSADJUST
        "FIRSTDEPOSITBONUS" -> R.string.FIRSTDEPOSITBONUS
        "VOIDCASINOBONUS" -> R.string.VOIDCASINOBONUS
        "CASINOBONUS" -> R.string.CASINOBONUS
        "FEESREFUNDBONUS" -> R.string.FEESREFUNDBONUS
        "VOIDBONUS" -> R.string.VOIDBONUS
        else -> R.string.empty
    }
