package novi.norbevel.library.sportsbook.response

/**
 * An item of a special competition stage: a match-up (actual, resulted or placeholder) or a
 * group; discriminator tells which.
 */
abstract class StageItem {
    abstract val discriminator: String?
}
