package norbevel.novi.compose_arch_module

/**
 * Marks a screen's pipelines: the events (SingleLiveEvent, flows) that its view factory posts and
 * its view model observes.
 */
interface PipelinesConformer
