package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers

/**
 * The account menu screens of the countries without a choice of their own.
 */
class DefaultAccountFragmentNavigationConformer : AccountFragmentNavigationConformer
