package norbevel.novi.sportsbook.data_factories

/**
 * List item shown in place of the matches when nothing is left to show.
 */
class EmptyContainerModel
