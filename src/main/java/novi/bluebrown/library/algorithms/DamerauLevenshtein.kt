package novi.bluebrown.library.algorithms

/** The sequence of items two routes are compared by. */
class DamerauLevenshteinObject<T>(val items: List<T>)

/**
 * Edit distance between two sequences: insertions, deletions, substitutions and swaps of two
 * neighbours each cost 1 (the optimal string alignment form of Damerau-Levenshtein).
 */
fun <T> getLevenshteinDistance(first: DamerauLevenshteinObject<T>, second: DamerauLevenshteinObject<T>): Int {
    val a = first.items
    val b = second.items
    val d = Array(a.size + 1) { i -> IntArray(b.size + 1) { j -> if (i == 0) j else if (j == 0) i else 0 } }
    for (i in 1..a.size) {
        for (j in 1..b.size) {
            val cost = if (a[i - 1] == b[j - 1]) 0 else 1
            d[i][j] = minOf(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + cost)
            if (i > 1 && j > 1 && a[i - 1] == b[j - 2] && a[i - 2] == b[j - 1]) {
                d[i][j] = minOf(d[i][j], d[i - 2][j - 2] + 1)
            }
        }
    }
    return d[a.size][b.size]
}
