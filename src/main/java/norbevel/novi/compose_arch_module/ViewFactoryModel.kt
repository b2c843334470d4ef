package norbevel.novi.compose_arch_module

/**
 * Marks the model a view factory draws from ViewState.Loaded.
 */
interface ViewFactoryModel
