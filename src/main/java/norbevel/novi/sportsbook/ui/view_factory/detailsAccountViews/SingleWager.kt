package norbevel.novi.sportsbook.ui.view_factory.detailsAccountViews

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

import norbevel.novi.sportsbook.compose_pipelines.DetailsAccountPipelines
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory
import norbevel.novi.sportsbook.models.account_menu.SingleWagerModel

/**
 * The single wager section: the largest stake allowed on one bet. Each of its expandable parts is
 * drawn by ExpandCollapseSection; a Save goes to updatePlayer, which confirms it before posting it
 * on pipelines.
 */
@Composable
fun SingleWager(
    model: SingleWagerModel,
    pipelines: DetailsAccountPipelines,
    updatePlayer: (
        Triple<DetailsAccountDataFactory.FlowTriggered, DetailsAccountDataFactory.ButtonClicked, Int?>
    ) -> Unit
) {
    Column {
        model.sections.forEach { section -> ExpandCollapseSection(section, updatePlayer) }
    }
}
