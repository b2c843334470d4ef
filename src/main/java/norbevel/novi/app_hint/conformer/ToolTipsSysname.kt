/*
 * Fixed tooltip kinds, each giving createTooltip a storage key, pid and priority.
 */
package norbevel.novi.app_hint.conformer

enum class ToolTipsSysname(val type: String, val pid: Int, val priority: Int) {
    Rebet("Rebet",1,1), Compare("Compare",2,2),Info("Info",3,3)
}
