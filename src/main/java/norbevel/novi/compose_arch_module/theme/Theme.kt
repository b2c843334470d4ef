/*
 * Wraps composable content in MaterialTheme with the noviTypo typography, leaving colors and
 * shapes at Material defaults.
 */
package norbevel.novi.compose_arch_module.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import norbevel.novi.compose_arch_module.noviTypo

@Composable
fun NoviApplicationTheme(content: @Composable() () -> Unit) {

    MaterialTheme(
        typography = noviTypo,
        content = content
    )
}
