/*
 * Shows up to five participant avatars in a row inflated from its own layout, and reveals one slot
 * for each agent every time agents are bound.
 */
package com.melvinia.beacon.internal.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.melvinia.beacon.internal.model.BeaconConversationParticipant
import com.melvinia.beacon.ui.R

internal class BeaconParticipantsView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val avatarFive by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_five) }
  private val avatarFour by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_four) }
  private val avatarThree by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_three) }
  private val avatarTwo by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_two) }
  private val avatarOne by lazy { findViewById<BeaconAvatarView>(R.id.previous_message_participant_one) }

  /**
   * Agents past the fifth are dropped; slots beyond the list length are hidden.
   */
  fun bindAgents(agents: List<BeaconConversationParticipant>) {
    // Slots are filled from five down to one. With three agents, slots five, four and three show
    // avatars, while slots two and one stay hidden.
    val possibleVisibleAgentSlots = listOf(avatarFive, avatarFour, avatarThree, avatarTwo, avatarOne)

    // Every slot is hidden first, so binding fewer agents leaves no avatar from an earlier call
    // visible.
    possibleVisibleAgentSlots.forEach { it.visibility = View.GONE }
    agents.forEachIndexed { index, agent ->
      if(index < possibleVisibleAgentSlots.size) {
        possibleVisibleAgentSlots[index].apply {
          visibility = View.VISIBLE
          setAvatar(agent.initials, agent.image)
        }
      }
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // The lazy avatar lookups only find their views after this inflation.
    View.inflate(context, R.layout.hs_beacon_view_participants, this)
  }
}
