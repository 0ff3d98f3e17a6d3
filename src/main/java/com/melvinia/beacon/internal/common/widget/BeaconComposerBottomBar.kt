/*
 * Bottom bar of a message composer, holding an attachment icon and a send button. The constructor
 * reads a compose type from XML attributes, and onFinishInflate inflates the child layout, styles
 * the send button, disables it and picks its text from that type. Callers then call
 * setComposerState to set attachment visibility, enabled states and click callbacks. The lazy view
 * lookups only resolve once onFinishInflate has inflated the child layout.
 */
package com.melvinia.beacon.internal.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.extensions.setEnabledAndApplyBackgroundColor
import com.melvinia.beacon.internal.extensions.show
import com.melvinia.beacon.ui.R

internal class BeaconComposerBottomBar : LinearLayout {

	private val stringResolver by lazy {
		BeaconComponent.getValue(context).stringResolver
	}

	enum class ComposeType {
		NEW_MESSAGE,
		REPLY
	}

	/**
	 * Resolved on first use, so this must not be read before onFinishInflate has inflated the
	 * child layout.
	 */
	private val attachment by lazy {
		findViewById<ImageView>(R.id.beacon_message_attachment)
	}

	private val send by lazy {
		findViewById<Button>(R.id.beacon_message_send)
	}

	private var composeType = ComposeType.NEW_MESSAGE

	constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

	@SuppressLint("CustomViewStyleable")
	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
																				  defStyleAttr) {
		val a = context.obtainStyledAttributes(attrs, R.styleable.hs_beacon_BeaconComposerBottomBar,
											   defStyleAttr, 0)
		// The stored integer is used as an index into the enum's declaration order, so 1 gives
		// REPLY; without the attribute the NEW_MESSAGE ordinal, 0, is used.
		composeType = ComposeType.values()
			.get(
				a.getInt(R.styleable.hs_beacon_BeaconComposerBottomBar_hs_beacon_compose_type,
						 ComposeType.NEW_MESSAGE.ordinal))
		a.recycle()
	}

	/**
	 * Depends on composeType, which the constructor sets before onFinishInflate calls this.
	 */
	private fun updateSendButtonText() {
		when (composeType) {
			ComposeType.NEW_MESSAGE -> send.text = stringResolver.messageSubmitText
			ComposeType.REPLY -> send.text = stringResolver.sendMessageText
		}
	}

	private fun bindClickListeners(attachmentClick: () -> Unit, sendClick: () -> Unit) {
		attachment.show()
		attachment.setOnClickListener { attachmentClick() }
		send.setOnClickListener { sendClick() }
	}

	fun setComposerState(showAttachment: Boolean,
						 attachmentDisabled: Boolean,
						 sendEnabled: Boolean,
						 attachmentClick: () -> Unit,
						 sendClick: () -> Unit) {

		// The attachment click handler is attached only when the icon is shown; when it is hidden,
		// setOnClickListener is not called, so any earlier listener stays.
		if (showAttachment) {
			attachment.show()
			bindClickListeners(attachmentClick, sendClick)
		}
		else {
			attachment.hide()
		}

		attachment.isEnabled = !attachmentDisabled
		send.setOnClickListener { sendClick() }
		send.setEnabledAndApplyBackgroundColor(sendEnabled)
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		inflate(context, R.layout.hs_beacon_view_composer_bottom_bar, this)
		send.applyBeaconTextColour()

		//Send is disabled by default
		send.setEnabledAndApplyBackgroundColor(false)

		updateSendButtonText()
	}
}
