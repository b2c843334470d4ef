/*
 * Maps each promotion menu image badge to an integer code, with Nothing as zero.
 */
package novi.norbevel.library.sportsbook.response

enum class PromotionMenuImg(val value: Int) {
    Nothing(0),
    New(1),
    Hot(2)
}
