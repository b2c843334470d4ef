package novi.bluebrown.library.account.controllers

/**
 * The stored odds format. isFallback marks a value taken from app defaults rather than from the
 * user's account, so it may not replace an account value (see NoviAccountStorage.putOddsRepresentation).
 * Stored as JSON with Gson.
 */
data class OddType(val oddTypeEnum: OddTypesEnum?, val isFallback: Boolean)
