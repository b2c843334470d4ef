/*
 * Supplies the default navigation conformer. The object is itself a no-argument function, and each
 * invoke call builds a new DefaultAccountFragmentNavigationConformer instance.
 */
package norbevel.novi.sportsbook.activities

import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers.AccountFragmentNavigationConformer
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers.DefaultAccountFragmentNavigationConformer

internal object DefaultAccountFragmentNavigationConformerProvider : () -> AccountFragmentNavigationConformer {
    override fun invoke(): AccountFragmentNavigationConformer = DefaultAccountFragmentNavigationConformer()
}
