package norbevel.novi.sportsbook.data_factories

/**
 * Data of the live event notifications screen; [setStatus] reports the status text of the
 * notification subscription.
 */
class LiveNotificationDataFactory(private val setStatus: (String?) -> Unit)
