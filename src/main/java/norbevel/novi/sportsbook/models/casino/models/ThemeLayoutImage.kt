package norbevel.novi.sportsbook.models.casino.models

/**
 * The images and caption of a theme row.
 */
data class ThemeLayoutImage(
    val background: String?,
    val mainImage: String?,
    val icon: String?,
    val caption: String?
) {
    val imageLayoutBg: String? get() = background
    val imageLayoutMain: String? get() = mainImage
    val imageLayoutIcon: String? get() = icon
    val themeLayoutCaption: String? get() = caption
}
