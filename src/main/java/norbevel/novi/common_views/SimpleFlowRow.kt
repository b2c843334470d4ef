package norbevel.novi.common_views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Lays its children out in a row and wraps them onto a new line when the next one does not fit.
 * Each line is aligned by horizontalArrangement (Start, CenterHorizontally or End). Items and
 * lines are 4 dp apart.
 */
private val FLOW_SPACING = 4.dp

@Composable
fun SimpleFlowRow(
    modifier: Modifier = Modifier,
    horizontalArrangement: Alignment.Horizontal = Alignment.Start,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val itemGap = FLOW_SPACING.roundToPx()
        val lineGap = FLOW_SPACING.roundToPx()
        // Children may be as narrow as they like but no wider than the row.
        val childConstraints = Constraints(maxWidth = constraints.maxWidth)
        val lines = mutableListOf<List<Placeable>>()
        var line = mutableListOf<Placeable>()
        var lineWidth = 0
        measurables.map { it.measure(childConstraints) }.forEach { placeable ->
            val needed = if (line.isEmpty()) placeable.width else lineWidth + itemGap + placeable.width
            if (line.isNotEmpty() && needed > constraints.maxWidth) {
                lines.add(line)
                line = mutableListOf()
                lineWidth = 0
            }
            lineWidth = if (line.isEmpty()) placeable.width else lineWidth + itemGap + placeable.width
            line.add(placeable)
        }
        if (line.isNotEmpty()) lines.add(line)

        val lineWidths = lines.map { l -> l.sumOf { it.width } + itemGap * (l.size - 1) }
        val lineHeights = lines.map { l -> l.maxOf { it.height } }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth
        else (lineWidths.maxOrNull() ?: 0).coerceAtLeast(constraints.minWidth)
        val height = (lineHeights.sum() + lineGap * (lines.size - 1).coerceAtLeast(0))
            .coerceIn(constraints.minHeight, constraints.maxHeight)

        layout(width, height) {
            var y = 0
            lines.forEachIndexed { index, l ->
                var x = horizontalArrangement.align(lineWidths[index], width, LayoutDirection.Ltr)
                l.forEach { placeable ->
                    placeable.placeRelative(x, y + (lineHeights[index] - placeable.height) / 2)
                    x += placeable.width + itemGap
                }
                y += lineHeights[index] + lineGap
            }
        }
    }
}
