/*
 * Email prompt that inflates its layout in init and labels the button, hint and title from the
 * string resolver. It turns the entered text into an AuthAction.Login passed to a callback the
 * caller supplies. setListener wires both the save button and the keyboard Done action to the same
 * submission. Error text is set on the input layout by the two show methods.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatTextView
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.extensions.afterTextChanged
import com.melvinia.beacon.internal.extensions.applyBeaconColor
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.store.AuthAction
import com.melvinia.beacon.ui.R

internal class BeaconEmailPromptView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

	/**
	 * These lookups succeed because init inflates the layout, attached to this view, before any of
	 * them is first read.
	 */
	private val saveEmailButton by lazy { findViewById<Button>(R.id.save_email_button) }
	private val emailLayout by lazy { findViewById<TextInputLayout>(R.id.email_prompt_layout) }
	private val email by lazy { findViewById<TextInputEditText>(R.id.email_prompt_email) }
	private val promptTitle by lazy { findViewById<AppCompatTextView>(R.id.email_prompt_text) }
	private val stringResolver by lazy { BeaconComponent.getValue(context).stringResolver }

	init {
		LayoutInflater.from(context).inflate(
			R.layout.hs_beacon_view_email_prompt, this, true
		)

		// Clears the EditText's own error as soon as text is typed; an emptied field keeps its
		// error.
		email.afterTextChanged { editable -> email.clearErrorIfNotEmpty(editable) }
	}

	private fun EditText.clearErrorIfNotEmpty(editable: Editable) {
		if (editable.isNotEmpty()) {
			error = null
		}
	}

	private fun submitEmail(onSubmit: (AuthAction) -> Unit) {
		// No trimming or validation happens here; the text is sent exactly as typed.
		val enteredEmail = email.text.toString()

		onSubmit(AuthAction.Login(enteredEmail))
	}

	private fun bindStrings() {
		saveEmailButton.text = stringResolver.continueToText
		emailLayout.hint = stringResolver.emailLabel
		promptTitle.text = stringResolver.confirmEmailToViewText
	}

	fun showEmailError() {
		emailLayout.error = stringResolver.fieldRequiredError
	}

	fun showEmailRequiredError() {
		emailLayout.error = stringResolver.emailValidationError
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		saveEmailButton.applyBeaconColor()
		saveEmailButton.applyBeaconTextColour()
		bindStrings()
	}

	fun setListener(buttonClick: (AuthAction) -> Unit) {
		saveEmailButton.setOnClickListener {
			submitEmail(buttonClick)
		}

		email.setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				submitEmail(buttonClick)
			}

			// Returning false reports the action as not consumed, so the system's default Done
			// handling still runs, such as closing the keyboard.
			return@setOnEditorActionListener false
		}
	}

}
