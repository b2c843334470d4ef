package norbevel.novi.sportsbook.managers

/** Which end of a time slot a picked hour or minute belongs to. */
enum class CalendarIntention {
    FROM,
    TO
}
