/*
 * Draws a statistics summary in Jetpack Compose: a horizontally scrolling row of arc gauges, each
 * filling and counting up to its model's values, above a tinted strip showing games and points
 * totals. RenderUi takes a StatisticsProgressBarModelList, hands each entry to
 * StatisticsProgressBar, and uses TextViews for each number-and-label pair. Each gauge keeps two
 * Animatables that start at 0 and are driven by LaunchedEffects keyed on the model's percentage
 * and count text. Because the Animatables persist, a changed value animates on from wherever the
 * previous one stopped. Two parameterless composables build sample data and render it.
 */
package norbevel.novi.sportsbook.ui.views.special_competition

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import norbevel.novi.shared_module.extensions.openSansFamily
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.special_competition.StatisticsProgressBarModel
import norbevel.novi.sportsbook.models.special_competition.StatisticsProgressBarModelList

/**
 * Lays out the gauges first and the totals strip under them, inside 16dp padding on every side.
 */
@Composable
fun RenderUi(data: StatisticsProgressBarModelList) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 16.dp),
    ) {
        // The row scrolls sideways when the fixed 80dp-wide gauges outgrow the screen, and centres
        // them when they fit.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Absolute.Center
        ) {
            // Items are addressed by index into listOfData, so the list must not change size
            // between this count and the lookup below.
            items(
                count = data.listOfData.size,
            ) { index ->
                StatisticsProgressBar(data.listOfData[index])
            }
        }
        // Shows gamesCount and pointsCount on a rounded, tinted background, 9dp below the gauges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 9.dp)
                .background(
                    colorResource(id = R.color.for_per_cent_trans_main),
                    RoundedCornerShape(8.dp)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Each total sits in its own column with a half-width fraction, so the two pairs share
            // the row side by side.
            Column(
                modifier = Modifier.fillMaxWidth(0.5f),
            ) {
                TextViews(
                    count = data.gamesCount.toString(),
                    value = stringResource(id = R.string.special_stats_games),
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(0.5f),
            ) {
                TextViews(
                    count = data.pointsCount.toString(),
                    value = stringResource(id = R.string.special_stats_points),
                )
            }
        }
    }
}

/**
 * Renders a bold 16sp number followed by a smaller 12sp label, both vertically centred on one
 * line.
 */
@Composable
private fun TextViews(count: String, value: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The 4dp end padding keeps the number off the label, and the 8dp top and bottom padding
        // sets the strip's height.
        Text(
            text = count,
            style = TextStyle(
                color = colorResource(id = R.color.colorPrimaryGreyDark100),
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                fontFamily = openSansFamily,
            ),
            modifier = Modifier.padding(start = 0.dp, top = 8.dp, end = 4.dp, bottom = 8.dp)
        )
        Text(
            text = value,
            style = TextStyle(
                color = colorResource(id = R.color.colorPrimaryGreyDark100),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                fontFamily = openSansFamily
            )
        )
    }
}

/**
 * Draws one gauge: a grey track arc, a coloured arc whose sweep follows animatedPercentage, the
 * animated count centred on top, and an optional caption below.
 */
@Composable
internal fun StatisticsProgressBar(model: StatisticsProgressBarModel) {
    val fillLineColor = colorResource(id = model.fillColor)
    val bgColor = colorResource(id = model.backgroundColor)
    // Remembered so the fill fraction survives recomposition; it holds 0 until the effect below
    // animates it.
    val animatedPercentage = remember { Animatable(0.0f) }
    // Holds the count being shown as a float so it can tween smoothly; the Text truncates it to a
    // whole number.
    val animatedCountText = remember { Animatable(0.0f) }

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .width(80.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.Center,
        ) {
            // The arcs start at 140 degrees, measured clockwise from three o'clock, and span 260
            // degrees, ending at 40. That leaves a 100-degree gap centred at the bottom. The fill
            // sweep is 260 × fraction; for 0.5 it is 130 degrees, so the fill ends at 270,
            // straight up. On the 56dp canvas the arc box starts 3dp in and is 50dp wide and 53dp
            // tall. Reading animatedPercentage inside onDraw means each animation frame only
            // redraws.
            Canvas(
                modifier = Modifier
                    .width(56.dp)
                    .height(56.dp)
                    .fillMaxSize(),
                onDraw = {
                    val sweepAngle = 260f
                    drawArc(
                        color = bgColor,
                        startAngle = 140f,
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        topLeft = Offset(3.dp.toPx(), 3.dp.toPx()),
                        size = Size(size.width - 3.dp.toPx() - 3.dp.toPx(), size.height - 3.dp.toPx()),
                        style = Stroke(width = model.strokeWidth.dp.toPx(), cap = StrokeCap.Round),
                    )
                    drawArc(
                        color = fillLineColor,
                        startAngle = 140f,
                        sweepAngle = sweepAngle * animatedPercentage.value,
                        useCenter = false,
                        topLeft = Offset(3.dp.toPx(), 3.dp.toPx()),
                        size = Size(size.width - 3.dp.toPx() - 3.dp.toPx(), size.height - 3.dp.toPx()),
                        style = Stroke(width = model.strokeWidth.dp.toPx(), cap = StrokeCap.Round),
                    )
                }
            )
            // Reading the Animatable's value here recomposes the Text each frame; toInt truncates,
            // so 4.7 shows as 4 and the final value shows exactly once the tween ends.
            Text(
                text = animatedCountText.value.toInt().toString(),
                style = TextStyle(
                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                    fontStyle = FontStyle.Italic,
                    fontFamily = openSansFamily
                )
            )
        }
        // A null subText resource id leaves the caption out, so the column is just the gauge.
        model.subText?.let { subText ->
            Text(
                text = stringResource(id = subText),
                style = TextStyle(
                    color = colorResource(id = R.color.colorPrimaryGreyDark),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = openSansFamily,
                    textAlign = TextAlign.Center,
                )
            )
        }
    }
    // Restarts whenever progressPercentage changes, and animates from the arc's current fraction
    // over animDuration milliseconds.
    LaunchedEffect(key1 = model.progressPercentage) {
        // A value of zero or less starts no animation, so the Animatable keeps its current value,
        // which is 0 on first composition.
        if (model.progressPercentage > 0f) {
            animatedPercentage.animateTo(
                targetValue = model.progressPercentage,
                animationSpec = tween(durationMillis = model.animDuration),
            )
        }
    }
    // Keyed on countText, so the number re-animates only when the text itself changes.
    LaunchedEffect(key1 = model.countText) {
        // countText must parse as a number; toFloat throws NumberFormatException for anything
        // else, such as an empty or non-numeric string.
        val floatValue: Float = model.countText.toFloat()
        if (floatValue > 0) {
            animatedCountText.animateTo(
                targetValue = floatValue,
                animationSpec = tween(durationMillis = model.animDuration),
            )
        }
    }
}


/**
 * Renders the full layout with three gauges filled to 0.5, 0.3 and 0.2, which sweep 130, 78 and 52
 * degrees, counting to 5, 3 and 2 with a games total of 3.
 */
@Composable
fun DefaultPreviewPromotions() {
    RenderUi(
        StatisticsProgressBarModelList(
            listOfData = arrayOf(
                StatisticsProgressBarModel(
                    progressPercentage = (5f / 10f),
                    fillColor = R.color.green_bright,
                    backgroundColor = R.color.grey_main_color,
                    countText = "5"
                ),
                StatisticsProgressBarModel(
                    progressPercentage = (3f / 10f),
                    fillColor = R.color.colorMustard,
                    backgroundColor = R.color.grey_main_color,
                    countText = "3"
                ),
                StatisticsProgressBarModel(
                    progressPercentage = (2f / 10f),
                    fillColor = R.color.red,
                    backgroundColor = R.color.grey_main_color,
                    countText = "2"
                ),
            ).toMutableList(),
            gamesCount = 3,
        )
    )
}

/**
 * Renders a single gauge on its own, half filled and counting to 5, without the surrounding row or
 * totals strip.
 */
@Composable
fun DefaultPreviewPromotions1() {
    StatisticsProgressBar(
        StatisticsProgressBarModel(
            progressPercentage = (5f / 10f),
            fillColor = R.color.green_bright,
            backgroundColor = R.color.grey_main_color,
            countText = "5"
        )
    )
}
