/*
 * Carries one hint tooltip's name, data entries, priority and pid as a value type.
 */
package norbevel.novi.app_hint.tooltip

data class HintToolTip(
    @JvmField val sysname: String?,
    @JvmField val hintToolTipData: List<HintToolTipData>,
    @JvmField val priority: Int, @JvmField val pid: Int
){
    /**
     * Declared in the class body, so the generated equals, hashCode and copy ignore it.
     */
    var action: (() -> Unit)? = null
}
