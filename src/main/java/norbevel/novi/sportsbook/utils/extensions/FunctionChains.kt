package norbevel.novi.sportsbook.utils.extensions

/** Runs this function, then [next] on its result. */
infix fun <A, B, C> ((A) -> B).curriedChain(next: (B) -> C): (A) -> C = { next(this(it)) }
