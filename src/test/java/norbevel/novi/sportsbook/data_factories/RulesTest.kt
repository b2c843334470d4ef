/*
 * Checks registration, responsible-gambling, coupon, live-filter and special-competition rules by
 * calling each data factory directly and asserting on what it returns or changes. The registration
 * tests pass a validation map into the shared `register` factory and read the outcome back from
 * that same map. The gambling tests build a fresh factory, feed it input with the update methods,
 * and then query it. The coupon tests toggle collapsed leagues and then ask for the tab's collapse
 * state. The live and stats tests turn a model into filter lists or bars and compare those lists.
 */
package norbevel.novi.sportsbook.data_factories

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.activities.RegistrationElements
import norbevel.novi.sportsbook.data_factories.RegisterStepTwoDataFactory.Companion.dateOfBirthSysname
import norbevel.novi.sportsbook.data_factories.RegisterStepTwoDataFactory.Sysnames
import norbevel.novi.sportsbook.data_factories.special_competition.SpecialStatsDataFactory
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames
import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory
import norbevel.novi.sportsbook.fragments.registration.models.RegisterValidationFields
import norbevel.novi.sportsbook.models.BetBuilderModeState
import norbevel.novi.sportsbook.models.special_competition.StatisticsProgressBarModelList
import novi.norbevel.library.sportsbook.internal.models.events.EventMarketViewModel
import novi.norbevel.library.sportsbook.response.specialCompetition.ExpandedStatistics
import novi.norbevel.library.sportsbook.response.specialCompetition.OptaTeamStatisticsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Registration, responsible-gambling, pre-live coupon and special-competition rules, driven
 * through the data factories the way their view models call them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RulesTest {

    // ---- registration (RegisterStepTwoViewModel) ----

    private val register = RegisterStepTwoDataFactory()
    /**
     * Produces the eight-digit day, month, four-digit year text the birth-date field expects, with
     * no separators, so 24 Dec 1990 becomes "24121990".
     */
    private fun ddMMyyyy(d: LocalDate) = d.format(DateTimeFormatter.ofPattern("ddMMyyyy"))

    /**
     * Puts the typed value into a one-entry map as already validated, has manageRegistrationData
     * rewrite that map with only BIRTHDATE configured and null for every other argument, then
     * returns whatever entry is left. If the entry was removed, the result is null.
     */
    private fun buildBirthDate(value: String): RegisterValidationFields? {
        val validation = hashMapOf(dateOfBirthSysname to RegisterValidationFields(true, value))
        register.manageRegistrationData(
            null, validation, null, null, null, null, null, null, setOf(RegistrationElements.BIRTHDATE.value)
        )
        return validation[dateOfBirthSysname]
    }

    @Test
    fun aMinorsBirthDateIsMarkedInvalidAndKeepsWhatWasTyped() {
        // Seventeen years before today is under age, so the entry must flip to false and still
        // hold the exact text that was typed.
        val typed = ddMMyyyy(LocalDate.now().minusYears(17))
        assertEquals(RegisterValidationFields(false, typed), buildBirthDate(typed))
        assertTrue(buildBirthDate("01011990")!!.isValidated)
    }

    @Test
    fun someoneWhoTurnsEighteenTodayMayRegister() {
        // This is the boundary case: a birthday exactly 18 years ago passes, while one day later
        // (turning 18 tomorrow) fails, so the cutoff includes the birthday itself.
        assertTrue(buildBirthDate(ddMMyyyy(LocalDate.now().minusYears(18)))!!.isValidated)
        assertFalse(buildBirthDate(ddMMyyyy(LocalDate.now().minusYears(18).plusDays(1)))!!.isValidated)
    }

    @Test
    fun aDateStillBeingTypedOrNotADateIsJudgedOnlyWhenComplete() {
        // "0101" is only four characters, so it is not judged yet and keeps its validated flag.
        // The nullable helper also makes this pass only if the entry is still present.
        assertTrue(buildBirthDate("0101").isValidated())
        // Eight characters that are not all digits are judged and rejected.
        assertFalse(buildBirthDate("ab0c1990")!!.isValidated)
    }

    /**
     * Treats a missing entry as not validated, so a removed key cannot pass by accident.
     */
    private fun RegisterValidationFields?.isValidated() = this?.isValidated == true

    @Test
    fun theRequestSplitsTypedDatesAndSendsOnlyConfiguredSections() {
        val map = hashMapOf(
            dateOfBirthSysname to RegisterValidationFields(true, "24121990"),
            Sysnames.DocumentExpirationDate.value to RegisterValidationFields(true, "01022031"),
            Sysnames.DocumentNumber.value to RegisterValidationFields(true, "AB123"),
        )
        // createRequest returns a function that builds the request once it is called with its last
        // argument. Each eight-digit date is split into integers for day, month and year, so
        // "01022031" gives (1, 2, 2031) and the leading zeros are dropped.
        val full = register.createRequest(
            map, setOf(RegistrationElements.BIRTHDATE.value, RegistrationElements.DOCUMENT_NUMBER.value)
        )(null)
        assertEquals(Triple(24, 12, 1990), full.dateOfBirth)
        assertEquals(Triple(1, 2, 2031), full.documentExpirationDate)
        assertEquals("AB123", full.documentSecurityNumber)
        // With DOCUMENT_NUMBER left out of the configured sections, both document fields come back
        // null even though the map holds values for them. isMale is null because no gender entry
        // was supplied.
        val noDocs = register.createRequest(map, setOf(RegistrationElements.BIRTHDATE.value))(null)
        assertNull(noDocs.documentExpirationDate)
        assertNull(noDocs.documentSecurityNumber)
        assertNull(noDocs.isMale)
    }

    // ---- responsible gambling (GamblingViewModel) ----

    @Test
    fun aLimitChangeNeedsAPasswordAndAnEmptyOneFails() {
        val gambling = GamblingDataFactory()
        // A fresh factory has no stored password, so the check fails. Storing a non-empty one
        // makes it pass, storing "" makes it fail again, and a null key always fails.
        assertFalse(gambling.validatePassword(HashmapSysnames.StakeLimits))
        gambling.updatePasswords(HashmapSysnames.StakeLimits to "secret")
        assertTrue(gambling.validatePassword(HashmapSysnames.StakeLimits))
        gambling.updatePasswords(HashmapSysnames.StakeLimits to "")
        assertFalse(gambling.validatePassword(HashmapSysnames.StakeLimits))
        assertFalse(gambling.validatePassword(null))
    }

    @Test
    fun anActiveSingleWagerNeedsAValueAndSendsItAsANumber() {
        val gambling = GamblingDataFactory()
        // A value made only of spaces counts as missing.
        gambling.updateFilterUserInput(HashmapSysnames.SingleWager to "   ")
        assertFalse(gambling.singleWagerValidation())
        // A comma works as the decimal separator, so "12,5" is sent as 12.5.
        gambling.updateFilterUserInput(HashmapSysnames.SingleWager to "12,5")
        assertTrue(gambling.singleWagerValidation())
        assertEquals(12.5, gambling.fetchAvailabilityLimits(HashmapSysnames.SingleWager).singleTransaction!!, 1e-9)
        // Turning the switch off removes singleTransaction from the request even though the typed
        // value is still stored.
        gambling.updateSwitchValue(HashmapSysnames.SingleWager to false)
        assertNull(gambling.fetchAvailabilityLimits(HashmapSysnames.SingleWager).singleTransaction)
    }

    @Test
    fun withNoPeriodActiveTheMandatoryLimitCheckFails() {
        val gambling = GamblingDataFactory()
        // A new factory has none of the daily, weekly or monthly periods switched on, so the
        // mandatory-limit check fails.
        assertFalse(
            gambling.mandatoryLimitsVerification(
                HashmapSysnames.DepositLimitsDaily, HashmapSysnames.DepositLimitsWeekly,
                HashmapSysnames.DepositLimitsMonthly, HashmapSysnames.DepositLimits
            )
        )
    }

    @Test
    fun theAvailabilityRequestCoversTheSevenWeekdays() {
        // The availability request always carries seven daily-limit entries, one per weekday, and
        // no single-transaction value.
        val request = GamblingDataFactory().fetchAvailabilityLimits(HashmapSysnames.AvailablePeriod)
        assertEquals(7, request.detailedLimitRequest!!.dailyLimits!!.size)
        assertNull(request.singleTransaction)
    }

    // ---- pre-live coupon (PreLiveCouponEventsViewModel) ----

    @Test
    fun collapsingEveryMatchCollapsesTheTabAndTogglingBackExpandsIt() {
        val coupon = PreLiveCouponEventsDataFactory()
        // With nothing collapsed the tab reports EXPANDED_ALL. The argument is the count the
        // collapsed pairs are compared against.
        assertEquals(StatesOfExpandCollapse.EXPANDED_ALL, coupon.checkSizeOfCollapsedItems(3))
        // expandCollapseLeague returns a toggle that takes a pair. Each call adds the pair to the
        // collapsed set, or removes it if it is already there.
        coupon.expandCollapseLeague(7)(1 to 10)
        coupon.expandCollapseLeague(7)(1 to 11)
        coupon.expandCollapseLeague(7)(2 to 20)
        // Three collapsed pairs against a total of 3 gives COLLAPSED_ALL. The same three against 4
        // gives MIDDLE.
        assertEquals(StatesOfExpandCollapse.COLLAPSED_ALL, coupon.checkSizeOfCollapsedItems(3))
        assertEquals(StatesOfExpandCollapse.MIDDLE, coupon.checkSizeOfCollapsedItems(4))
        // Toggling (2, 20) a second time removes it, which leaves 2 of 3 collapsed, so the state
        // is MIDDLE.
        coupon.expandCollapseLeague(7)(2 to 20)
        assertEquals(StatesOfExpandCollapse.MIDDLE, coupon.checkSizeOfCollapsedItems(3))
    }

    @Test
    fun eachTabKeepsItsOwnCollapsedLeagues() {
        val coupon = PreLiveCouponEventsDataFactory()
        coupon.expandCollapseLeague(1)(5 to 50)
        // Switching to tab 2 shows that tab's empty set. Switching back to tab 1 restores the pair
        // collapsed earlier.
        coupon.serializeTabWithCollapseItems(2)
        assertEquals(StatesOfExpandCollapse.EXPANDED_ALL, coupon.checkSizeOfCollapsedItems(1))
        coupon.serializeTabWithCollapseItems(1)
        assertEquals(StatesOfExpandCollapse.COLLAPSED_ALL, coupon.checkSizeOfCollapsedItems(1))
    }

    @Test
    fun theCouponFeedIsSplitByMarketViewType() {
        // Five entries are sent in: three named types, one unknown type and one with no type at
        // all.
        val json = com.google.gson.JsonParser.parseString(
            """[{"marketViewType":"COMPETITION"},{"marketViewType":"EVENT"},
               {"marketViewType":"COMPETITION_EVENTS"},{"marketViewType":"OTHER"},{}]"""
        )
        // Only three entries survive the split, two as events and one as a competition, so the
        // other two are dropped.
        val (events, competitions) = PreLiveCouponEventsDataFactory().convertCouponLocal(json)
        assertEquals(2, events.size)
        assertEquals(1, competitions.size)
    }

    // ---- live event page (LiveEventPageViewModel) ----

    @Test
    fun liveFiltersStartWithAllKeepOnlyBetBuilderCategoriesInThatModeAndEndWithOpenBets() {
        // The three categories cover a bet-builder market, a non-bet-builder market and a
        // bet-builder market with an empty sysname.
        val event = EventMarketViewModel(
            betContextId = 42, eventSysname = "Soccer",
            marketCategories = listOf(
                EventMarketViewModel.MarketCategory("GOALS", "Goals", isBetBuilder = true),
                EventMarketViewModel.MarketCategory("CORNERS", "Corners", isBetBuilder = false),
                EventMarketViewModel.MarketCategory("", "No name", isBetBuilder = true),
            )
        )
        // Builds a fresh factory for each call so the two modes do not share state. It feeds the
        // event through handleResponse with the given open-bet count and mode, checks that
        // betContextId was taken from the event, and returns the filter sysnames in order.
        fun filters(mode: BetBuilderModeState, openBets: Int?) = LiveEventDataFactory().run {
            handleResponse({ true }, { false }, openBets, { mode })(event)
            assertEquals(42, betContextId)
            marketFiltersViewModel!!.filters.map { it.sysName }
        }
        // In bet-builder mode with no open bets, only "ALL" and the named bet-builder category
        // appear, and CORNERS is left out.
        assertEquals(listOf("ALL", "GOALS"), filters(BetBuilderModeState.BET_BUILDER_ON, 0))
        // Out of that mode with two open bets, every named category appears after "ALL" and
        // "OPENBETS" comes last. The empty-sysname category is missing in both modes.
        assertEquals(listOf("ALL", "GOALS", "CORNERS", "OPENBETS"), filters(BetBuilderModeState.BET_BUILDER_OFF, 2))
    }

    // ---- special competition stats (SpecialCompetition view models) ----

    private val stats = SpecialStatsDataFactory()

    @Test
    fun winDrawLossBarsAreSharesOfTheMatchesPlayed() {
        val model = OptaTeamStatisticsModel(
            expandedStatistics = ExpandedStatistics(ExpandedStatistics.MainStats(matchesPlayed = 10, points = 19, wins = 6, draws = 1, loses = 3))
        )
        // Of the items built for the STATISTICS tab, exactly one must be the bar list, and
        // single() fails otherwise.
        val bars = stats.fetchDataForEachSelectedTab("STATISTICS", model)
            .filterIsInstance<StatisticsProgressBarModelList>().single()
        // Each bar is a share of matches played: 6, 1 and 3 out of 10 give 0.6, 0.1 and 0.3, and
        // the counts are shown as plain text.
        assertEquals(listOf(0.6f, 0.1f, 0.3f), bars.listOfData.map { it.progressPercentage })
        assertEquals(listOf("6", "1", "3"), bars.listOfData.map { it.countText })
        val none = OptaTeamStatisticsModel(
            expandedStatistics = ExpandedStatistics(ExpandedStatistics.MainStats(matchesPlayed = 0, wins = 0, draws = 0, loses = 0))
        )
        // With zero matches played every bar is 0 rather than the NaN that 0f / 0f would produce.
        val zero = stats.fetchDataForEachSelectedTab("STATISTICS", none).filterIsInstance<StatisticsProgressBarModelList>().single()
        assertTrue(zero.listOfData.all { it.progressPercentage == 0f })
    }

    @Test
    fun onlyTheChosenStatsTabIsSelectedAndAMissingSectionIsEmpty() {
        // Three tabs come back and only the second one, PLAYERS, is selected.
        assertEquals(listOf(false, true, false), stats.fetchHorizontalRecyclerData("PLAYERS").map { it.isFilterSelected })
        assertEquals(R.string.players, stats.fetchHorizontalRecyclerData("PLAYERS")[1].description)
        // A default model has no data for this tab, so the result is an empty list rather than
        // placeholder items.
        assertTrue(stats.fetchDataForEachSelectedTab("FORMMATCHEDCARDSVIEW", OptaTeamStatisticsModel()).isEmpty())
    }
}
