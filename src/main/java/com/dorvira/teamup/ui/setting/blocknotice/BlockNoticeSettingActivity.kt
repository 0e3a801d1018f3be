package com.dorvira.teamup.ui.setting.blocknotice

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorvira.teamup.hshi.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.BlockNoticeClickListener
import unnamed.BlockNoticeClickListener2
import unnamed.BlockNoticeResultConsumer
import unnamed.BlockNoticeResultListener
import unnamed.BlockNoticeTimeConsumer
import unnamed.Settings

/**
 * The do-not-disturb setting of this device: on/off, on holidays, and the hours. It starts from
 * the caller's values (newIntent) and hands the choice back as the result (arg_use_block,
 * arg_use_block_in_holiday as 0/1, arg_block_start, arg_block_end as times of day); the caller
 * stores it on the server.
 */
class BlockNoticeSettingActivity : AppCompatActivity() {

    private lateinit var presenter: Presenter
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val viewCache = HashMap<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_notice_setting)
        presenter = Presenter(
            intent.getBooleanExtra(ARG_USE_BLOCK, false),
            intent.getBooleanExtra(ARG_USE_BLOCK_IN_HOLIDAY, false),
            intent.getLongExtra(ARG_BLOCK_START, -1L).takeIf { it != -1L } ?: timeOf(22, 0),
            intent.getLongExtra(ARG_BLOCK_END, -1L).takeIf { it != -1L } ?: timeOf(8, 0)
        )

        val useCheck = findCachedViewById(R.id.block_notice_use_check) as CheckBox
        val holidayCheck = findCachedViewById(R.id.block_notice_holiday_check) as CheckBox
        presenter.useBlock.observe(this, Observer { useCheck.isChecked = it })
        presenter.useBlockInHoliday.observe(this, Observer { holidayCheck.isChecked = it })
        presenter.startTime.observe(this, BlockNoticeTimeConsumer<Long>(0, this))
        presenter.endTime.observe(this, BlockNoticeTimeConsumer<Long>(1, this))
        presenter.timePicking.observe(this, Observer { showTimePicker(it) })
        presenter.result.observe(this, BlockNoticeResultListener<Settings>(this))

        useCheck.setOnClickListener(BlockNoticeClickListener(0, this))
        holidayCheck.setOnClickListener(BlockNoticeClickListener(1, this))
        findCachedViewById(R.id.start_time_container)!!.setOnClickListener(BlockNoticeClickListener(2, this))
        findCachedViewById(R.id.end_time_container)!!.setOnClickListener(BlockNoticeClickListener(3, this))
        findCachedViewById(R.id.block_notice_save_button)!!.setOnClickListener(BlockNoticeClickListener2(this))
    }

    /** Looks a view up once and keeps it. */
    fun findCachedViewById(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }

    private fun showTimePicker(which: Int) {
        val time = (if (which == 0) presenter.startTime.value else presenter.endTime.value) ?: 0L
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        TimePickerDialog(this, { _, hour, minute ->
            // A span that starts where it ends blocks nothing, so it is not taken.
            BlockNoticeResultConsumer<Any>(this).accept(Pair(timeOf(hour, minute)) { times: List<Long> -> times[0] != times[1] })
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
    }

    /** The time of day as "HH:mm" parses it, the form the caller reads and sends. */
    private fun timeOf(hour: Int, minute: Int): Long =
        timeFormat.parse(String.format(Locale.US, "%02d:%02d", hour, minute))!!.time

    /** The screen's state; the views follow it and its result ends the screen. */
    class Presenter(useBlock: Boolean, useBlockInHoliday: Boolean, start: Long, end: Long) {
        val useBlock = MutableLiveData(useBlock)
        val useBlockInHoliday = MutableLiveData(useBlockInHoliday)
        val startTime = MutableLiveData(start)
        val endTime = MutableLiveData(end)
        /** 0 while the start time is being picked, 1 for the end time. */
        val timePicking = MutableLiveData<Int>()
        val result = MutableLiveData<Settings>()

        fun onFirstOptionClicked() {
            useBlock.value = useBlock.value != true
        }

        fun onSecondOptionClicked() {
            useBlockInHoliday.value = useBlockInHoliday.value != true
        }

        fun onThirdOptionClicked() {
            timePicking.value = 0
        }

        fun onFourthOptionClicked() {
            timePicking.value = 1
        }

        /** Puts the picked time in the field being picked when check accepts [start, end]. */
        fun onTimePicked(time: Long, check: (List<Long>) -> Boolean) {
            val picking = timePicking.value ?: return
            val times = if (picking == 0) listOf(time, endTime.value ?: -1L) else listOf(startTime.value ?: -1L, time)
            if (check(times)) {
                (if (picking == 0) startTime else endTime).value = time
            }
        }

        fun save() {
            result.value = Settings(
                if (useBlock.value == true) 1 else 0,
                if (useBlockInHoliday.value == true) 1 else 0,
                startTime.value ?: -1L,
                endTime.value ?: -1L
            )
        }
    }

    companion object {
        private const val ARG_USE_BLOCK = "arg_use_block"
        private const val ARG_USE_BLOCK_IN_HOLIDAY = "arg_use_block_in_holiday"
        private const val ARG_BLOCK_START = "arg_block_start"
        private const val ARG_BLOCK_END = "arg_block_end"

        /** Null times stand for none chosen yet (the screen offers 22:00 to 08:00). */
        fun newIntent(context: Context, useBlock: Boolean, useBlockInHoliday: Boolean, blockStart: Long?, blockEnd: Long?): Intent =
            Intent(context, BlockNoticeSettingActivity::class.java)
                .putExtra(ARG_USE_BLOCK, useBlock)
                .putExtra(ARG_USE_BLOCK_IN_HOLIDAY, useBlockInHoliday)
                .putExtra(ARG_BLOCK_START, blockStart ?: -1L)
                .putExtra(ARG_BLOCK_END, blockEnd ?: -1L)

        @JvmStatic
        fun getPresenter(activity: BlockNoticeSettingActivity): Presenter = activity.presenter

        @JvmStatic
        fun getTimeFormat(activity: BlockNoticeSettingActivity): SimpleDateFormat = activity.timeFormat

        /** The save button: hands the choice back. */
        @JvmStatic
        fun handleBlockNoticeClick(activity: BlockNoticeSettingActivity) {
            activity.presenter.save()
        }

        /** A picked time for the field being picked, taken when check accepts [start, end]. */
        @JvmStatic
        fun updateBlockNotice(activity: BlockNoticeSettingActivity, time: Long, check: Function1<List<Long>, Boolean>) {
            activity.presenter.onTimePicked(time, check)
        }
    }
}
