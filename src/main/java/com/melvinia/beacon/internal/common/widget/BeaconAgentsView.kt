/*
 * Shows up to five agent avatars inside a layout that the view inflates into itself, or a tinted
 * placeholder image when no agent has an image. bindAgents compares the new list with the last
 * stored one and does nothing when they are equal. The avatar and placeholder views are looked up
 * lazily, so they must not be touched before onFinishInflate has added the layout.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.melvinia.beacon.internal.common.BeaconComponent
import com.melvinia.beacon.internal.extensions.fadeIn
import com.melvinia.beacon.internal.extensions.hide
import com.melvinia.beacon.internal.model.BeaconAgent
import com.melvinia.beacon.ui.R

internal class BeaconAgentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * A lazy lookup runs once and caches its result, so the first access has to come after the
     * inflate in onFinishInflate, when the view exists.
     */
    private val avatarFive: BeaconAvatarView by lazy {
        findViewById<BeaconAvatarView>(R.id.previous_message_participant_five)
    }
    private val avatarFour: BeaconAvatarView by lazy {
        findViewById<BeaconAvatarView>(R.id.previous_message_participant_four)
    }
    private val avatarThree: BeaconAvatarView by lazy {
        findViewById<BeaconAvatarView>(R.id.previous_message_participant_three)
    }
    private val avatarTwo: BeaconAvatarView by lazy {
        findViewById<BeaconAvatarView>(R.id.previous_message_participant_two)
    }
    private val avatarOne: BeaconAvatarView by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_one) }
    private val placeholder: ImageView by lazy { findViewById<ImageView>(R.id.previous_message_placeholder) }
    /**
     * Holds the last list that had at least one image; only the image branch of bindAgents updates
     * it.
     */
    var agents: List<BeaconAgent> = emptyList()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Adds the layout's children to this view; the lazy lookups above depend on them.
        inflate(context, R.layout.hs_beacon_view_agents, this)
    }

    private fun isSameAgents(agents: List<BeaconAgent>): Boolean {
        // Uses list equality, so the same agents in the same order count as equal even when the
        // list object differs.
        return this.agents == agents
    }

    private fun List<BeaconAgent>.hasAnyImage(): Boolean {
        return any { agent -> agent.image != null }
    }

    fun showPlaceholder() {
        val planeDrawable = ContextCompat.getDrawable(context, R.drawable.hs_beacon_plane)
        // If the drawable cannot be loaded, nothing is shown.
        planeDrawable?.let {
            planeDrawable.setColorFilter(
                BeaconComponent.getValue(context).colors.textColor,
                PorterDuff.Mode.SRC_ATOP
            )
            placeholder.setImageDrawable(planeDrawable)
            placeholder.fadeIn()
        }
    }

    fun bindAgents(agents: List<BeaconAgent>) {
        // For example, binding [a, b] twice does nothing the second time, as long as some agent in
        // it had an image.
        if (!isSameAgents(agents)) {
            if (!agents.hasAnyImage()) {
                showPlaceholder()
            } else {
                placeholder.hide()
                this.agents = agents
                val avatars = listOf(
                    avatarOne,
                    avatarTwo,
                    avatarThree,
                    avatarFour,
                    avatarFive
                )
                // At most five avatars are filled, in list order; further agents are dropped.
                // Avatars beyond the list length are hidden.
                avatars.forEach { it.hide() }
                agents.forEachIndexed { i, agent ->
                    if (i < avatars.size) {
                        avatars[i].fadeIn()
                        avatars[i].setImageUrl(agent.image)
                    }
                }
            }
        }
    }
}
