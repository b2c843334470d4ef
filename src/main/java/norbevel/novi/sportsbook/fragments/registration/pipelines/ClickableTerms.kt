package norbevel.novi.sportsbook.fragments.registration.pipelines

/**
 * The info pages a registration step can open from its texts.
 */
enum class ClickableTerms {
    PRIVACY_POLICY,
    TERMS
}
