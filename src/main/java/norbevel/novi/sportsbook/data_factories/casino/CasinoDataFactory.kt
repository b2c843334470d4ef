/*
 * Turns casino API responses into UI models: filter chips, the headline carousel with its
 * indicators, mini banners, the favourites row, game layouts, jackpots and a random "lucky" game.
 * Most public methods return a lambda that takes the response. The caller fixes the context first
 * (selected sysname, cached games, favourites) and applies the data later. In handleLayouts, each
 * layout's template picks a row count and GameSizePreview through handleRowCount.
 * formatCasinoGames then sends the games to a formatter for that size, which reads dimensions from
 * widthHeightMap and exclusivity flags from handleExclusiveLayout. The favourites category is
 * dropped by sysname from the server's filters and layouts, and handleFilters and
 * handleLayoutFavourites build it from a separate LayoutCategory.
 */
package norbevel.novi.sportsbook.data_factories.casino

import norbevel.novi.sportsbook.data_factories.ifElse
import android.app.Application
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.casino.models.CasinoGameModel
import norbevel.novi.sportsbook.models.casino.models.CasinoHeadLineModel
import norbevel.novi.sportsbook.models.casino.models.CasinoHeadLinesPointerModel
import norbevel.novi.sportsbook.models.casino.models.CasinoHeadLinesWrapperModel
import norbevel.novi.sportsbook.models.casino.models.CasinoLoadingGameModel
import norbevel.novi.sportsbook.models.casino.models.CasinoMiniBannerModel
import norbevel.novi.sportsbook.models.casino.models.FilterModel
import norbevel.novi.sportsbook.models.casino.models.GameModel
import norbevel.novi.sportsbook.models.casino.models.GameModelHotRightNow
import norbevel.novi.sportsbook.models.casino.models.GameModelLargeMaxWidth
import norbevel.novi.sportsbook.models.casino.models.GameModelTheme
import norbevel.novi.sportsbook.models.casino.models.GameModelTrending
import norbevel.novi.sportsbook.models.casino.models.JackPotCategoryModel
import norbevel.novi.sportsbook.models.casino.models.JackPotModel
import norbevel.novi.sportsbook.models.casino.models.LayoutModel
import norbevel.novi.sportsbook.models.casino.models.OtherCategoriesModel
import norbevel.novi.sportsbook.models.casino.models.SelectedLuckyGameData
import norbevel.novi.sportsbook.models.casino.models.ThemeLayoutImage
import norbevel.novi.sportsbook.models.casino.models.Top10TreadingGameModel
import norbevel.novi.sportsbook.models.casino.models.extractDataForGA
import norbevel.novi.sportsbook.models.casino.models.extractDataForOptiXLogs
import norbevel.novi.sportsbook.ui.viewmodels.casino.GameSizePreview
import java.util.Random
import novi.norbevel.library.casino.models.CasinoGames
import novi.norbevel.library.casino.models.CasinoJackpots
import novi.norbevel.library.casino.models.LayoutCategory
import novi.bluebrown.library.casino.response.BannersDataCasino
import novi.bluebrown.library.casino.response.CasinoCarouselBannersResponse
import novi.bluebrown.library.casino.response.CasinoInitialResponse
import novi.bluebrown.library.casino.response.CasinoLayoutGamesResponse
import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues

class CasinoDataFactory {

    companion object {
        /**
         * Sysname of the favourites category. handleFilters, handleLayouts and
         * OtherCategoriesDataFilter all drop entries that carry it, so favourites only appear
         * where they are built explicitly.
         */
        const val FAVOURITES_SYSNAME = "favorites"
    }

    /**
     * Dimension pair for each GameSizePreview, copied into each model's size field by the
     * formatters. Highlight and Large both map to 278 by 135. A preview missing from the map would
     * give a null size.
     */
    private val widthHeightMap = mutableMapOf(
        GameSizePreview.Single to Pair(135, 135),
        GameSizePreview.Double to Pair(218, 135),
        GameSizePreview.Highlight to Pair(278, 135),
        GameSizePreview.Trending to Pair(352, 226),
        GameSizePreview.HotRightNow to Pair(331, 92),
        GameSizePreview.Theme to Pair(92, 92),
        GameSizePreview.TopLayout to Pair(374, 241),
        GameSizePreview.Large to Pair(278, 135)

    )

    /**
     * Maps the server's filters to FilterModels and marks the one whose sysname equals
     * sysNameSelected. For example, with filters [favorites, slots, live] and "slots" selected,
     * the result is [slots (selected), live]. A null sysNameSelected selects nothing, and null
     * layoutFilters start from an empty list.
     */
    fun handleFilters(
        sysNameSelected: String?,
        favLayoutCategory: LayoutCategory?
    ) = { data: CasinoInitialResponse ->
        val list = data.layoutFilters?.asSequence()?.map {
            FilterModel(
                caption = it.caption,
                sysname = it.sysname,
                iconUrl = it.imageUrl,
                isSelected = sysNameSelected?.let { name -> name == it.sysname } ?: false
            )
        }?.filter { it.sysname != FAVOURITES_SYSNAME }?.toMutableList() ?: mutableListOf()

        favLayoutCategory?.games?.let { allFavourites ->
            if (allFavourites.isNotEmpty()) {
                // The favourites chip goes first, and only when the favourites category has at
                // least one game. The example above then becomes [favourites, slots, live].
                list.add(
                    0,
                    FilterModel(
                        caption = favLayoutCategory.caption,
                        sysname = favLayoutCategory.sysname,
                        iconUrl = favLayoutCategory.categoryIconUrl,
                        isSelected = sysNameSelected == (favLayoutCategory.sysname ?: false),
                    )
                )
            }
        }
        list
    }

    /**
     * Builds one indicator per headline, and the indicator is selected when its index equals
     * selectedPosition. With 3 banners and position 1 the indicators are [false, true, false]. A
     * null or out-of-range position selects none. Null banners give null headlines and no
     * indicators.
     */
    fun handleHeadLines(selectedPosition: Int?) = { data: CasinoCarouselBannersResponse ->
        val headLines = data.banners
            ?.asSequence()
            ?.map { CasinoHeadLineModel(it.bannerUrl, BannerActionsValues(it.actionName, it.actionLink))}
            ?.toList()

        val indicators =
            headLines?.mapIndexed { index, _ -> CasinoHeadLinesPointerModel(isSelected = selectedPosition?.let { index == it }?: false)}
                ?: emptyList()

        CasinoHeadLinesWrapperModel(headLines, indicators, selectedPosition = selectedPosition)
    }

    /**
     * Each banner takes its action name and link from the native action buttons. A banner without
     * actionButtons gets both values as null.
     */
    fun handleMiniBanners() = { data: Array<BannersDataCasino> ->
        data.asSequence().map { loc ->
            val values = BannerActionsValues(
                action = loc.actionButtons?.native?.actionName,
                actionValue = loc.actionButtons?.native?.actionLink
            )
            CasinoMiniBannerModel(
                title = loc.title,
                backgroundIcon = loc.backgroundIcon,
                bannerActionsValues = values
            )
        }.toMutableList()
    }

    /**
     * Builds the favourites row from its own LayoutCategory. Every game uses the Single size and
     * is marked as a favourite. The list index is passed to the analytics and log extractors as
     * that game's position.
     */
    fun handleLayoutFavourites() = { data: LayoutCategory ->
        if (data.games.isNullOrEmpty()) {
            // A null or empty games list yields no row at all, rather than an empty row.
            ArrayList<LayoutModel>()
        } else {
            mutableListOf(
                LayoutModel(
                    games = data.games?.mapIndexed { index, game ->
                        GameModel(
                            id = game.sysname,
                            caption = game.caption,
                            subTitle = game.providerCaption,
                            asset = game.bannerUrl,
                            size = widthHeightMap[GameSizePreview.Single],
                            hasPlayIcon = false,
                            isFavourite = true,
                            exclusiveLayout = handleExclusiveLayout(GameSizePreview.Single)(game.isExclusive),
                            demoPlayAllowed = game.demoPlayAllowed,
                            analytics = extractDataForGA(game, data, index.toString()),
                            optiXLogs = extractDataForOptiXLogs(game, data, index.toString())
                        )
                    },
                    rowCount = 1,
                    imageUrl = data.categoryIconUrl,
                    gamesSize = data.totalGames?.toString(),
                    caption = data.caption,
                    syname = data.sysname,
                    currentIndex = 0,
                    isEndOfGames = true
                )
            )
        }
    }

    /**
     * Builds one LayoutModel per server layout. cachedGames holds games already loaded for a
     * sysname, layoutIndexMap restores each row's scroll index, and favouriteGames marks
     * favourites by game sysname. Null layouts give an empty list.
     */
    fun handleLayouts(
        cachedGames: Map<String, Set<CasinoGames>>,
        layoutIndexMap: Map<String, Int>,
        favouriteGames: Set<String>?
    ) = { data: CasinoLayoutGamesResponse ->
        data.layouts?.mapNotNull { it ->
            if (it.sysname == FAVOURITES_SYSNAME) {
                // Favourites are left out here because handleLayoutFavourites builds them.
                return@mapNotNull null
            }

            // An unknown or null template falls back to one row of Single games.
            val (rows, sizeOfGame) = handleRowCount()(it.template)

            val games = ArrayList<CasinoGames>()
            games.addAll(it.games ?: emptyList())
            // Response games come before cached games. This order fixes each game's analytics
            // position and which game is first for provider of the week. A game present in both
            // sources is added twice.
            games.addAll(cachedGames[it.sysname] ?: emptyList())

            // The provider-of-the-week model is built from the same combined list, so its game
            // also stays in the regular gameModels.
            val providerOfTheWeekLayout =
                extractProviderOfTheWeekLayout(it, favouriteGames).invoke(games)
            val gameModels = formatCasinoGames(sizeOfGame, favouriteGames, it).invoke(games).toMutableList()

            // Counted before any loading item is added. With totalGames 20 and 12 models, the row
            // is incomplete and gets a CasinoLoadingGameModel. A null totalGames counts as 0, so
            // the row is always complete.
            val hasAllGames =
                gameModels.size >= (it.totalGames ?: 0)
            if (!hasAllGames) {
                gameModels.add(CasinoLoadingGameModel())
            }

            // currentIndex defaults to 0 for layouts missing from layoutIndexMap. themeLayout is
            // set only for the THEME template, and its caption falls back to the layout caption.
            LayoutModel(
                games = gameModels,
                rowCount = rows,
                imageUrl = it.categoryIconUrl,
                gamesSize = it.totalGames?.toString(),
                caption = it.caption,
                syname = it.sysname,
                currentIndex = layoutIndexMap[it.sysname] ?: 0,
                isEndOfGames = hasAllGames,
                themeLayout = if (it.template == CasinoTemplate.THEME.type) ThemeLayoutImage(
                    background = it.themeLayoutBackground,
                    mainImage = it.themeLayoutMainImage,
                    icon = it.themeLayoutIcon,
                    caption = it.themeLayoutCaption ?: it.caption
                ) else null,
                providerOfTheWeekLayout = providerOfTheWeekLayout
            )
        }?.toMutableList() ?: ArrayList()
    }

    /**
     * Returns null unless the template is PROVIDER_OF_THE_WEEK, providerOfTheWeekCaption is
     * present and there is at least one game. The model shows the first game under the layout's
     * caption, at the Large size with a play icon and analytics position "0".
     */
    private fun extractProviderOfTheWeekLayout(
        layoutCategory: LayoutCategory,
        favouriteGames: Set<String>?
    ) = { games: ArrayList<CasinoGames> ->
        layoutCategory.providerOfTheWeekCaption?.takeIf { layoutCategory.template == CasinoTemplate.PROVIDER_OF_THE_WEEK.type }
            ?.let { caption ->
                games.getOrNull(0)
                    ?.let { firstGame ->
                        GameModelLargeMaxWidth(
                            id = firstGame.sysname,
                            caption = caption,
                            subTitle = firstGame.providerCaption,
                            asset = firstGame.bannerUrl,
                            size = widthHeightMap[GameSizePreview.Large],
                            hasPlayIcon = true,
                            categorySysname = layoutCategory.sysname,
                            isFavourite = favouriteGames?.contains(firstGame.sysname)
                                ?: false,
                            exclusiveLayout = handleExclusiveLayout(GameSizePreview.Single)(
                                firstGame.isExclusive
                            ),
                            demoPlayAllowed = firstGame.demoPlayAllowed,
                            isExclusive = firstGame.isExclusive,
                            analytics = extractDataForGA(firstGame, layoutCategory, "0"),
                            optiXLogs = extractDataForOptiXLogs(firstGame, layoutCategory, "0"),
                            ribbonTitle = firstGame.ribbonTitle
                        )
                    }
            }
    }

    /**
     * Sends the games to a formatter based on the size preview. The when is an expression with no
     * else branch, so adding a GameSizePreview value needs a new branch here.
     */
    private fun formatCasinoGames(
        sizePreview: GameSizePreview,
        favouriteGames: Set<String>?,
        layoutCategory: LayoutCategory
    ): (ArrayList<CasinoGames>) -> List<CasinoGameModel> = { data: ArrayList<CasinoGames> ->

        when (sizePreview) {
            GameSizePreview.Single -> formatPlainCasinoGames(
                sizePreview,
                favouriteGames,
                layoutCategory
            ).invoke(data)
            GameSizePreview.Double -> formatPlainCasinoGames(
                sizePreview,
                favouriteGames,
                layoutCategory
            ).invoke(data)
            GameSizePreview.Highlight -> formatPlainCasinoGames(
                sizePreview,
                favouriteGames,
                layoutCategory
            ).invoke(data)
            // The trending formatter takes no favourites set, so its models carry no favourite
            // flag.
            GameSizePreview.Trending -> formatTrendingNow(
                sizePreview,
                layoutCategory
            ).invoke(data)
            GameSizePreview.Theme -> formatThemeCasinoGames(
                sizePreview,
                favouriteGames,
                layoutCategory
            ).invoke(data)
            GameSizePreview.HotRightNow -> formatHotRightNowGames(
                sizePreview,
                favouriteGames,
                layoutCategory
            ).invoke(data)
            GameSizePreview.TopLayout -> formatTop10Trending(
                sizePreview, favouriteGames, layoutCategory
            ).invoke(data)

            // Large rows use the same-size formatter, so every game gets the 278 by 135
            // dimensions.
            GameSizePreview.Large -> formatPlainCasinoGamesSameSize(sizePreview, favouriteGames, layoutCategory).invoke(data)
        }

    }

    /**
     * Only the first game of a Highlight row gets a play icon. A Highlight row of 3 games gives
     * true, false, false.
     */
    private fun formatPlainCasinoGames(
        sizePreview: GameSizePreview,
        favouriteGames: Set<String>?,
        layoutCategory: LayoutCategory
    ) = { data: ArrayList<CasinoGames> ->
        data.mapIndexed { index, game ->
            GameModel(
                id = game.sysname,
                caption = game.caption,
                subTitle = game.providerCaption,
                asset = game.bannerUrl,
                size = widthHeightMap[sizePreview],
                hasPlayIcon = index == 0 && sizePreview == GameSizePreview.Highlight,
                categorySysname = layoutCategory.sysname,
                isFavourite = favouriteGames?.contains(game.sysname) ?: false,
                exclusiveLayout = handleExclusiveLayout(sizePreview)(game.isExclusive),
                demoPlayAllowed = game.demoPlayAllowed,
                analytics = extractDataForGA(game, layoutCategory, index.toString()),
                optiXLogs = extractDataForOptiXLogs(game, layoutCategory, index.toString()),
                isExclusive = game.isExclusive
            )
        }.toMutableList()
    }

    /**
     * Same mapping as formatPlainCasinoGames, but categorySysname and isExclusive are not passed
     * to GameModel.
     */
    private fun formatPlainCasinoGamesSameSize(
        sizePreview: GameSizePreview,
        favouriteGames: Set<String>?,
        layoutCategory: LayoutCategory
    ) = { data: ArrayList<CasinoGames> ->
        data.mapIndexed { index, game ->
            GameModel(
                id = game.sysname,
                caption = game.caption,
                subTitle = game.providerCaption,
                asset = game.bannerUrl,
                size = widthHeightMap[sizePreview],
                hasPlayIcon = index == 0 && sizePreview == GameSizePreview.Highlight,
                isFavourite = favouriteGames?.contains(game.sysname) ?: false,
                exclusiveLayout = handleExclusiveLayout(sizePreview)(game.isExclusive),
                demoPlayAllowed = game.demoPlayAllowed,
                analytics = extractDataForGA(game, layoutCategory, index.toString()),
                optiXLogs = extractDataForOptiXLogs(game, layoutCategory, index.toString())
            )
        }.toMutableList()
    }

    /**
     * The dimension pair is looked up once per row and shared by every game in it.
     */
    private fun formatThemeCasinoGames(
        sizePreview: GameSizePreview,
        favouriteGames: Set<String>?,
        layoutCategory: LayoutCategory
    ) = { data: ArrayList<CasinoGames> ->
        val width = widthHeightMap[sizePreview]

        data.mapIndexed { index, game ->
            GameModelTheme(
                id = game.sysname,
                asset = game.bannerUrl,
                size = width,
                hasPlayIcon = index == 0 && sizePreview == GameSizePreview.Highlight,
                isFavourite = favouriteGames?.contains(game.sysname) ?: false,
                caption = game.caption,
                subTitle = game.providerCaption,
                exclusiveLayout = handleExclusiveLayout(sizePreview)(game.isExclusive),
                demoPlayAllowed = game.demoPlayAllowed,
                analytics = extractDataForGA(game, layoutCategory, index.toString()),
                optiXLogs = extractDataForOptiXLogs(game, layoutCategory, index.toString())
            )
        }.toMutableList()
    }

    /**
     * hotRightNowCaption fills both jackpot and additionalText. Exclusivity is computed as for
     * Single, so the second flag is always false.
     */
    private fun formatHotRightNowGames(
        sizePreview: GameSizePreview,
        favouriteGames: Set<String>?,
        layoutCategory: LayoutCategory
    ) = { data: ArrayList<CasinoGames> ->
        val width = widthHeightMap[sizePreview]

        data.mapIndexed { index, game ->
            GameModelHotRightNow(
                id = game.sysname,
                caption = game.caption,
                subTitle = game.providerCaption,
                asset = game.bannerUrl,
                size = width,
                hasPlayIcon = index == 0 && sizePreview == GameSizePreview.Highlight,
                jackpot = game.hotRightNowCaption,
                additionalText = game.hotRightNowCaption,
                isFavourite = favouriteGames?.contains(game.sysname) ?: false,
                exclusiveLayout = handleExclusiveLayout(GameSizePreview.Single)(game.isExclusive),
                demoPlayAllowed = game.demoPlayAllowed,
                analytics = extractDataForGA(game, layoutCategory, index.toString()),
                optiXLogs = extractDataForOptiXLogs(game, layoutCategory, index.toString())
            )
        }.toMutableList()
    }

    /**
     * iconIndicator is the 1-based rank. The game at index 0 shows 1 and the game at index 9 shows
     * 10.
     */
    private fun formatTop10Trending(
        sizePreview: GameSizePreview,
        favouriteGames: Set<String>?,
        layoutCategory: LayoutCategory
    ) = { data: ArrayList<CasinoGames> ->
        val width = widthHeightMap[sizePreview]

        data.mapIndexed { index, game ->
            Top10TreadingGameModel(
                id = game.sysname,
                caption = game.caption,
                subTitle = game.providerCaption,
                iconIndicator = index + 1,
                coverImage = game.coverImage,
                ribbonTitle = game.trendingNowTitle,
                asset = game.bannerUrl,
                size = width,
                hasPlayIcon = index == 0 && sizePreview == GameSizePreview.Highlight,
                isFavourite = favouriteGames?.contains(game.sysname) ?: false,
                exclusiveLayout = handleExclusiveLayout(sizePreview)(game.isExclusive),
                demoPlayAllowed = game.demoPlayAllowed,
                analytics = extractDataForGA(game, layoutCategory, index.toString()),
                optiXLogs = extractDataForOptiXLogs(game, layoutCategory, index.toString())
            )
        }.toMutableList()
    }

    /**
     * Trending models have no favourite flag, and hasPlayIcon is computed the same way as in the
     * plain formatter.
     */
    private fun formatTrendingNow(
        sizePreview: GameSizePreview,
        layoutCategory: LayoutCategory
    ) = { data: ArrayList<CasinoGames> ->
        val width = widthHeightMap[sizePreview]

        data.mapIndexed { index, game ->
            GameModelTrending(
                id = game.sysname,
                caption = game.caption,
                subTitle = game.providerCaption,
                coverImage = game.coverImage,
                ribbonTitle = game.trendingNowTitle,
                asset = game.bannerUrl,
                size = width,
                hasPlayIcon = index == 0 && sizePreview == GameSizePreview.Highlight,
                exclusiveLayout = handleExclusiveLayout(sizePreview)(game.isExclusive),
                demoPlayAllowed = game.demoPlayAllowed,
                analytics = extractDataForGA(game, layoutCategory, index.toString()),
                optiXLogs = extractDataForOptiXLogs(game, layoutCategory, index.toString())
            )
        }.toMutableList()
    }

    /**
     * The first item only supplies the category's sysname and formatted amount, and the remaining
     * items become JackPotModels. Four items give one category and three jackpots. Null or empty
     * items give null category fields and an empty list.
     */
    fun handleJackPots() = { data: CasinoJackpots ->
        val jpCategory = data.items?.firstOrNull()
        val restOfJackPots = data.items?.asSequence()?.drop(1)?.map {
            JackPotModel(
                sysname = it.sysname,
                amount = it.amountFormatted,
                caption = it.caption,
                bannerUrl = it.bannerUrl,
                subTitle = it.providerCaption,
                demoPlayAllowed = it.demoPlayAllowed
            )
        }?.toList() ?: emptyList()

        JackPotCategoryModel(
            jackPots = restOfJackPots,
            categorySysName = jpCategory?.sysname,
            amountFormatted = jpCategory?.amountFormatted
        )
    }

    /**
     * Returns a HandleOtherCategories instance as the mapping function, bound to the given layout
     * response.
     */
    fun handleOtherCategories(casinoLayoutGamesResponse: CasinoLayoutGamesResponse?): (CasinoInitialResponse) -> OtherCategoriesModel =
        HandleOtherCategories(casinoLayoutGamesResponse)

    /**
     * Reads the lucky-game animation resource ids from a typed array resource. An entry that is
     * not a resource becomes 0.
     */
    fun getAnimationList(app: Application): ArrayList<Int> {
        val typedArray =
            app.resources.obtainTypedArray(R.array.casino_animation_list_lucky_game)
        // The ids are copied into an IntArray before recycle, because the TypedArray must not be
        // read after it is recycled.
        return typedArray.let { animations ->
            IntArray(animations.length()) { animations.getResourceId(it, 0) }
        }.also {
            typedArray.recycle()
        }.run {
            toCollection(ArrayList())
        }
    }

    /**
     * Returns the FetchRandomGameForLucky object itself as the mapping function.
     */
    fun fetchRandomGameForLucky(): (CasinoLayoutGamesResponse) -> SelectedLuckyGameData =
        FetchRandomGameForLucky

    /**
     * Picks one game at random from every layout's games, flattened in layout order.
     */
    fun updateRandomGame(data: CasinoLayoutGamesResponse?): SelectedLuckyGameData {

        val allGames = data?.layouts
            ?.asSequence()
            ?.flatMap { layout ->
                layout.games ?: emptyList()
            }
            ?.toList()

        // Random.nextInt rejects a zero bound, so an empty game list falls back to no game
        val randomGameIndex = if (allGames.isNullOrEmpty()) 0 else Random().nextInt(allGames.size)

        // Uses let without a safe call, so a SelectedLuckyGameData is always returned. When there
        // is no game, all its fields are null.
        return allGames?.getOrNull(randomGameIndex).let { game ->
            SelectedLuckyGameData(
                name = game?.caption,
                subTitle = game?.providerCaption,
                sysName = game?.sysname,
                imageUrl = game?.bannerUrl
            )
        }
    }

    /**
     * Maps a template type to a row count and size preview. PROVIDER_OF_THE_WEEK shares the
     * single-row Single mapping, and anything unmatched, including null, gets 1 to Single.
     */
    private fun handleRowCount(): (String?) -> Pair<Int, GameSizePreview> = { template ->
        when (template) {
            CasinoTemplate.ΟΝΕ_ROW_SMALL.type, CasinoTemplate.PROVIDER_OF_THE_WEEK.type -> 1 to GameSizePreview.Single
            CasinoTemplate.ΟΝΕ_ROW_MEDIUM.type -> 1 to GameSizePreview.Double
            CasinoTemplate.ΟΝΕ_ROW_FIRST_LARGE.type -> 1 to GameSizePreview.Highlight
            CasinoTemplate.ONE_ROW_LARGE.type -> 1 to GameSizePreview.Large
            CasinoTemplate.TWO_ROW_SMALL.type -> 2 to GameSizePreview.Single
            CasinoTemplate.DOUBLE_EXTRA.type -> 2 to GameSizePreview.Double
            CasinoTemplate.DOUBLE_HIGH.type -> 2 to GameSizePreview.Highlight
            CasinoTemplate.THEME.type -> 1 to GameSizePreview.Theme
            CasinoTemplate.TRENDING.type -> 1 to GameSizePreview.Trending
            CasinoTemplate.HOTRIGHTNOW.type -> 1 to GameSizePreview.HotRightNow
            CasinoTemplate.TopLayout.type -> 1 to GameSizePreview.TopLayout
            CasinoTemplate.TWO_ROW_MID.type -> 2 to GameSizePreview.Double
            else -> 1 to GameSizePreview.Single
        }
    }

    /**
     * Builds the exclusivity pair passed to each model. ifElse receives getExclusiveState for an
     * isExclusive of true, and false to false as the other branch, which covers false and null.
     */
    private fun handleExclusiveLayout(gameSizePreview: GameSizePreview) = { isExclusive: Boolean? ->
        ifElse((isExclusive == true) to { getExclusiveState(gameSizePreview) }) {
            false to false
        }
    }

    /**
     * The first element marks the game as exclusive. The second is true for every size except
     * Single and Theme. An exclusive Double gives true to true, and an exclusive Single gives true
     * to false.
     */
    private fun getExclusiveState(sizePreview: GameSizePreview) = let {
        val isSuitable = sizePreview != GameSizePreview.Single && sizePreview != GameSizePreview.Theme
        true to isSuitable
    }
}
