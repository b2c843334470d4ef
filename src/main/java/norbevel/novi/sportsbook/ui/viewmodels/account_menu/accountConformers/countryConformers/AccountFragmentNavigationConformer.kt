package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers

/**
 * A country's choice of the screens the account menu opens.
 */
interface AccountFragmentNavigationConformer
