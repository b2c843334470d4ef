package norbevel.novi.sportsbook.fragments

/**
 * What made the app ask the user how to load bets into the bet slip.
 */
enum class PromptTriggerSource {
    SHAREBET
}
