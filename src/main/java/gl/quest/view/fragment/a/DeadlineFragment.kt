/*
 * Lets the user pick a deadline day on a DatePicker and sends it as a string to a Callback when
 * the confirm button is pressed. create stores the callback and an optional earlier date string,
 * and onCreateView then runs setupDatePicker. setupDatePicker fills the picker and keeps a
 * captured date in step as the user changes the day. Every date it sends is set to 12:00 on the
 * chosen day.
 */
package gl.quest.view.fragment.a

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import gl.quest.R
import gl.quest.util.AppUtils
import gl.quest.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_onboarding_datepicker.view.*
import java.util.Calendar

class DeadlineFragment() : BaseFragment() {

    /**
     * Receives the formatted date; while null, pressing the button does nothing.
     */
    var listener: Callback? = null
    interface Callback {
        fun onDateSelected(date: String)
    }
    /**
     * Optional earlier selection, read with AppUtils.parseDate; when null or empty the picker
     * starts from today's fields.
     */
    var dateString: String? = null

    fun setupDatePicker(view: View) {
        val picker = view.onBoardingDP
        // earliest selectable date is one day ahead
        picker.minDate = System.currentTimeMillis() + 86400000
        // These fields start at today, while date starts at tomorrow at 12:00; a stored date below
        // replaces both.
        var year = Calendar.getInstance().get(Calendar.YEAR)
        var month = Calendar.getInstance().get(Calendar.MONTH)
        var day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 12)
        calendar.set(Calendar.MINUTE, 0)
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        var date = calendar.time

        if (!dateString.isNullOrEmpty()) {
            val modCal = Calendar.getInstance()
            // Calendar months are zero-based, as DatePicker.init expects, so month is passed
            // through unchanged.
            modCal.time = AppUtils.parseDate(dateString!!)
            year = modCal.get(Calendar.YEAR)
            month = modCal.get(Calendar.MONTH)
            day = modCal.get(Calendar.DAY_OF_MONTH)
        }
        view.onBoardingDP.init(year, month, day, object : DatePicker.OnDateChangedListener {
            override fun onDateChanged(datePicker: DatePicker?, newYear: Int, newMonth: Int, newDay: Int) {
                // clear() wipes every field, seconds and milliseconds included, so the result is
                // exactly 12:00:00.000 on the picked day.
                calendar.clear()
                calendar.set(Calendar.MONTH, newMonth)
                calendar.set(Calendar.YEAR, newYear)
                calendar.set(Calendar.DAY_OF_MONTH, newDay)
                calendar.set(Calendar.HOUR_OF_DAY, 12)
                calendar.set(Calendar.MINUTE, 0)
                date = calendar.time
            }
        })
        // The picker moves a stored date before minDate up to minDate; the day it shows is sent.
        if (!dateString.isNullOrEmpty()) {
            calendar.clear()
            calendar.set(picker.year, picker.month, picker.dayOfMonth, 12, 0)
            date = calendar.time
        }

        view.onBoardingDPButton.setOnClickListener {
            // Sends the last value assigned to date: the default, the stored day or the most
            // recently picked day, each at noon.
            listener?.onDateSelected(AppUtils.formatIsoDate(date))
        }

    }

    companion object Factory {
        /**
         * Fields are set on the new instance before it is shown, because setupDatePicker reads
         * them when onCreateView runs.
         */
        fun create(listener: Callback, dateString: String?): DeadlineFragment {
            val fragment = DeadlineFragment()
            fragment.listener = listener
            fragment.dateString = dateString
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_onboarding_datepicker, container, false)
        setupDatePicker(v)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
