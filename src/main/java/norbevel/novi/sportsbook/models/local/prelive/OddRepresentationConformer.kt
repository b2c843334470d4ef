package norbevel.novi.sportsbook.models.local.prelive

/**
 * A row of odds built by the odd representation factory.
 */
interface OddRepresentationConformer
