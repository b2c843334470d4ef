/*
 * Follows one player through a Novi League round. The test adds an account on the backend and logs
 * it in, then fetches today's challenge and questions and submits an answer. It then settles the
 * event behind the question on the backend before reading totals, top players and history. The
 * order is required: the submit needs the challengeId from PredictionChallengeController and an
 * answer id from MultipleQuestionController, and points are only expected after the settle.
 */
package novi.bluebrown.library

import novi.bluebrown.library.sportsbook.controllers.novileague.ActiveQuestionsChampController
import novi.bluebrown.library.sportsbook.controllers.novileague.MultiplePlayerHistoryController
import novi.bluebrown.library.sportsbook.controllers.novileague.MultipleQuestionController
import novi.bluebrown.library.sportsbook.controllers.novileague.MultipleSubmitPredictionController
import novi.bluebrown.library.sportsbook.controllers.novileague.MultipleTotalTopPlayersController
import novi.bluebrown.library.sportsbook.controllers.novileague.NovileagueTotalsController
import novi.bluebrown.library.sportsbook.controllers.novileague.PredictionChallengeController
import novi.bluebrown.library.sportsbook.controllers.novileague.SecondaryInfoController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Novi League: a logged-in player answers the questions and, once the match is settled, scores. */
@RunWith(RobolectricTestRunner::class)
class FeedNoviLeagueTest : FeedBaseTest() {
    @Test
    fun aPredictionIsSubmittedScoredAndRanked() {
        backend.account.addAccount("leaguer", "secret123")
        assertTrue(login("leaguer", "secret123").success == true)

        val challenge = PredictionChallengeController()
        val today = await(challenge.response) { challenge.fetchData() }
        val info = SecondaryInfoController()
        assertEquals("Novi League", await(info.response) { info.fetchData() }.title)

        val champ = ActiveQuestionsChampController()
        val champQuestions = await(champ.response) { champ.fetchData() }
        // The champion questions must concern the same bet context as today's challenge.
        assertEquals(today.betContextId, champQuestions.questions?.first()?.id)
        val questions = MultipleQuestionController()
        val question = await(questions.response) { questions.fetchData() }.questions!!.first()
        val home = question.answers!!.first()

        val submit = MultipleSubmitPredictionController()
        submit.initRequest(home.id, today.challengeId)
        assertEquals(true, await(submit.response) { submit.fetchData() }.isSubmitted)
        val again = MultipleQuestionController()
        val chosen = await(again.response) { again.fetchData() }.questions!!.first { it.id == question.id }
        // Only the submitted first answer is marked selected, and the question must have exactly
        // three answers.
        assertEquals(listOf(true, false, false), chosen.answers?.map { it.isSelected })

        val event = backend.feed.event(question.id!!)!!
        // Settles the first market with the code of the outcome whose id equals the chosen answer
        // id, so the submitted prediction is the winning one.
        backend.feed.settle(event.markets.first(), event.markets.first().outcomes.first { it.id.toInt() == home.id }.code)
        val totals = NovileagueTotalsController()
        val mine = await(totals.response) { totals.fetchData() }
        // One correct prediction is expected to give 10 points and first place.
        assertEquals(10, mine.points)
        assertEquals(1, mine.rank)
        val top = MultipleTotalTopPlayersController()
        assertEquals("leaguer", await(top.response) { top.fetchData() }.players?.first()?.username)
        val history = MultiplePlayerHistoryController()
        assertEquals(listOf(10), await(history.response) { history.fetchData() }.items?.map { it.points })
    }
}
