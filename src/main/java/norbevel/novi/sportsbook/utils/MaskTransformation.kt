package norbevel.novi.sportsbook.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows typed digits through a mask where each '#' takes one character and every other character
 * is inserted as typed, e.g. "31122025" through "## / ## / ####" shows "31 / 12 / 2025". The
 * field keeps only the typed characters.
 */
class MaskTransformation(private val mask: String) : VisualTransformation {

    private val slots = mask.count { it == '#' }

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text.take(slots)
        val out = StringBuilder()
        var typed = 0
        for (symbol in mask) {
            if (typed >= raw.length) break
            if (symbol == '#') out.append(raw[typed++]) else out.append(symbol)
        }
        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                var seen = 0
                mask.forEachIndexed { index, symbol ->
                    if (symbol == '#') {
                        if (seen == offset) return index
                        seen++
                    }
                }
                return out.length
            }

            override fun transformedToOriginal(offset: Int): Int =
                mask.take(offset.coerceAtMost(mask.length)).count { it == '#' }.coerceAtMost(raw.length)
        }
        return TransformedText(AnnotatedString(out.toString()), mapping)
    }
}
