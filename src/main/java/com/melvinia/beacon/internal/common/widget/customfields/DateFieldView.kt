/*
 * Date editor that opens a date picker, set to the current date, on each tap and stores the picked
 * date as a zero-padded string. A picked date goes through a resource format string and then
 * updateValue. The neutral button stores the empty custom field value instead. A new dialog is
 * built on every click, replacing the one held in datePickerDialog.
 */
package com.melvinia.beacon.internal.common.widget.customfields

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.ui.R
import java.text.DecimalFormat
import org.threeten.bp.ZonedDateTime

internal class DateFieldView(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int,
  dataValueChangedListener: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
) : PopupCustomFieldView(context, attrs, defStyleAttr, dataValueChangedListener) {

  private val stringResolver by lazy { BeaconComponent.getValue(context).stringResolver }
  private lateinit var datePickerDialog: DatePickerDialog

  override fun onFieldClicked() {
    // The picker's month is zero-based while ZonedDateTime's monthValue runs from 1 to 12, so one
    // is subtracted here and added back in the listener.
    val localDate = ZonedDateTime.now()

    datePickerDialog = DatePickerDialog(
      context, R.style.hs_beacon_Theme_DatePickerDialogTheme,
      DatePickerDialog.OnDateSetListener { datePicker, year, month, dayOfMonth ->
        val df = DecimalFormat("00")
        val format = resources.getString(R.string.hs_beacon_custom_field_date)
        // The pattern "00" pads each part to at least two digits, so month index 0 becomes "01"
        // and day 7 becomes "07"; a four-digit year is unchanged. The parts are passed as year,
        // month, day.
        val dateString = String.format(format, df.format(year), df.format(month + 1), df.format(dayOfMonth))
        updateValue(BeaconCustomFieldValue(customField.id, dateString))
      },
      localDate.year, localDate.monthValue - 1, localDate.dayOfMonth
    )
    // Discard stores the empty value rather than a date, which leaves the field unset.
    datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, stringResolver.discardLabel,
      DialogInterface.OnClickListener { _, _ ->
        updateValue(emptyCustomFieldValue())
      })
    datePickerDialog.show()
  }
}
