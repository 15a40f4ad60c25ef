/*
 * Debounces widget redraws: each call replaces the pending alarm for every widget class with one
 * that fires five seconds later. Each alarm sends a broadcast with action "refresh" to that class,
 * so a burst of calls ends in one broadcast per class.
 */
package widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.cyvarix.gtd.widget.addtask.AddTaskWidget
import com.cyvarix.gtd.widget.compact.CompactWidget
import com.cyvarix.gtd.widget.context.ContextWidget
import com.cyvarix.gtd.widget.general.GeneralWidget
import com.cyvarix.gtd.widget.menu.MenuWidget
import com.cyvarix.gtd.widget.project.ProjectWidget

/**
 * Обновлятор виджетов.
 */
object WidgetRefresher {

    /**
     * Fetched on first use and kept for later calls.
     */
    private var alarmManager: AlarmManager? = null

    /**
     * Назначить отрисовку через 5 секунд.
     */
    private fun scheduleRefresh(context: Context, cls: Class<*>) {
        val refreshAddTaskIntent = Intent(context, cls)
        refreshAddTaskIntent.action = "refresh"
        // Request code 10 is shared, but intents for different classes differ by component, so
        // each class keeps its own pending alarm.
        val pendingIntent = PendingIntent.getBroadcast(context, 10, refreshAddTaskIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT)

        // отменить ранее созданную таску, если она есть
        if (alarmManager == null) alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager?.apply {
            cancel(pendingIntent)
            set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent)
        }

    }

    /**
     * Обновить (перерисовать) все виджеты.
     */
    @JvmStatic
    fun refreshWidgets(context: Context?) {
        // A null context skips all scheduling.
        if (context == null) return
        scheduleRefresh(context, AddTaskWidget::class.java)
        scheduleRefresh(context, ContextWidget::class.java)
        scheduleRefresh(context, MenuWidget::class.java)
        scheduleRefresh(context, ProjectWidget::class.java)
        scheduleRefresh(context, CompactWidget::class.java)
        scheduleRefresh(context, GeneralWidget::class.java)
    }
}
