package novi.bluebrown.library.sportsbook.internal.models.novileague

import kotlinx.serialization.Serializable

/**
 * A set of Novileague questions the player answers together.
 */
@Serializable
data class MultipleQuestionModel(
    val challengeId: Int? = null,
    val questions: List<Question>? = null
) {
    /**
     * One question with the answers to pick from.
     */
    @Serializable
    data class Question(
        val id: Int? = null,
        val caption: String? = null,
        val answers: List<Answer>? = null
    )

    /**
     * One possible answer; isSelected marks the player's pick.
     */
    @Serializable
    data class Answer(
        val id: Int? = null,
        val caption: String? = null,
        val isSelected: Boolean? = null
    )
}
