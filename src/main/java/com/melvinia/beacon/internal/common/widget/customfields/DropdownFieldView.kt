/*
 * Dropdown editor that shows a field's options in a popup list and stores the chosen option's id.
 * Binding copies the options into `items`, a list of title/value maps that begins with a blank
 * entry labelled with the leave-blank text. Clicking opens a ListPopupWindow backed by those maps.
 * Picking the blank entry stores the empty value, and any other entry stores its option id.
 * getValueString maps a stored id back to its option label for display.
 */
package com.melvinia.beacon.internal.common.widget.customfields

import android.content.Context
import android.support.v7.widget.ListPopupWindow
import android.util.AttributeSet
import android.widget.SimpleAdapter
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomFieldOption
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.ui.R

internal class DropdownFieldView(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int,
  dataValueChangedListener: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
) : PopupCustomFieldView(context, attrs, defStyleAttr, dataValueChangedListener) {

  private val titleKey = "title"
  private val valueKey = "value"

  private val stringResolver by lazy { BeaconComponent.getValue(context).stringResolver }
  private val items = mutableListOf<HashMap<String, Any>>()
  private var options = listOf<BeaconCustomFieldOption>()
  /**
   * Evaluated at construction, so the lazy stringResolver is resolved when the view is created,
   * not on first tap.
   */
  private val emptyLabel = stringResolver.leaveBlankText

  override fun bind(beaconCustomField: BeaconCustomField) {
    super.bind(beaconCustomField)
    // Throws if the field has no options list.
    setOptions(beaconCustomField.options!!)
  }

  private fun setOptions(options: List<BeaconCustomFieldOption>) {
    this.options = options
    // The blank entry goes in first, so it is always at index 0 of the popup, above the options.
    setDefaultHint()
    options.forEach { addOption(it) }
  }

  private fun addOption(beaconCustomFieldOption: BeaconCustomFieldOption) {
    items.add(hashMapOf(titleKey to beaconCustomFieldOption.label, valueKey to beaconCustomFieldOption.id))
  }

  private fun setDefaultHint() {
    items.add(hashMapOf(titleKey to emptyLabel, valueKey to ""))
  }

  override fun getValueString(beaconCustomFieldValue: BeaconCustomFieldValue): String {
    // Matches the stored value against each option id as text; when nothing matches, such as for
    // the empty value, this shows an empty string.
    return options.find {
      it.id.toString() == beaconCustomFieldValue.value
    }?.label.orEmpty()
  }

  override fun onFieldClicked() {
    val popup = ListPopupWindow(context)
    // Only the title of each map is shown, in the item layout's text view; the value key is read
    // back by index on selection.
    val listAdapter = SimpleAdapter(context, items,
        R.layout.hs_beacon_view_custom_field_dropdown_item,
        arrayOf(titleKey),
        intArrayOf(R.id.custom_field_dropdown_item_text))
    popup.setAnchorView(this)
    popup.setAdapter(listAdapter)
    popup.width = resources.getDimensionPixelSize(R.dimen.hs_beacon_custom_field_popup_dialog_width)
    popup.setOnItemClickListener { _, _, index, _ ->
      val selectedItem = items[index][titleKey].toString()
      val selectedValue = items[index][valueKey].toString()
      // The entry is recognised by comparing its title with the leave-blank label, not by its
      // position.
      if (selectedItem == emptyLabel) {
        updateValue(emptyCustomFieldValue())
      } else {
        updateValue(BeaconCustomFieldValue(customField.id, selectedValue))
      }
      popup.dismiss()
    }
    popup.show()
  }

}
