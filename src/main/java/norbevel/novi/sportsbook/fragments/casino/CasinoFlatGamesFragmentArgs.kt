/*
 * Carries the sysname, origin and title navigation values for the flat games screen and converts
 * them to and from a Bundle or a SavedStateHandle. All four conversions use the same three string
 * keys. toBundle pairs with fromBundle, and toSavedStateHandle pairs with fromSavedStateHandle.
 * Both readers throw IllegalArgumentException for a missing key or a null string, with no default
 * value, so whoever writes the arguments must set all three keys.
 */
package norbevel.novi.sportsbook.fragments.casino

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Being a data class, two instances are equal only when all three values match, and copy() can
 * change any one of them.
 */
data class CasinoFlatGamesFragmentArgs(
    val sysname: String,
    val origin: Int, val title: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // A new Bundle is built on each call, so changes a caller makes to it do not affect this
        // object or later results.
        val result = Bundle()
        // These keys must match the ones fromBundle reads; renaming one side only makes fromBundle
        // throw the "missing" error.
        result.putString("sysname", this.sysname)
        result.putInt("origin", this.origin)
        result.putString("title", this.title)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // origin is stored boxed here and read back by fromSavedStateHandle as Int? so that a null
        // can be detected.
        val result = SavedStateHandle()
        result["sysname"] = this.sysname
        result["origin"] = this.origin
        result["title"] = this.title
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CasinoFlatGamesFragmentArgs {
            // The bundle gets this class's loader before any key is read, so unparcelling its
            // contents uses the app's loader.
            bundle.classLoader = CasinoFlatGamesFragmentArgs::class.java.classLoader
            // The checks run in the order sysname, origin, title, and the first failure decides
            // the message. For example, a bundle that lacks both origin and title reports origin.
            if (bundle.containsKey("sysname")) {
                val sysname: String?
                sysname = bundle.getString("sysname")
                // getString returns null for an absent key too; the containsKey test above
                // separates that case, so this branch only catches a value stored as null.
                if (sysname == null) {
                    throw IllegalArgumentException("Argument \"sysname\" is marked as non-null but was passed a null value.")
                }
                if (bundle.containsKey("origin")) {
                    val origin: Int
                    // Bundle.getInt yields 0 instead of throwing when the key holds a non-int
                    // value, so origin can arrive as 0.
                    origin = bundle.getInt("origin")
                    if (bundle.containsKey("title")) {
                        val title: String?
                        title = bundle.getString("title")
                        if (title == null) {
                            throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                        }
                        return CasinoFlatGamesFragmentArgs(sysname, origin, title)
                    } else {
                        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"origin\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sysname\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CasinoFlatGamesFragmentArgs {
            // Unlike fromBundle, this reader uses flat checks per key and sets no class loader;
            // the failure order is still sysname, origin, title.
            val sysname : String?
            if (savedStateHandle.contains("sysname")) {
                sysname = savedStateHandle["sysname"]
                if (sysname == null) {
                    throw IllegalArgumentException("Argument \"sysname\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sysname\" is missing and does not have an android:defaultValue")
            }
            val origin : Int?
            if (savedStateHandle.contains("origin")) {
                origin = savedStateHandle["origin"]
                // An Int key can still hold null in a SavedStateHandle, which is why origin is
                // declared Int? and checked here.
                if (origin == null) {
                    throw IllegalArgumentException("Argument \"origin\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"origin\" is missing and does not have an android:defaultValue")
            }
            val title : String?
            if (savedStateHandle.contains("title")) {
                title = savedStateHandle["title"]
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // After the null checks, all three locals are smart-cast to non-null types for the
            // constructor.
            return CasinoFlatGamesFragmentArgs(sysname, origin, title)
        }
    }
}
