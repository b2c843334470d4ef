/*
 * Holds one horse race for display, built either from a bet item or from an event view model, and
 * turns prize amounts into formatted strings. The event constructor fills the currency fields
 * first, then runs getPrize over each prize. getPrize reuses the shared number formats set up by
 * the init block and caches the resolved Currency. compareContent checks a subset of fields, and
 * the icon properties look up repository resources on every read.
 */
package norbevel.novi.sportsbook.models

import android.text.TextUtils
import norbevel.novi.shared_module.SharedSportBookRepository
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import novi.norbevel.library.sportsbook.internal.models.HorseRacingBetItem
import novi.norbevel.library.sportsbook.internal.models.HorseRacingEventPrizeModel
import novi.norbevel.library.sportsbook.internal.models.HorseRacingEventViewModel

class HorseGame : LocalModel {
    var caption = ""
    var time = ""
    val timeStr: String
    val numOfRunners: Int
    val distance: String
    val conditions: String
    val prize: String
    val weather: String
    val raceType: String
    val marketViewGroupId: Int
    private val currencyCode: String
    private val currencySymbol: String
    private val prizeList: List<HorseRacingEventPrizeModel>?
    val prices: List<String>?
    val prizesToShow: List<String>?
    private val numberFormat = NumberFormat.getInstance()
    private val currencyFormat = NumberFormat.getCurrencyInstance()
    private var currency: Currency? = null
    var isCurrentSelected: Boolean = false

    /**
     * Property initializers and this block run before either constructor body, so getPrize already
     * sees whole-number formatting when the constructor calls it.
     */
    init {
        numberFormat.maximumFractionDigits = 0
        numberFormat.minimumFractionDigits = 0
    }

    /**
     * Caption, time, weather, race type and the prize lists are not compared.
     */
    override fun compareContent(obj: Any?): Boolean {
        return if (obj is HorseGame) {
            TextUtils.equals(timeStr, obj.timeStr) && isCurrentSelected == obj.isCurrentSelected && numOfRunners == obj.numOfRunners && TextUtils.equals(distance, obj.distance) && TextUtils.equals(conditions, obj.conditions) && TextUtils.equals(prize, obj.prize)
        } else false
    }

    /**
     * The weather is lowercased before the lookup, while raceIcon passes the race type unchanged.
     */
    val weatherIcon: Int
        get() = SharedSportBookRepository.getHorseWeatherIcon(weather.lowercase())

    val raceIcon: Int
        get() = SharedSportBookRepository.getHorseRaceIcon(raceType)

    /**
     * Resolves the Currency once and caches it; for an invalid code the exception is swallowed and
     * currency stays null, so the lookup is retried on every call. Without a currency, the amount
     * gets no fraction digits and any symbol is appended directly, e.g. 1200.0 with symbol € gives
     * 1,200€ in an English locale. With a currency, the currency format is used, also with no
     * fraction digits.
     */
    private fun getPrize(price: Double): String {
        if (currency == null) {
            try {
                currency = Currency.getInstance(currencyCode)
            } catch (ignore: Exception) {
            }

        }

        if (currency == null && currencySymbol.isEmpty()) {
            return numberFormat.format(price)
        }

        if (currency == null) {
            return numberFormat.format(price) + currencySymbol
        }

        currencyFormat.currency = currency
        currencyFormat.isParseIntegerOnly = true
        currencyFormat.maximumFractionDigits = 0
        currencyFormat.minimumFractionDigits = 0
        return currencyFormat.format(price)
    }

    /**
     * Bet items carry only timing, distance, eligibility and a raw prize, so the other strings and
     * the lists are empty. The prize is the amount's text followed directly by the currency, with
     * no separator or formatting.
     */
    constructor(data: HorseRacingBetItem, numOfRunners: Int, marketViewGroup: Int) : super(data.betContextId, Type.HORSE_GAME) {
        timeStr = data.timeStr ?: ""
        this.numOfRunners = numOfRunners
        distance = data.distance ?: ""
        conditions = data.eligibility ?: ""
        prize = if (data.prizeAmount != null) data.prizeAmount.toString() + data.prizeCurrency else ""
        weather = ""
        raceType = ""
        marketViewGroupId = marketViewGroup
        currencyCode = ""
        currencySymbol = ""
        prizeList = emptyList()
        prices = emptyList()
        prizesToShow = emptyList()
    }

    constructor(data: HorseRacingEventViewModel, marketViewGroup: Int, caption: String, time: String, currency: String = "", currencySymbol: String = "") : super(data.betContextId, Type.HORSE_GAME) {
        timeStr = data.startDate + " " + data.startTime
        numOfRunners = if (data.runners != null) data.runners!! else 0
        this.distance = data.distance ?: ""
        this.conditions = data.eligibility ?: ""
        this.weather = data.weather ?: ""
        this.marketViewGroupId = marketViewGroup
        this.raceType = data.raceType ?: ""
        // These must be assigned before the prices mapping below, because getPrize reads them.
        this.currencyCode = currency
        this.currencySymbol = currencySymbol
        this.prizeList = data.prizes
        this.caption = caption
        this.time = time
        // A null prize amount formats as zero, and a null prize list leaves both prices and
        // prizesToShow null.
        this.prices = prizeList?.map { getPrize(it?.amount ?: 0.0) }
        // Keeps at most the first three prices: five prices give three, two give both. subList
        // returns a view backed by prices.
        this.prizesToShow = prices?.subList(0, if (prices.size > 3) 3 else prices.size)

        // Falls back to the default currency format when the prize currency is not a valid currency code.
        prize = try {
            val currencyCode: Currency = Currency.getInstance(data.prizeCurrency)
            val numberFormat: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
            // Only this path drops fraction digits; the fallback keeps the default locale's
            // digits.
            numberFormat.maximumFractionDigits = 0
            numberFormat.currency = currencyCode
            numberFormat.format(data.prizeAmount ?: 0.0)
        } catch (e: Exception) {
            val numberFormat: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
            numberFormat.format(data.prizeAmount ?: 0.0)
        }
    }
}
