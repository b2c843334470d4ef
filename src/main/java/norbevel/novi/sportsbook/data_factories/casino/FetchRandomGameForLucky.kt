package norbevel.novi.sportsbook.data_factories.casino

import norbevel.novi.sportsbook.models.casino.models.SelectedLuckyGameData
import novi.bluebrown.library.casino.response.CasinoLayoutGamesResponse

/**
 * The "feeling lucky" pick: one game drawn uniformly from the games of all layouts. With no games
 * every field is null.
 */
internal object FetchRandomGameForLucky : (CasinoLayoutGamesResponse) -> SelectedLuckyGameData {
    override fun invoke(data: CasinoLayoutGamesResponse): SelectedLuckyGameData {
        val game = data.layouts.orEmpty().flatMap { it.games.orEmpty() }.randomOrNull()
        return SelectedLuckyGameData(
            name = game?.caption,
            subTitle = game?.providerCaption,
            sysName = game?.sysname,
            imageUrl = game?.bannerUrl
        )
    }
}
