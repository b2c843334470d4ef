package norbevel.novi.sportsbook.data_factories

/*
 * Small function-composition helpers the data factories build their view item chains with.
 */

/** Runs this function, then [next] on its result. */
infix fun <A, B, C> ((A) -> B).curriedChain(next: (B) -> C): (A) -> C = { next(this(it)) }

/** [first], then [second] on its result. */
@JvmName("curriedChainOf")
fun <A, B, C> curriedChain(first: (A) -> B, second: (B) -> C): (A) -> C = first curriedChain second

/** Same as [curriedChain]. */
infix fun <A, B, C> ((A) -> B).andThen(next: (B) -> C): (A) -> C = curriedChain(next)

/**
 * Runs this function, hands its result to [sideEffect], and passes on what [first] makes of the
 * same result.
 */
fun <A, B, C> ((A) -> B).curriedChainFirstCompose(first: (B) -> C, sideEffect: (B) -> Unit): (A) -> C = {
    val result = this(it)
    sideEffect(result)
    first(result)
}

/** Pairs the result of this function with what [other] gives for the same input. */
fun <A, B, C> ((A) -> B).compose(other: (A) -> C): (A) -> Pair<B, C> = { this(it) to other(it) }

/** A function that ignores its input and always gives this value. */
fun <T, A> T.noOpCurried(): (A) -> T = { this }

/** A predicate that ignores its input and gives this value. */
fun Boolean.mySelf(): (Any?) -> Boolean = { this }

/** A predicate that ignores its input and gives [value]. */
@JvmName("mySelfOf")
fun mySelf(value: Boolean): (Any?) -> Boolean = { value }

/** A predicate that ignores its input and gives the opposite of this value. */
fun Boolean.myOpposite(): (Any?) -> Boolean = { !this }

/** The action of the first pair whose predicate holds for the input, else [orElse]. */
fun <A, B> ifElse(vararg conditions: Pair<(A) -> Boolean, (A) -> B>, orElse: (A) -> B): (A) -> B = { input ->
    (conditions.firstOrNull { it.first(input) }?.second ?: orElse)(input)
}

/** The action of the first pair whose predicate holds; null when none holds. */
fun <B> ifElse(vararg conditions: Pair<(Unit) -> Boolean, (Unit) -> B>): (Unit) -> B? = { input ->
    conditions.firstOrNull { it.first(input) }?.second?.invoke(input)
}

/** The value made by the first pair whose condition is true, else the one made by [orElse]. */
fun <B> ifElse(vararg conditions: Pair<Boolean, () -> B>, orElse: () -> B): B =
    (conditions.firstOrNull { it.first }?.second ?: orElse)()

/** Runs this function, then on its result the action of the first pair whose predicate holds, else [orElse]. */
fun <A, B, C> ((A) -> B).ifElseCurriedChain(vararg conditions: Pair<(B) -> Boolean, (B) -> C>, orElse: (B) -> C): (A) -> C =
    this curriedChain ifElse(*conditions, orElse = orElse)

/**
 * [first], then every step of [conditions] whose predicate holds for the current value (a step
 * whose predicate does not hold is skipped), then [last].
 */
@JvmName("ifElseCurriedChainOf")
fun <A, B> ifElseCurriedChain(first: (A) -> B, conditions: Array<out Pair<(B) -> Boolean, (B) -> B>>, last: (B) -> B): (A) -> B = { input ->
    var value = first(input)
    conditions.forEach { (predicate, step) -> if (predicate(value)) value = step(value) }
    last(value)
}

/**
 * Runs this function, then the chain of the first pair whose predicate holds for the first element
 * of the resulting pair; null when none holds.
 */
fun <A, P, Q, R> ((A) -> Pair<P, Q>).pairConditionedCurriedChain(conditions: List<Pair<(P) -> Boolean, (Pair<P, Q>) -> R>>): (A) -> R? = { input ->
    val pair = this(input)
    conditions.firstOrNull { it.first(pair.first) }?.second?.invoke(pair)
}

/** The action of the first of these pairs whose predicate holds for the input, else [orElse]. */
@JvmName("ifElseOn")
fun <A, B> Array<out Pair<(A) -> Boolean, (A) -> B>>.ifElse(orElse: (A) -> B): (A) -> B =
    ifElse(*this, orElse = orElse)
