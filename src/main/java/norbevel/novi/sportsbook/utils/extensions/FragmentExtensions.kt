package norbevel.novi.sportsbook.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.BaseActivity

/*
 * Fragment, navigation and activity helpers.
 */

/** The fragment shown by the navigation host of [fragmentManager] (nav_host_container), if any. */
fun getCurrentNavigationFragment(fragmentManager: FragmentManager): Fragment? =
    (fragmentManager.findFragmentById(R.id.nav_host_container) as? NavHostFragment)
        ?.childFragmentManager
        ?.primaryNavigationFragment

/** The fragment shown by the navigation host in this fragment manager, if any. */
@JvmName("getCurrentNavigationFragmentOn")
fun FragmentManager.getCurrentNavigationFragment(): Fragment? =
    (findFragmentById(R.id.nav_host_container) as? NavHostFragment ?: primaryNavigationFragment as? NavHostFragment)
        ?.childFragmentManager
        ?.primaryNavigationFragment

/**
 * Navigates the activity's navigation host (nav_host_container) with [directions]. An action the
 * current destination does not know is ignored.
 */
fun FragmentActivity.navigateToAction(directions: NavDirections) {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_container) as? NavHostFragment ?: return
    try {
        host.navController.navigate(directions)
    } catch (e: IllegalArgumentException) {
        // The action is not reachable from the current destination.
    }
}

/** Dismisses the dialog unless its state is already saved, when a plain dismiss would throw. */
fun DialogFragment.safeDismiss() {
    if (!isAdded) return
    if (parentFragmentManager.isStateSaved) dismissAllowingStateLoss() else dismiss()
}

/** A transaction that first removes the fragment shown under [tag], if there is one. */
fun FragmentManager.popIfExists(tag: String): FragmentTransaction {
    val transaction = beginTransaction()
    findFragmentByTag(tag)?.let { transaction.remove(it) }
    return transaction
}

/** Stores an enum constant by its name. */
fun Bundle.putEnum(key: String, value: Enum<*>) {
    putString(key, value.name)
}

/** The activity behind this context, unwrapping context wrappers. */
fun Context.fragmentActivity(): FragmentActivity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is FragmentActivity) return context
        context = context.baseContext
    }
    return null
}

/**
 * The binding of the activity's content view, made with [bind]. When the content is not set yet,
 * the activity's layout (BaseActivity.layoutRes) is inflated, and the activity sets it as its
 * content from the binding.
 */
fun <T : ViewBinding> Activity.viewBinding(bind: (View) -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    val content = findViewById<ViewGroup>(android.R.id.content)
    val root = content?.getChildAt(0)
        ?: (this as? BaseActivity<*>)?.layoutRes?.takeIf { it != 0 }?.let { layoutInflater.inflate(it, content, false) }
        ?: throw IllegalStateException("No content view to bind in ${javaClass.simpleName}")
    bind(root)
}
