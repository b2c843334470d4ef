package norbevel.novi.sportsbook.data_factories

/**
 * Data of the post-registration deposit limit step.
 */
class RegisterStepFiveDataFactory
