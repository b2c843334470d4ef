package norbevel.novi.sportsbook.utils.delegates.kyc

/**
 * The KYC form's validation steps run in a chain: [useCaseNumberTwo] first on the input, then
 * [useCaseNumberOne] on its result.
 */
fun <A, B, C> curriedChain(useCaseNumberOne: (B) -> C, useCaseNumberTwo: (A) -> B): (A) -> C = {
    useCaseNumberOne(useCaseNumberTwo(it))
}
