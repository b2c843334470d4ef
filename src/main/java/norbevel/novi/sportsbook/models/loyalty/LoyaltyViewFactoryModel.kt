package norbevel.novi.sportsbook.models.loyalty

import norbevel.novi.compose_arch_module.ViewFactoryModel

/**
 * The loyalty page: its background image, title and text, and its button (caption and the action
 * it runs).
 */
data class LoyaltyViewFactoryModel(
    val backgroundImage: String? = null,
    val title: String? = null,
    val content: String? = null,
    val buttonCaption: String? = null,
    val buttonAction: String? = null
) : ViewFactoryModel
