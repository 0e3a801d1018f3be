package unnamed

import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

/**
 * The note editor's send-time picker: six wheels (year, month, day, am/pm, hour, minute) over a
 * DateTimeSlotGenerator that keeps the choice between now and a year from now. A turned wheel goes
 * through IndexedAction to the generator.
 */
class ListEditor(container: LinearLayout) {

    private val generator: DateTimeSlotGenerator
    private val years: IntRange
    private val wheels: List<NumberPicker>

    init {
        val now = Calendar.getInstance()
        val end = Calendar.getInstance().apply { add(Calendar.YEAR, 1) }
        generator = DateTimeSlotGenerator(now.timeInMillis, end.timeInMillis, now.timeInMillis, MINUTE_UNIT)
        years = now[Calendar.YEAR]..end[Calendar.YEAR]
        wheels = List(6) { which ->
            NumberPicker(container.context).also { wheel ->
                wheel.setOnValueChangedListener { _, old, new -> IndexedAction(which, this).invoke(old, new) }
                container.addView(wheel)
            }
        }
        updateAll()
    }

    /** Binds every wheel to the generator: a change of one field can move the others' ranges. */
    fun updateAll() {
        val current = generator.getCurrentDate()
        val days = generator.getDays()
        val minutes = (0 until 60 step MINUTE_UNIT).map { it.toString() }
        wheels[0].minValue = years.first
        wheels[0].maxValue = years.last
        wheels[0].value = current.ids[0]
        bind(wheels[1], generator.getMonthRange(), current.ids[1])
        bind(wheels[2], DateTimeSlotGenerator.TimePack(days, 1, days.lastIndex), current.ids[2])
        bind(wheels[3], generator.getNoonRange(), current.ids[3])
        bind(wheels[4], generator.getHourRange(), current.ids[4])
        bind(wheels[5], DateTimeSlotGenerator.TimePack(minutes, 0, minutes.lastIndex), current.ids[5])
    }

    /** The time chosen, in whole minutes (milliseconds). */
    fun pickedTime(): Long = generator.getCurrentDate().date.time / 60000 * 60000

    /** The wheel offers the pack's names from startId to endId; its values are their indices (the year wheel's are the years). */
    private fun bind(wheel: NumberPicker, pack: DateTimeSlotGenerator.TimePack, value: Int) {
        wheel.displayedValues = null
        wheel.minValue = pack.startId
        wheel.maxValue = pack.endId
        wheel.displayedValues = pack.displayNames.subList(pack.startId, pack.endId + 1).toTypedArray()
        wheel.value = value
    }

    companion object {
        private const val MINUTE_UNIT = 5

        @JvmStatic
        fun getGenerator(editor: ListEditor): DateTimeSlotGenerator = editor.generator

        @JvmStatic
        fun updateSummary(editor: ListEditor) = editor.updateAll()
    }
}
