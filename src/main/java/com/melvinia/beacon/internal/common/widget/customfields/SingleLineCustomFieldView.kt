/*
 * Shows a custom field as a text box the user types into. bind sets the hint from the field, sets
 * up the box for single-line, multi-line or number input, and then watches for edits. Each edit
 * builds a new value from the field id and the typed text, clears any error when text is present,
 * and passes the field and value to the listener. updateValue puts a value from outside into the
 * box and stores it. bind must run first, because the edit handler and getFieldAndValuePair both
 * read the lateinit customField.
 */
package com.melvinia.beacon.internal.common.widget.customfields

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.BeaconStringResolver
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.extensions.afterTextChanged
import com.melvinia.beacon.internal.extensions.toSpannableStringBuilder
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.BeaconCustomFieldType
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.ui.R

internal class SingleLineCustomFieldView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val dataValueChangedListener: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
) : FrameLayout(context, attrs, defStyleAttr), CustomFieldView {

    private val inputLayout by lazy {
        findViewById<TextInputLayout>(R.id.custom_field_input_layout)
    }
    private val editText by lazy {
        findViewById<EditText>(R.id.custom_field_text)
    }

    private val stringResolver: BeaconStringResolver by lazy {
        BeaconComponent.getValue(context).stringResolver
    }

    /**
     * Stays empty until bind's edit handler or updateValue replaces it. getFieldAndValuePair
     * returns whichever was stored last.
     */
    private var fieldValue: BeaconCustomFieldValue = emptyCustomFieldValue()
    private lateinit var customField: BeaconCustomField

    init {
        inflate(context, R.layout.hs_beacon_view_custom_field_single_line, this)
    }

    private fun clearError() {
        inputLayout.error = null
    }

    private fun setHintForField(field: BeaconCustomField) {
        // Required fields get the resolver's required-field text for the name as their hint.
        // Optional fields get just the name.
        val hintText = if (field.required) {
            stringResolver.getCustomFieldsRequiredError(field.name)
        } else {
            field.name
        }
        inputLayout.hint = hintText
    }

    // region CustomFieldView
    override fun bind(field: BeaconCustomField) {
        customField = field

        setHintForField(customField)

        // Only these three types change the input settings. Any other type keeps whatever input
        // settings the inflated layout defines.
        when (field.type) {
            BeaconCustomFieldType.singleline -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
            BeaconCustomFieldType.multiline -> {
                editText.apply {
                    // Text class with the multiline, sentence-cap and long-message flags on top.
                    inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                        InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
                    // The number of visible lines and the maximum length both come from integer
                    // resources. The length filter blocks input beyond that many characters.
                    setLines(resources.getInteger(R.integer.hs_beacon_message_number_of_lines))
                    filters = arrayOf(InputFilter.LengthFilter(resources.getInteger(R.integer.hs_beacon_message_multi_line_length)))
                    // Places the text at the top-left of the taller box instead of the EditText's
                    // default vertical centring.
                    setGravity(Gravity.TOP or Gravity.LEFT)
                }
            }
            BeaconCustomFieldType.number -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            else -> {}
        }

        // The handler is registered in bind, after customField is set, because it reads the
        // field's id on every change.
        editText.afterTextChanged { input ->
            fieldValue = BeaconCustomFieldValue(customField.id, input.toString())
            if (editText.text.isNotEmpty()) {
                clearError()
            }
            // The listener fires on each text change, so a caller sees every intermediate value,
            // not only the final one.
            dataValueChangedListener.invoke(customField, fieldValue)
        }
    }

    override fun showError(errorMessage: String) {
        inputLayout.error = errorMessage
    }

    override fun updateValue(customFieldValue: BeaconCustomFieldValue) {
        this.fieldValue = customFieldValue
        // This method makes no direct listener call. It only stores the value and puts its text
        // into the box.
        editText.setText(customFieldValue.value.toSpannableStringBuilder())

        // Only non-empty text clears the error, so an empty value keeps any error shown by
        // showError.
        if (editText.text.isNotEmpty()) {
            clearError()
        }
    }

    override fun getFieldAndValuePair(): Pair<BeaconCustomField, BeaconCustomFieldValue> {
        return customField to fieldValue
    }
    // endregion CustomFieldView
}
