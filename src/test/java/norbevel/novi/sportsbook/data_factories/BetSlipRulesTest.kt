/*
 * Checks bet-slip arithmetic and display rules through one BetSlipDataFactory2 per test. The
 * accumulator conformer's cases cover the bonus, cap, tax and boost figures, the payout texts for
 * combinations, the display of odds changes and rejections, and the titles of system rows. The
 * single-bet conformer's cases cover returns and rejection reasons. No backend or program start is
 * involved: the plain platform Application replaces the manifest's. Each case builds library
 * models directly and compares the result with amounts worked out by hand, formatted the way the
 * tested code formats them.
 */
package norbevel.novi.sportsbook.data_factories

import android.view.View
import java.text.NumberFormat
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.betslip.AccumulatorData
import norbevel.novi.sportsbook.models.betslip.BetSlipAccumulatorConformer
import norbevel.novi.sportsbook.models.betslip.BetSlipActionsConformer.LocalRejectionReason
import norbevel.novi.sportsbook.models.betslip.BetSlipSystemModel
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.sportsbook.internal.models.TierFactor
import novi.norbevel.library.sportsbook.internal.models.events.AboveMaxPayout
import novi.norbevel.library.sportsbook.internal.models.events.BetInstanceLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipItem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipMultiplesItem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.FailedSelections
import novi.norbevel.library.sportsbook.internal.models.events.Financials
import novi.norbevel.library.sportsbook.internal.models.events.OfferSuspended
import novi.norbevel.library.sportsbook.internal.models.events.OfferWithdrawn
import novi.norbevel.library.sportsbook.internal.models.events.Price
import novi.norbevel.library.sportsbook.internal.models.events.Prices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The bet-slip rules as BetSlipDataFactory2 hands them to its rows: its two conformers (the
 * accumulator/system one and the single-bet one) and its own totals helpers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BetSlipRulesTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh factory. acc and
     * singles read its conformers again on every access.
     */
    private val factory = BetSlipDataFactory2()
    private val acc get() = factory.betSlipAccumulatorConformer
    private val singles get() = factory.betSlipActionsConformer
    /**
     * Uses the session's currency format when a user is logged in and the default locale's
     * currency format otherwise, so the expected texts match in format as well as value.
     */
    private fun money(v: Double) =
        (NoviAccountStorage.shared.userSession?.currency ?: NumberFormat.getCurrencyInstance()).format(v)

    /**
     * Prices takes the current price first, the reverse of this helper's parameter order.
     */
    private fun prices(previous: Double, current: Double) = Prices(Price(current), Price(previous))
    private fun financials(payout: Double?, discount: Double?, tax: Double?, taxBonus: Double?) =
        Financials(null, payout, null, tax, taxBonus, null, discount)

    // ---- accumulator: bonus, cap, tax, boost ----

    @Test
    fun accumulatorBonusIsCappedAndSummaryAddsItToTheGrossReturn() {
        // Return 10 × 3 = 30. A factor of 1.1 would add 3, but maxBonus caps the bonus at 2, so
        // the summary is 30 + 2 = 32.
        val data = acc.getAccumulatorData(BetSlipMultiplesItem(amount = 10.0, price = 3.0, bonusFactor = 1.1, maxBonus = 2.0))
        assertEquals(2.0, data.bonusPrice, 1e-9)
        assertEquals(32.0.currencyFormatted(), data.summary)
    }

    @Test
    fun accumulatorSummaryNeverPassesTheMaximumReturn() {
        // Return 100 × 50 = 5000, and the bonus is 5000 × 0.5 = 2500. The gross 7500 passes
        // maxBetReturns, so the summary shows 4000.
        val data = acc.getAccumulatorData(
            BetSlipMultiplesItem(amount = 100.0, price = 50.0, bonusFactor = 1.5, maxBetReturns = 4000.0)
        )
        assertEquals(2500.0, data.bonusPrice, 1e-9)
        assertEquals(4000.0.currencyFormatted(), data.summary)
    }

    @Test
    fun multipleTaxChargesTheStakeTimesBetsButReturnsOnTheStakeAlone() {
        // amount 2 x 3 bets = price 6; returns 2 * 4 = 8; winnings 2 taxed at 50%.
        val (net, bonus, tax) = acc.getTaxData(
            BetSlipMultiplesItem(amount = 2.0, price = 4.0, multiplier = 3, winningsTaxTiers = listOf(TierFactor(0.0, null, 0.5)))
        )
        // The net amount is the return of 8 minus the tax of 1. With no bonus factor, the bonus is
        // 0.
        assertEquals(1.0, tax, 1e-9)
        assertEquals(7.0, net, 1e-9)
        assertEquals(0.0, bonus, 1e-9)
    }

    @Test
    fun boostPaysOnlyTheFactorAboveOneUpToItsCap() {
        // The third value is maxBonus, the one copy(maxBonus) replaces below.
        val data = AccumulatorData(1.5, "50%", 3.0, false, 0.0, "")
        // 10 × 2 = 20, and the 0.5 above one gives 10, which the cap cuts to 3. With the cap at
        // 100, 5 × 2 × 0.5 = 5. A factor of exactly 1 gives an empty text.
        assertEquals(3.0.currencyFormatted(), acc.getBoostCalcText(data, 10.0, 2.0))
        assertEquals(5.0.currencyFormatted(), acc.getBoostCalcText(data.copy(maxBonus = 100.0), 5.0, 2.0))
        assertEquals("", acc.getBoostCalcText(data.copy(bonusFactor = 1.0), 10.0, 2.0))
    }

    @Test
    fun bonusPercentRoundsTheFactorAboveOne() {
        // (1.25 − 1) × 100 = 25. A factor below one shows 0%, not a negative percentage.
        assertEquals("25%", factory.getBonusPercentage(1.25))
        assertEquals("0%", factory.getBonusPercentage(0.9))
    }

    @Test
    fun bonusCoverIsTheTaxBonusShareOfTheTaxAndShownOnlyWhenPositive() {
        // A tax bonus of 2.5 on a tax of 10 is 25%, formatted with no decimals in the default
        // locale. A tax of zero gives an empty text instead of a division.
        assertEquals(String.format("%.0f", 25.0), factory.calculateBonusCover(2.5, 10.0))
        assertEquals("", factory.calculateBonusCover(2.5, 0.0))
        // Any positive tax bonus shows the info; zero does not.
        assertTrue(factory.shouldShowTaxBonusInfo(0.01))
        assertFalse(factory.shouldShowTaxBonusInfo(0.0))
    }

    // ---- payout shown for a combination ----

    @Test
    fun combinationPayoutTakesOffDiscountAndTaxAndAddsTaxBonus() {
        // Payout 50 − discount 10 − tax 4 + tax bonus 1 = 37, the same for accumulator and system
        // rows. For the single: 50 − 2 − 5 + 1 = 44.
        val f = financials(50.0, 10.0, 4.0, 1.0)
        assertEquals(money(37.0), acc.updatePrice(10.0, BetSlipCombinationAccumulator(financials = f)))
        assertEquals(money(37.0), acc.updatePrice(10.0, BetSlipCombinationSystem(financials = f, fold = 2, multiplier = 3)))
        assertEquals(money(44.0), singles.updatePrice(10.0, BetSlipCombinationSingle(financials = financials(50.0, 2.0, 5.0, 1.0))))
    }

    // ---- odd change and rejection messages ----

    @Test
    fun aPriceChangeShowsTheSignAndHidesAnyRejection() {
        // The price rises from 1.5 to 1.8, so the row shows the up icon in green and does not show
        // the max-payout rejection.
        val v = acc.getOddChangeVisibility(
            BetSlipCombinationAccumulator(prices = prices(1.5, 1.8), errors = arrayListOf(AboveMaxPayout(maxAmount = 9.0)), amount = 5.0)
        )
        assertEquals(View.VISIBLE, v.oddImgState)
        assertEquals(R.drawable.ic_up_value_odd, v.oddImgStateIcon)
        assertEquals(R.color.colorGreenBright, v.betSlipOddPriceColor)
        assertNull(v.rejectionMessage)
        // A fall to 1.8 with a zero stake shows the down icon and hides the returns row.
        val down = acc.getOddChangeVisibility(BetSlipCombinationAccumulator(prices = prices(2.1, 1.8), amount = 0.0))
        assertEquals(R.drawable.ic_down_value_odd, down.oddImgStateIcon)
        assertEquals(View.GONE, down.layoutReturns)
    }

    @Test
    fun anUnchangedPriceWithARejectionShowsItsMessage() {
        // With the price unchanged, the rejection shows: the odds-change row gives max_amount with
        // the limit as its argument, written as Double.toString gives it.
        val v = acc.getOddChangeVisibility(
            BetSlipCombinationAccumulator(prices = prices(2.0, 2.0), errors = arrayListOf(AboveMaxPayout(maxAmount = 9.0)))
        )
        assertEquals(View.VISIBLE, v.layoutOddChange)
        assertEquals(R.string.max_amount to "9.0", v.rejectionMessage)
        // No change and no error hide the row and the icon. A stake of 3 shows the returns.
        val none = acc.getOddChangeVisibility(BetSlipCombinationAccumulator(prices = prices(2.0, 2.0), amount = 3.0))
        assertEquals(View.GONE, none.layoutOddChange)
        assertEquals(View.GONE, none.oddImgState)
        assertEquals(View.VISIBLE, none.layoutReturns)
    }

    @Test
    fun failedSelectionsTakeTheMessageOfTheFirstSelectionError() {
        // Selection errors are passed separately, and the first one (suspended) decides the
        // message, which has no argument.
        val v = acc.getOddChangeVisibility(
            BetSlipCombinationAccumulator(prices = prices(2.0, 2.0), errors = arrayListOf(FailedSelections())),
            arrayListOf(OfferSuspended(betInstanceId = "b1"), OfferWithdrawn(betInstanceId = "b2"))
        )
        assertEquals(R.string.suspended_error_betslip to null, v.rejectionMessage)
    }

    @Test
    fun aZeroStakeLimitHasNoMaxAmountMessage() {
        // The accumulator conformer also handles single combinations here. A limit of 0 gives no
        // message at all, while a limit of 20 gives max_amount with "20.0".
        val zero = acc.getOddChangeVisibility(
            BetSlipCombinationSingle(prices = prices(2.0, 2.0), errors = arrayListOf(BetInstanceLimitViolation(limit = 0.0)))
        )
        assertEquals(Pair<Int?, String?>(null, null), zero.rejectionMessage)
        val limited = acc.getOddChangeVisibility(
            BetSlipCombinationSingle(prices = prices(2.0, 2.0), errors = arrayListOf(BetInstanceLimitViolation(limit = 20.0)))
        )
        assertEquals(R.string.max_amount to "20.0", limited.rejectionMessage)
    }

    // ---- system combinations ----

    @Test
    fun systemRowIsTitledByItsFoldAndGreyWithoutStake() {
        // Fold 3 gives the trebles title, and multiplier 4 appears as "(4)". With no stake the row
        // is grey and its returns are hidden.
        val treble = BetSlipSystemModel(BetSlipCombinationSystem(id = "s", fold = 3, multiplier = 4), false, betSlipAccumulatorActions = acc)
        assertEquals(R.string.trebles, treble.title)
        assertEquals("(4)", treble.getCount)
        assertEquals(R.color.colorGreyOpaque, treble.priceColor)
        assertEquals(View.GONE, treble.returnsTextVisibility)
        // 11 folds fall back to the general fold_bets text, while 10 folds have a text of their
        // own.
        assertEquals(R.string.fold_bets, acc.getFoldText(11))
        assertEquals(R.string.ten_folds, acc.getFoldText(10))
    }

    // ---- singles: returns and rejection ----

    @Test
    fun singleReturnsDropTheStakeOnlyForAFreeBet() {
        // 10 × 2.5 = 25. A free bet of 10 drops the stake: 25 − 10 = 15. The second value is false
        // in both cases.
        assertEquals(money(25.0) to false, singles.updateUserPrice(10.0, BetSlipItem(price = 2.5)))
        assertEquals(money(15.0) to false, singles.updateUserPrice(10.0, BetSlipItem(price = 2.5, freeBetAmount = 10.0)))
    }

    @Test
    fun singleRejectionFollowsTheSelectionErrorOnlyForFailedSelections() {
        // For a failed combination, the selection's own errors decide whatever its id: a suspended
        // offer gives ODDS_NOT_ENABLED, and no error gives NO_REJECTION.
        val failed = BetSlipCombinationSingle(selectionId = "a", errors = arrayListOf(FailedSelections()))
        assertEquals(
            LocalRejectionReason.ODDS_NOT_ENABLED,
            singles.getRejectionSelection(BetSlipSelectionSingle(id = "x", errors = arrayListOf(OfferSuspended(betInstanceId = null))), failed)
        )
        assertEquals(LocalRejectionReason.NO_REJECTION, singles.getRejectionSelection(BetSlipSelectionSingle(id = "x"), failed))
        // Any other combination error applies only to the selection whose id equals selectionId
        // "a". Selection "b" gets NO_REJECTION.
        val other = BetSlipCombinationSingle(selectionId = "a", errors = arrayListOf(AboveMaxPayout(maxAmount = 1.0)))
        assertEquals(LocalRejectionReason.ODDS_ENABLED, singles.getRejectionSelection(BetSlipSelectionSingle(id = "a"), other))
        assertEquals(LocalRejectionReason.NO_REJECTION, singles.getRejectionSelection(BetSlipSelectionSingle(id = "b"), other))
    }
}
