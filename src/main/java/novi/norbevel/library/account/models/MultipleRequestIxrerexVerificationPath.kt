package novi.norbevel.library.account.models

/**
 * Kind of document an identity scan verified. The lowercase name is the last segment of the
 * verification path, e.g. Card gives ".../verification/card".
 */
enum class MultipleRequestIxrerexVerificationPath {
    Id,
    Document,
    Card
}
