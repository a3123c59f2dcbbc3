/*
 * Creates and removes one daily repeating calendar event, with a pop-up alert, through the Android
 * calendar content provider. addDailyReminder builds the event with buildEventValues and inserts
 * it. It then reads back the new row id, deletes the previously stored event via cancelReminder,
 * and saves the new id in the default MMKV store under notifyIdKey. Last, it attaches an alert
 * with addReminderAlert. That stored id is the only state shared between calls, so only the most
 * recently added event is tracked. Both public entry points return false without touching the
 * calendar when READ_CALENDAR is not granted, and throw when KV.isKVInit() returns false.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import com.rensarix.base_source.kv.KV
import com.tencent.mmkv.MMKV
import java.util.Calendar
import java.util.TimeZone

class CalendarReminder {
    /**
     * MMKV key holding the provider row id of the last inserted event; cancelReminder reads it
     * with "-1" as the default meaning nothing is stored.
     */
    private val notifyIdKey = "notify_id"

    /**
     * 添加提醒的日程,默认时间每天20:00:00
     */
    fun addDailyReminder(context: Context): Boolean {
        val permission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CALENDAR
        )
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        // insert returns the new event's content URI, or null if the provider does not create the
        // row, in which case the method falls through and returns false.
        val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, buildEventValues(context))
        if (uri != null) {
            //查看是否添加成功
            val event: Cursor? = context.contentResolver.query(uri, null, null, null, null)
            event?.let {
                it.moveToFirst()
                val idIndex = it.getColumnIndex(CalendarContract.Events._ID)
                // Runs before the new id is saved, so it deletes the previously stored event
                // rather than the one just inserted; repeated calls therefore replace the reminder
                // instead of adding another copy.
                cancelReminder(context)
                val notifyID = it.getString(idIndex)
                if (KV.isKVInit()) {
                    MMKV.defaultMMKV().encode(notifyIdKey, notifyID)
                } else {
                    throw Exception("未初始化MMKV")
                }
                it.close()
                // The reminder row points at the event by its id, so it can only be inserted after
                // the event row exists and its id has been read.
                addReminderAlert(context, notifyID)
                return true
            }
        }
        return false
    }

    /**
     * 删除日程提醒
     */
    @SuppressLint("MissingPermission")
    fun cancelReminder(context: Context): Boolean {
        val permission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_CALENDAR
        )
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        if (KV.isKVInit()) {
            // A missing key decodes to "-1", which skips the delete; the method still returns true
            // whether or not a row was removed.
            val notifyID = MMKV.defaultMMKV().decodeString(notifyIdKey, "-1") as String
            if (notifyID != "-1") {
                context.contentResolver.delete(
                    CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events._ID + "=?",
                    arrayOf(notifyID)
                )
            }
        } else {
            throw Exception("未初始化MMKV")
        }
        return true
    }

    /**
     * 创建插入参数
     */
    fun buildEventValues(context: Context): ContentValues {
        //1.插入事件
        val event = ContentValues()
        //2.设置开始时间(这里表示每天20:00)
        val startTime = Calendar.getInstance()
        // Only hour and minute are set, so the date stays today and seconds and milliseconds are
        // taken from the current time.
        startTime.set(Calendar.HOUR_OF_DAY, 20)
        startTime.set(Calendar.MINUTE, 0)
        event.put(CalendarContract.Events.CALENDAR_ID, 1)
        val startL = startTime.timeInMillis
        event.put(CalendarContract.Events.DTSTART, startL)
        //3.设置结束时间
        startTime.set(Calendar.MINUTE, 5)
        event.put(CalendarContract.Events.DTEND, startTime.timeInMillis)
        //4.设置时间标题
        event.put(CalendarContract.Events.TITLE, "每日记账提醒")
        //5.设置事件描述
        event.put(CalendarContract.Events.DESCRIPTION, "记得记账哦")
        val timeZone = TimeZone.getDefault()
        event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)
        //6.设置自定义打开app详情匹配
        event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.packageName)
        event.put(CalendarContract.Events.CUSTOM_APP_URI, "myAppointment://1")
        event.put(CalendarContract.Events.ACCESS_LEVEL, 0)
        event.put(CalendarContract.Events.STATUS, 0)
        event.put(CalendarContract.Events.HAS_ALARM, 1)
        // FREQ=DAILY makes the provider repeat the event every day from DTSTART, which is why a
        // single insert covers every following day.
        event.put(CalendarContract.Events.RRULE, "FREQ=DAILY")
        return event
    }

    /**
     * 5.给日程添加统一提醒
     */
    @SuppressLint("MissingPermission")
    fun addReminderAlert(context: Context, eventID: String) {
        // MINUTES 0 fires the alert at the event start itself, so with the event above it pops up
        // at 20:00 each day.
        val values = ContentValues()
        values.put(CalendarContract.Reminders.EVENT_ID, eventID)
        //在事件开始时提醒(提前0分钟)
        values.put(CalendarContract.Reminders.MINUTES, 0)
        values.put(
            CalendarContract.Reminders.METHOD,
            CalendarContract.Reminders.METHOD_ALERT
        ) //方法为弹窗提醒
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)
    }
}
