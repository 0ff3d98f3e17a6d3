/*
 * Renders a form's custom fields as a vertical list of editors, one per field, and reports their
 * current values and whether the required ones are filled. A loaded store state drives rendering
 * through bind, which passes into renderFields, addFields and addField. The editor views are
 * created on the first render only. Each editor is stored in fieldViews by field id, which later
 * renders use to mark missing required fields and which getFieldValues and areRequiredFieldsFilled
 * read. When custom fields are disabled or none exist, all editors are dropped, so the next
 * enabled render builds them again.
 */
package com.melvinia.beacon.internal.common.widget.customfields

import android.content.Context
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.widget.LinearLayout
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomFieldType
import com.melvinia.beacon.internal.store.StoreState

internal class BeaconFormCustomFieldsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val stringResolver by lazy { BeaconComponent.getValue(context).stringResolver }
  /**
   * Keeps insertion order, so values come out in the same order as the fields list given to
   * addFields.
   */
  private val fieldViews = linkedMapOf<Int, CustomFieldView>()

  /**
   * Keyed by the field object from each editor; with associate, a repeated key keeps the last
   * editor's value.
   */
  fun getFieldValues() = fieldViews.values.associate { it.getFieldAndValuePair() }

  fun bind(
    state: StoreState,
    dataValueChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
  ) {
    // Any state other than Loaded leaves the view as it is; if the store has no values yet, the
    // prefilled draft values seed the editors.
    if (state is StoreState.Loaded) {
      renderFields(
          state.contactForm.customFieldsEnabled,
          state.customFields,
          state.missingFields.missingRequiredCustomFields,
          if (state.customFieldValues.isEmpty()) state.prefilledDraft.customFieldValues else state.customFieldValues,
          dataValueChanged)
    }
  }

  private fun renderFields(
    customFieldsEnabled: Boolean,
    fields: List<BeaconCustomField>,
    requiredFields: List<BeaconCustomField>,
    fieldValues: Map<Int, String>,
    dataValueChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
  ) {
      if (customFieldsEnabled && fields.isNotEmpty()) {
          // Editors are built once and later binds don't rebuild them, so initial values from
          // fieldValues are applied only on this first build.
          if (fieldViews.isEmpty()) {
              addFields(fields, dataValueChanged, fieldValues)
          }
        updatePlaceholders(requiredFields)
        show()
      } else {
        // Clearing the map as well as the child views lets a later enabled render rebuild the
        // editors from scratch.
        removeAllViews()
        fieldViews.clear()
        hide()
      }
  }

  /**
   * Only adds error text, for each required field id that has an editor; ids with no editor are
   * skipped, and no error is cleared here.
   */
  private fun updatePlaceholders(requiredFields: List<BeaconCustomField>) {
    if (requiredFields.isNotEmpty()) {
      requiredFields.forEach {
        fieldViews[it.id]?.showError(stringResolver.fieldRequiredError)
      }
    }
  }

  private fun addFields(
    fields: List<BeaconCustomField>,
    dataValueChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit,
    fieldValues: Map<Int, String>
  ) {
    fields.forEach { field ->
      addField(field, dataValueChanged, fieldValues[field.id])
    }
  }

  private fun addField(
    field: BeaconCustomField,
    dataValueChanged: (BeaconCustomField, BeaconCustomFieldValue) -> Unit,
    fieldValue: String?
  ) {
    // Dropdown and date types get popup editors; every other type, including unknown ones, falls
    // back to a single-line text editor.
    val view = when (field.type) {
      BeaconCustomFieldType.dropdown -> DropdownFieldView(context, null, 0, dataValueChanged).apply { id = ViewCompat.generateViewId() }
      BeaconCustomFieldType.date -> DateFieldView(context, null, 0, dataValueChanged).apply { id = ViewCompat.generateViewId() }
      else -> SingleLineCustomFieldView(context, null, 0, dataValueChanged).apply { id = ViewCompat.generateViewId() }
    }

    addView(view)

    view.bind(field)

    // The editor is bound to its field before the initial value is applied.
    addFieldValue(view, field.id, fieldValue)

    fieldViews[field.id] = view
  }

  private fun addFieldValue(
    view: CustomFieldView,
    fieldId: Int,
    fieldValue: String?
  ) {
    // Null, empty or whitespace-only values are not applied, so the editor keeps its unset state.
    if (fieldValue.isNullOrBlank()) return
    view.updateValue(BeaconCustomFieldValue(fieldId, fieldValue))
  }

  /**
   * Verifies that required fields (if any) are filled.
   */
  fun areRequiredFieldsFilled(): Boolean {
    // The check uses isEmpty, so a whitespace-only value counts as filled, and it returns true
    // when there are no required fields.
    val fields = getFieldValues()
    val requiredFieldValues = fields
        .filterKeys { it.required }

    if (requiredFieldValues.isEmpty()) {
      return true
    } else {
      return requiredFieldValues
          .values
          .find { it.value.isEmpty() } == null
    }
  }
}
