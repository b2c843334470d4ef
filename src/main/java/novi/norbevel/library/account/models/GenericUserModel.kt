/*
 * Builds a client-side user profile from a ServerUserModel. The init block copies the server
 * fields, fills defaults for several nullable flags, and derives betting, verification and
 * currency state. Wallet balances are kept private, are replaced through updateFunds, and are read
 * back as formatted strings. Those strings, like the bonus strings, replace every digit with a
 * dash while hideFunds is set. Equality compares profileId only, and the nested Deserializer has
 * Gson create UserModel or GuestUserModel depending on isAuthenticated.
 */
package novi.norbevel.library.account.models

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.text.NumberFormat

import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.controllers.OddTypesEnum
import novi.bluebrown.library.account.models.GuestUserModel
import novi.bluebrown.library.account.models.ServerWalletDetails
import novi.bluebrown.library.account.models.UserModel

abstract class GenericUserModel(data: ServerUserModel) {

    val profileId: Int
    val firstName: String?
    val userName: String?
    val freeBetAmount: String
    val userEmail: String?
    val showInboxIndicator : Boolean?
    val isAuthenticated : Boolean?
    val showBetRadioButton : Boolean?
    var localeLanguage: String
    var language: String
    var oddType : OddTypesEnum?
    val oddsRepresentation: Int
    val timeZone: String?
    val userGroup: String?
    var pendingWithdraws: Boolean?
    val hasPromoCode: Boolean
    var enablePredictionChallenge: Boolean?
    var suspensionReason: String?
    var showNoviboardSportsbook: Boolean?
    var showGiftwheelSportsbook: Boolean?
    var hideFunds: Boolean = false
    val walletDetails: ServerWalletDetails?
    var currencySymbol: String?
    val vipType: VipType?
    var newTncsVersion: Boolean?
    var lastLogin: String?
    var depositLimitRestriction: Boolean?
    val bannedFromCasino : Boolean
    val bannedFromPoker : Boolean
    var domainKey: String?
    val countrySysName: String?
    private var depositFunds: Double = 0.0
    private var withdrawalFunds: Double = 0.0
    var bonusModel = BonusModel()
    @Transient var currency: NumberFormat? = null
    val canSetBetslip: Boolean
    val needVerifyUser: Boolean
    val documentsVerification: DocumentVerification?


    init {
        profileId = data.profileId
        firstName = data.firstName
        userName = data.username
        freeBetAmount = data.freeBetAmountText ?: ""
        userEmail = data.email
        showInboxIndicator = data.showInboxIndicator
        isAuthenticated = data.isAuthenticated
        showBetRadioButton = data.showBetRadioButton
        // Both fields start from the same languageSysname, but both are var and can change
        // independently afterwards.
        localeLanguage = data.languageSysname
        language = data.languageSysname
        oddType = OddTypesEnum.fromServerValue(data.oddsRepresentation)
        oddsRepresentation = data.oddsRepresentation
        timeZone = data.timeZone
        userGroup = data.userGroupSysname
        pendingWithdraws = data.pendingWithdraws ?: false
        hasPromoCode = data.hasPromoCode
        enablePredictionChallenge = data.enablePredictionChallenge
        suspensionReason = data.suspensionReason
        showNoviboardSportsbook = data.showNoviboardSportsbook
        showGiftwheelSportsbook = data.showGiftwheelSportsbook
        walletDetails = data.walletDetails
        currencySymbol = data.currencySymbol
        vipType = data.vipType
        newTncsVersion = data.newTncsVersion
        lastLogin = data.lastLogin
        depositLimitRestriction = data.depositLimitRestriction
        bannedFromCasino = data.bannedFromCasino ?: false
        bannedFromPoker = data.bannedFromPoker ?: false
        domainKey = data.domainKey
        countrySysName = data.countrySysname
        // Without wallet details, both balances stay 0.0 and bonusModel keeps its default
        // instance.
        data.walletDetails?.let { wallet ->
            depositFunds = wallet.funds
            withdrawalFunds = wallet.withdrawableFunds
            // Unlike updateFunds, this call also passes the bonus sysname.
            wallet.bonusData?.let { bonus ->
                bonusModel = BonusModel(bonus.bonusMoney, bonus.bonusCredits, bonus.bonusTarget, bonus.sysname)
            }
        }

        data.currencySysname?.let {
            currency = UserUtils.transformCurrency(it)
        }

        // False when the settings object or its bettingAllowed flag is absent.
        canSetBetslip = data.bettingGenericAppSettings?.bettingAllowed ?: false
        needVerifyUser = !isVerified(data)
        documentsVerification = data.documentsVerification
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a UserModel and a GuestUserModel with the same profileId
        // are not equal.
        if (javaClass != other?.javaClass) return false

        other as GenericUserModel

        return profileId == other.profileId
    }

    override fun hashCode(): Int {
        var result = profileId
        // Equal models read the same shared token, so they hash alike at any one moment. The hash
        // value changes whenever the stored token changes.
        result = 31 * result + (NoviAccountStorage.shared.autoLoginToken?.hashCode() ?: 0)
        return result
    }

    /**
     * Replaces both balances, but leaves the current bonusModel in place when the wallet has no
     * bonusData.
     */
    fun updateFunds(wallet: ServerWalletDetails) {
        wallet.let {
            depositFunds = it.funds
            withdrawalFunds = it.withdrawableFunds
            it.bonusData?.let { bonus ->
                bonusModel = BonusModel(bonus.bonusMoney, bonus.bonusCredits, bonus.bonusTarget)
            }
        }
    }

    /**
     * True when deposit funds are at or below the limit. With the default limit of 0.0, funds of
     * 0.0 give true and funds of 5.0 give false.
     */
    fun enableBetRequestFunds(fundsLimit: Double = 0.0): Boolean {
        return depositFunds <= fundsLimit
    }

    fun getDepositFund(): String {
        if (hideFunds) {
            val fund = getPriceWithDecimal(depositFunds)
            // Every digit becomes a dash and other characters are kept. With no currency, 12.5
            // formats to "12.5" and is masked as "--.-".
            return """[0-9]""".toRegex().replace(fund, "-")
        }
        return getPriceWithDecimal(depositFunds)
    }

    fun getWithdrawalFund(): String {
        if (hideFunds) {
            val fund = getPriceWithDecimal(withdrawalFunds)
            return """[0-9]""".toRegex().replace(fund, "-")
        }
        return getPriceWithDecimal(withdrawalFunds)
    }

    fun shouldShowBonusAmount(): Boolean {
        // Strictly positive only, so a bonus of exactly zero is hidden.
        return bonusModel.getMoney() > 0
    }

    fun getBonusAmount(): String {
        if (hideFunds) {
            val fund: String = getPriceWithDecimal(bonusModel.getMoney())
            return """[0-9]""".toRegex().replace(fund, "-")
        }
        return getPriceWithDecimal(bonusModel.getMoney())
    }

    fun shouldShowTurnOverAmount(): Boolean {
        return bonusModel.getCredits() > 0
    }

    fun getTurnOverAmount(): String {
        if (hideFunds) {
            // Credits and target are each formatted and then joined with a slash. With no
            // currency, 20.0 and 100.0 give "20.0/100.0", which is masked as "--.-/---.-".
            val fund: String =
                """${getPriceWithDecimal(bonusModel.getCredits())}/${getPriceWithDecimal(bonusModel.getTarget())}"""
            return """[0-9]""".toRegex().replace(fund, "-")
        }
        return """${getPriceWithDecimal(bonusModel.getCredits())}/${getPriceWithDecimal(bonusModel.getTarget())}"""
    }

    fun getPriceWithDecimal(price: Double): String {
        // Falls back to Double.toString when no currency formatter was built, so 3.0 becomes
        // "3.0".
        return currency?.format(price) ?: price.toString()
    }

    private fun isVerified(data: ServerUserModel): Boolean {
        // Verified when kyc, id, age and address all equal 1, or when kyc equals 5 on its own.
        // Email, sow and otherDocs are never checked. A missing documentsVerification gives false,
        // which makes needVerifyUser true.
        return (data.documentsVerification?.kyc == 1 && data.documentsVerification.id == 1
            && data.documentsVerification.age == 1
            && data.documentsVerification.address == 1)
            || data.documentsVerification?.kyc == 5
    }


    class Deserializer : JsonDeserializer<GenericUserModel> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): GenericUserModel {
            // A new Gson instance parses the element, so adapters registered on the calling Gson
            // are not applied to ServerUserModel.
            val model = Gson().fromJson(json, ServerUserModel::class.java)
            // isAuthenticated is nullable, so both null and false produce a GuestUserModel.
            return when (model.isAuthenticated) {
                true -> UserModel(model)
                else -> GuestUserModel(model)
            }
        }
    }

}
