package norbevel.novi.sportsbook

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import norbevel.novi.sportsbook.activities.HomeScreen

/**
 * The home-screen widget: the app's name and a shortcut into the sportsbook. A tap opens the
 * pre-live page.
 */
class VelbetecWidget : AppWidgetProvider() {

    companion object {
        /** Asks every placed widget to redraw. */
        fun enqueueVelbetecWidgetUpdate(context: Context) {
            val manager = AppWidgetManager.getInstance(context)
            val ids = manager.getAppWidgetIds(ComponentName(context, VelbetecWidget::class.java))
            if (ids.isEmpty()) return
            context.sendBroadcast(
                Intent(context, VelbetecWidget::class.java)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val open = Intent(context, HomeScreen::class.java).setAction(HomeScreen.PRE_LIVE)
        val pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        appWidgetIds.forEach { id ->
            val views = RemoteViews(context.packageName, R.layout.widget_velbetec)
            views.setTextViewText(R.id.widget_title, context.getString(R.string.app_name))
            views.setOnClickPendingIntent(R.id.widget_title, pendingIntent)
            appWidgetManager.updateAppWidget(id, views)
        }
    }
}
