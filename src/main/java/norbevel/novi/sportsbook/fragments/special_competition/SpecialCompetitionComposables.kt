/*
 * These composables draw the parts shared by the statistics screens: headers, tab rows, single
 * statistic cells and rows of them, a centred message, and a dispatcher that draws a statistics
 * row by its model class. sysnameText turns server sysnames into text for cell titles and
 * subtitles. StatisticCell is the unit that ComponentRow and the three-statistic row are built
 * from. StatisticsRow calls itself to draw the rows nested in a sticky list.
 */
package norbevel.novi.sportsbook.fragments.special_competition

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.PlayerPosition
import norbevel.novi.sportsbook.models.PlayerStats
import norbevel.novi.sportsbook.models.SpecialViewStatsModel
import norbevel.novi.sportsbook.models.special_competition.StatisticsProgressBarModelList
import norbevel.novi.sportsbook.models.special_competition.TeamResultBsBinderModel
import norbevel.novi.sportsbook.models.special_competition.TeamStatisticsBinderModel
import norbevel.novi.sportsbook.models.special_competition.TeamStatisticsComponent
import norbevel.novi.sportsbook.ui.viewmodels.MarketFilterViewModel
import norbevel.novi.sportsbook.ui.views.special_competition.RenderUi
import norbevel.novi.sportsbook.utils.mapToStringResource

/**
 * The parts the special competition screens (team, player, competition) are drawn from.
 */

/** A server key's text, or the key itself when the app has no text for it. */
@Composable
internal fun sysnameText(sysname: String?): String {
    // A null or empty sysname gives an empty string, which callers such as StatisticCell then
    // omit.
    if (sysname.isNullOrEmpty()) return ""
    val resource = sysname.mapToStringResource()
    // When the mapping returns R.string.empty, the raw sysname is shown instead.
    return if (resource == R.string.empty) sysname else stringResource(id = resource)
}

/**
 * A bold title over plain lines, padded across the full width.
 */
@Composable
internal fun StatisticsHeader(title: String?, lines: List<String>) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // A null or blank title is skipped, leaving just the lines.
        title?.takeIf { it.isNotBlank() }?.let { Text(text = it, fontSize = 20.sp, fontWeight = FontWeight.Bold) }
        // Blank lines are skipped, so callers can pass an empty string for a missing value.
        lines.filter { it.isNotBlank() }.forEach { Text(text = it, fontSize = 14.sp) }
    }
}

/** The tabs of a statistics screen; a tap selects the tab's sysname. */
@Composable
internal fun StatisticsTabs(tabs: List<MarketFilterViewModel>, onSelect: (String) -> Unit) {
    LazyRow(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
        // A tab's label is its description resource if it has one, otherwise its caption. The
        // selected tab is bold, and a tap passes its sysName to onSelect.
        items(tabs) { tab ->
            Text(
                text = tab.description?.let { stringResource(id = it) } ?: tab.caption.orEmpty(),
                fontWeight = if (tab.selected) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier.clickable { onSelect(tab.sysName) }.padding(horizontal = 12.dp, vertical = 8.dp)
            )
        }
    }
    // The divider sits below the whole tab row, not under each tab.
    Divider()
}

/** One statistic: its title over its value. */
@Composable
internal fun StatisticCell(title: String, value: String?, subtitle: String? = null, modifier: Modifier = Modifier) {
    // A null value shows as an empty string. The subtitle is drawn only when it is not blank.
    Column(modifier = modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = title, fontSize = 12.sp, textAlign = TextAlign.Center)
        Text(text = value.orEmpty(), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        subtitle?.takeIf { it.isNotBlank() }?.let { Text(text = it, fontSize = 11.sp) }
    }
}

/** A row of the component statistics of a team or player in a competition. */
@Composable
internal fun ComponentRow(components: List<TeamStatisticsComponent>) {
    // Every cell gets weight 1, so the cells share the row's width equally, and a row with fewer
    // cells makes them wider.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
        components.forEach { component ->
            StatisticCell(
                title = sysnameText(component.sysname),
                value = if (component.hasStats) component.value else "-",
                subtitle = sysnameText(component.descriptionSysname),
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * A row of a statistics tab, drawn by its model: progress bars, a three-statistic row, a previous
 * match, a players table (position headers and player rows). Other rows draw nothing.
 */
@Composable
internal fun StatisticsRow(row: Any) {
    when (row) {
        is StatisticsProgressBarModelList -> RenderUi(row)
        is TeamStatisticsBinderModel -> Column(modifier = Modifier.fillMaxWidth()) {
            // The section title is drawn only when the model asks for it.
            if (row.shouldShowHeaderTitle) {
                Text(
                    text = sysnameText(row.statisticsHeaderTitle),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                StatisticCell(sysnameText(row.firstStatisticTitle), row.firstStatisticValue, sysnameText(row.firstStatisticSubtitle), Modifier.weight(1f))
                StatisticCell(sysnameText(row.secondStatisticTitle), row.secondStatisticValue, sysnameText(row.secondStatisticSubtitle), Modifier.weight(1f))
                // When the third cell is hidden, the first two cells take half the width each.
                if (row.thirdStatisticViewVisibility) {
                    StatisticCell(sysnameText(row.thirdStatisticTitle), row.thirdStatisticValue, sysnameText(row.thirdStatisticSubtitle), Modifier.weight(1f))
                }
            }
        }
        is TeamResultBsBinderModel -> Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
            Text(text = row.eventDate.orEmpty(), fontSize = 11.sp)
            Row(modifier = Modifier.fillMaxWidth()) {
                // This gives the score line, for example "Home 2 - 1 Away". Missing names or
                // scores become empty strings.
                Text(
                    text = "${row.homeCompetitorName.orEmpty()} ${row.homeCompetitorStat1.orEmpty()} - ${row.awayCompetitorStat1.orEmpty()} ${row.awayCompetitorName.orEmpty()}",
                    modifier = Modifier.weight(1f)
                )
                // imageText is a string resource id, drawn bold after the score when present.
                row.imageText?.let { Text(text = stringResource(id = it), fontWeight = FontWeight.Bold) }
            }
            Divider()
        }
        is SpecialViewStatsModel -> Column(modifier = Modifier.fillMaxWidth()) {
            // Each nested row is drawn through this same function, so nested rows follow the same
            // rules.
            row.verticalStickyList.forEach { StatisticsRow(it) }
        }
        is PlayerPosition -> Text(
            text = stringResource(id = row.position),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
        is PlayerStats -> Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
            Text(text = row.playerCaption.orEmpty(), modifier = Modifier.weight(1f))
            // The player's stats are joined with two spaces into a single line.
            Text(text = row.statsList.joinToString("  "), fontSize = 12.sp)
        }
        else -> Unit
    }
}

/** Shown while a statistics screen loads or when it has nothing to show. */
@Composable
internal fun StatisticsMessage(text: String) {
    // The box fills the space it is given and centres the text within it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = text, modifier = Modifier.padding(16.dp), textAlign = TextAlign.Center)
    }
}
