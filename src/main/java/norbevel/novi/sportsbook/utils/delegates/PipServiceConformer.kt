package norbevel.novi.sportsbook.utils.delegates

/**
 * A screen whose live stream can continue in a floating (picture-in-picture) window.
 */
interface PipServiceConformer
