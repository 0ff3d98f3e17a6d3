/*
 * Shows a custom field whose value is picked through a tap rather than typed. A tap on the view,
 * its input layout or its text box all run the abstract onFieldClicked, which each subclass
 * supplies. A value comes back through updateValue, which stores it, shows it as text through the
 * overridable getValueString, and passes the field and value to the listener given at
 * construction. bind must run before updateValue or getFieldAndValuePair, because both read the
 * lateinit customField.
 */
package com.melvinia.beacon.internal.common.widget.customfields

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.common.BeaconStringResolver
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.model.BeaconCustomField
import com.melvinia.beacon.internal.model.emptyCustomFieldValue
import com.melvinia.beacon.ui.R

/**
 * Subclasses decide what a tap does and may change how a value becomes display text. The init
 * block inflates the popup layout into this frame.
 */
internal abstract class PopupCustomFieldView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    private val dataValueChangedListener: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
) : FrameLayout(context, attrs, defStyleAttr), CustomFieldView {

    /**
     * These views are looked up lazily, so each lookup runs on first use, after init has inflated
     * the layout.
     */
    private val inputLayout by lazy {
        findViewById<TextInputLayout>(R.id.custom_field_input_layout)
    }

    private val editText by lazy {
        findViewById<EditText>(R.id.custom_field_popup_text)
    }

    private val stringResolver: BeaconStringResolver by lazy {
        BeaconComponent.getValue(context).stringResolver
    }

    internal lateinit var customField: BeaconCustomField
    /**
     * Starts as the empty value, so getFieldAndValuePair has something to return before any value
     * is chosen.
     */
    private var fieldValue: BeaconCustomFieldValue = emptyCustomFieldValue()

    init {
        inflate(context, R.layout.hs_beacon_view_custom_field_popup, this)
    }

    abstract fun onFieldClicked()

    private fun setDefaultHint() {
        inputLayout.hint = stringResolver.selectOptionText
    }

    private fun setHintForField(field: BeaconCustomField) {
        // A required field's hint is the resolver's required-field text built from the field name.
        // An optional field's hint is just the name.
        val hintText = if (field.required) {
            stringResolver.getCustomFieldsRequiredError(field.name)
        } else {
            field.name
        }
        inputLayout.hint = hintText
    }

    private fun clearError() {
        inputLayout.error = null
    }

    private fun setEditTextValue(value: BeaconCustomFieldValue) {
        val text = getValueString(value)
        editText.apply {
            val sb: SpannableStringBuilder = SpannableStringBuilder(text)
            setText(sb)
            // Only non-empty text clears the error, so setting an empty value leaves any error
            // from showError on screen.
            if (text.isNotEmpty()) {
                clearError()
            }
        }
    }

    /**
     * By default the stored value is shown as it is. Subclasses can override this to show
     * different text for the same value.
     */
    open fun getValueString(beaconCustomFieldValue: BeaconCustomFieldValue): String {
        return beaconCustomFieldValue.value
    }

    // region CustomFieldView
    override fun bind(beaconCustomField: BeaconCustomField) {
        customField = beaconCustomField

        setOnClickListener {
            onFieldClicked()
        }
        inputLayout.setOnClickListener {
            onFieldClicked()
        }
        editText.setOnClickListener {
            onFieldClicked()
        }

        setHintForField(customField)
    }

    override fun showError(errorMessage: String) {
        inputLayout.error = errorMessage
    }

    override fun updateValue(customFieldValue: BeaconCustomFieldValue) {
        this.fieldValue = customFieldValue
        setEditTextValue(customFieldValue)
        // The listener is called on every update, even when the new value equals the old one.
        dataValueChangedListener.invoke(customField, customFieldValue)
    }

    override fun getFieldAndValuePair(): Pair<BeaconCustomField, BeaconCustomFieldValue> {
        return customField to fieldValue
    }
    // endregion CustomFieldView

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Sets the generic select-option hint. When bind runs after this, setHintForField replaces
        // it with the field's own hint.
        setDefaultHint()
    }
}
