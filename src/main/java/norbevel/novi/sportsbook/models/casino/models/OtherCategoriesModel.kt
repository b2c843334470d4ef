package norbevel.novi.sportsbook.models.casino.models

/**
 * The row of the categories not shown as rows of their own.
 */
data class OtherCategoriesModel(val categories: List<OtherCategoryModel>) {
    val totalLayouts: String get() = categories.size.toString()
}
