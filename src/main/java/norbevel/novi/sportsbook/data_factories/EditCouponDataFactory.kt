package norbevel.novi.sportsbook.data_factories

/**
 * Data of the edit coupon screen, where the player picks the coupon's leagues and events.
 */
class EditCouponDataFactory
