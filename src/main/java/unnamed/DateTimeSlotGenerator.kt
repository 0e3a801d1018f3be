/*
 * Keeps one selected date-time between a start and an end instant and builds the option lists for
 * a date-time picker: short month names, day labels, AM/PM, 12-hour labels and minute steps. Every
 * setter goes through update, which writes the new field, caps the day at the month's length and
 * snaps the value back to start or end if it falls outside. The range getters first check whether
 * the selection shares its period with start or end. If not, they return the full list. If so,
 * they copy only the relevant fields into cleared calendars and scan the indices to find the first
 * and last choices that stay inside the bounds.
 */
package unnamed

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 날짜/시간 선택기의 표시 값(월/일/오전·오후/시/분)을 생성하고 선택된 날짜를 갱신하는 역할.
 */
class DateTimeSlotGenerator(
    startTime: Long,
    endTime: Long,
    selectedTime: Long,
    private val minuteUnit: Int,
) {

    /**
     * ids holds year, zero-based month, day of month, AM_PM index, hour index and minute index, in
     * the same order as the picker wheels.
     */
    data class CurrentTime(
        val date: Date,
        val ids: List<Int>
    )

    /**
     * startId and endId are inclusive indices into displayNames that bound the choices that can be
     * selected.
     */
    data class TimePack(
        val displayNames: List<String>,
        val startId: Int,
        val endId: Int
    )

    private val startCalendar = Calendar.getInstance().apply {
        timeInMillis = startTime
    }

    private val endCalendar = Calendar.getInstance().apply {
        timeInMillis = endTime
    }

    /**
     * This is the only mutable state. Each setter changes it through update, and each getter reads
     * it, so range results always reflect the latest clamped value.
     */
    private val currentCalendar = Calendar.getInstance().apply {
        timeInMillis = selectedTime
    }

    private val monthDisplayNames: List<String> by lazy {
        DateFormatSymbols(Locale.getDefault()).shortMonths.toList()
    }

    private val noonDisplayNames: List<String> by lazy {
        DateFormatSymbols(Locale.getDefault()).amPmStrings.toList()
    }

    /**
     * Each index equals the Calendar.HOUR value. Index 0 shows "12" because HOUR is 0 at noon and
     * at midnight.
     */
    private val hourDisplayNames = listOf(12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)
        .map { it.toString() }

    /**
     * With minuteUnit 15 this gives "0", "15", "30" and "45", and a minute maps to index MINUTE /
     * minuteUnit.
     */
    private val minuteDisplayNames = (0..59 step minuteUnit).map { it.toString() }

    /**
     * Each setter passes one field, and update fills the others from currentCalendar, so the
     * month-length cap and the start/end clamp run after every change.
     */
    fun setDay(value: Int) = update(day = value)

    fun setHour(value: Int) = update(hour = value)

    fun setMonth(value: Int) = update(month = value)

    fun setNoon(value: Int) = update(noon = value)

    fun setYear(value: Int) = update(year = value)

    fun setMinute(value: Int) = update(minute = value)

    /** Minutes between two choices of the minute wheel. */
    val interval: Int get() = minuteUnit

    /**
     * 오전/오후 선택지를 계산한다.
     * 시작/끝 날짜와 같은 날이면 시작 범위와 끝 범위를 반영한다.
     */
    fun getNoonRange(): TimePack {
        val fields = listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH)
        // If the selected day matches neither the start day nor the end day, both halves of the
        // day can be chosen.
        if (isNotSame(currentCalendar, startCalendar, fields) && isNotSame(currentCalendar, endCalendar, fields)) {
            return TimePack(noonDisplayNames, 0, 1)
        }

        val (currentRef, startRef, endRef) = createFieldBounds(
            listOf(
                Calendar.YEAR,
                Calendar.MONTH,
                Calendar.DAY_OF_MONTH,
                Calendar.AM_PM,
                Calendar.HOUR
            )
        )

        // currentRef keeps the selection's HOUR, so the result depends on it. For example, with
        // start 14:00 on the same day and selected hour 3, AM 3:00 is before start and PM 3:00 is
        // not, so startId is 1.
        return noonDisplayNames.indices.toList().let { indices ->
            TimePack(
                displayNames = noonDisplayNames,
                startId = indices.firstOrNull {
                    // Both lambdas mutate the same currentRef. Each one sets the field before
                    // comparing, so an earlier mutation does not affect the result.
                    currentRef.set(Calendar.AM_PM, it)
                    currentRef >= startRef
                } ?: 0,
                endId = indices.lastOrNull {
                    currentRef.set(Calendar.AM_PM, it)
                    currentRef <= endRef
                } ?: 1
            )
        }
    }

    /**
     * 시 선택지를 계산한다.
     */
    fun getHourRange(): TimePack {
        val fields = listOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.AM_PM)
        if (isNotSame(currentCalendar, startCalendar, fields) && isNotSame(currentCalendar, endCalendar, fields)) {
            return TimePack(hourDisplayNames, 0, hourDisplayNames.lastIndex)
        }

        val (currentRef, startRef, endRef) = createFieldBounds(
            listOf(
                Calendar.YEAR,
                Calendar.MONTH,
                Calendar.DAY_OF_MONTH,
                Calendar.AM_PM,
                Calendar.HOUR
            )
        )

        // Works like getNoonRange with HOUR as the scanned field. For example, with end 16:30 on
        // the same afternoon, the last index whose hour is at or before 16:00 is 4.
        return hourDisplayNames.indices.toList().let { indices ->
            TimePack(
                displayNames = hourDisplayNames,
                startId = indices.firstOrNull {
                    currentRef.set(Calendar.HOUR, it)
                    currentRef >= startRef
                } ?: 0,
                endId = indices.lastOrNull {
                    currentRef.set(Calendar.HOUR, it)
                    currentRef <= endRef
                } ?: hourDisplayNames.lastIndex
            )
        }
    }

    /**
     * 월 선택지를 계산한다.
     */
    fun getMonthRange(): TimePack {
        val fields = listOf(Calendar.YEAR)
        if (isNotSame(currentCalendar, startCalendar, fields) && isNotSame(currentCalendar, endCalendar, fields)) {
            return TimePack(monthDisplayNames, 0, 11)
        }

        val (currentRef, startRef, endRef) = createFieldBounds(
            listOf(Calendar.YEAR, Calendar.MONTH)
        )

        // Only YEAR and MONTH are copied. With a start in March of the selected year, index 2 is
        // the first month that is not before it, so startId is 2.
        return monthDisplayNames.indices.toList().let { indices ->
            TimePack(
                displayNames = monthDisplayNames,
                startId = indices.firstOrNull {
                    currentRef.set(Calendar.MONTH, it)
                    currentRef >= startRef
                } ?: 0,
                endId = indices.lastOrNull {
                    currentRef.set(Calendar.MONTH, it)
                    currentRef <= endRef
                } ?: 11
            )
        }
    }

    /**
     * The labels come from the selection's current year and month, so they must be re-read after
     * the month or year changes.
     */
    fun getDays(): List<String> = createDayDisplayNames(
        year = currentCalendar[Calendar.YEAR],
        month = currentCalendar[Calendar.MONTH]
    )

    /**
     * The minute index rounds down. For example, 37 minutes with a unit of 15 gives index 2.
     */
    fun getCurrentDate(): CurrentTime = CurrentTime(
        date = currentCalendar.time,
        ids = listOf(
            currentCalendar[Calendar.YEAR],
            currentCalendar[Calendar.MONTH],
            currentCalendar[Calendar.DAY_OF_MONTH],
            currentCalendar[Calendar.AM_PM],
            currentCalendar[Calendar.HOUR] % 12,
            currentCalendar[Calendar.MINUTE] / minuteUnit
        )
    )

    /**
     * 현재 날짜 상태를 갱신하고 시작/끝 범위를 넘지 않도록 보정한다.
     */
    private fun update(
        year: Int = currentCalendar[Calendar.YEAR],
        month: Int = currentCalendar[Calendar.MONTH],
        day: Int = currentCalendar[Calendar.DAY_OF_MONTH],
        noon: Int = currentCalendar[Calendar.AM_PM],
        hour: Int = currentCalendar[Calendar.HOUR],
        minute: Int = currentCalendar[Calendar.MINUTE],
    ) {
        // Because clear() leaves the day at 1, getActualMaximum measures the target month and not
        // the current one.
        val monthCalendar = Calendar.getInstance()
            .apply {
                clear()
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
            }

        currentCalendar[Calendar.YEAR] = year
        currentCalendar[Calendar.MONTH] = month
        val maxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // For example, selecting February 2023 while on January 31 caps the day to 28 instead of
        // rolling over into March.
        currentCalendar[Calendar.DAY_OF_MONTH] = if (day <= maxDay) day else maxDay

        currentCalendar[Calendar.AM_PM] = noon
        currentCalendar[Calendar.HOUR] = hour
        currentCalendar[Calendar.MINUTE] = minute

        val safeRangeFields = listOf(
            Calendar.YEAR,
            Calendar.MONTH,
            Calendar.DAY_OF_MONTH,
            Calendar.AM_PM,
            Calendar.HOUR,
            Calendar.MINUTE,
            Calendar.SECOND
        )

        // Calendar comparisons use the instant. If the value is before start, the listed fields
        // are overwritten with the start's values.
        if (currentCalendar < startCalendar) {
            safeRangeFields.forEach { field ->
                currentCalendar[field] = startCalendar[field]
            }
        }
        if (currentCalendar > endCalendar) {
            safeRangeFields.forEach { field ->
                currentCalendar[field] = endCalendar[field]
            }
        }
    }

    /**
     * 주어진 필드만 복사한 현재/시작/끝 달력을 만든다.
     */
    private fun createFieldBounds(
        fields: List<Int>,
    ): Triple<Calendar, Calendar, Calendar> {
        // clear() resets every field that is not listed, so the comparisons ignore those fields.
        // For example, minutes and seconds play no part in the noon and hour scans.
        val currentBound = Calendar.getInstance().apply {
            clear()
            fields.forEach { field -> set(field, currentCalendar[field]) }
        }
        val startBound = Calendar.getInstance().apply {
            clear()
            fields.forEach { field -> set(field, startCalendar[field]) }
        }
        val endBound = Calendar.getInstance().apply {
            clear()
            fields.forEach { field -> set(field, endCalendar[field]) }
        }

        return Triple(currentBound, startBound, endBound)
    }

    private fun createDayDisplayNames(year: Int, month: Int): List<String> {
        // The pattern gives a two-digit day followed by the short weekday name in the default
        // locale.
        val formatter = SimpleDateFormat("dd EEE", Locale.getDefault())
        val monthCalendar = Calendar.getInstance()
            .apply {
                clear()
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
            }
        val monthDisplayNames = listOf("empty") // 0번 자리를 채우는 자리표시자.

        // There is one label for each day of the target month. For example, February 2024 gives 29
        // labels after the placeholder.
        val days = (1..monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            .map { day ->
                monthCalendar.set(Calendar.DAY_OF_MONTH, day)
                formatter.format(monthCalendar.time)
            }

        return monthDisplayNames + days
    }

    /**
     * Returns true at the first field that differs. An empty field list returns false.
     */
    private fun isNotSame(
        first: Calendar,
        second: Calendar,
        fields: List<Int>
    ): Boolean {
        fields.forEach { field ->
            if (first[field] != second[field]) {
                return true
            }
        }
        return false
    }
}
