/*
 * Shows the profiles passed in by the caller as a four-column grid and opens the profile screen
 * for a tapped one. The companion start writes the list into the launch intent under "people", and
 * onCreate reads it back under the same key, so the two must stay in step.
 */
package gl.quest.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import gl.quest.R
import gl.quest.adapter.ItemListener
import gl.quest.adapter.PeopleAdapter
import gl.quest.model.Profile
import kotlinx.android.synthetic.main.activity_people.*

/**
 * The team's members (the current user first); a tap opens the member's profile.
 */
class PeopleActivity : BaseActivity() {

    companion object {
        fun start(context: Activity, people: List<Profile>) {
            val intent = Intent(context, PeopleActivity::class.java)
            intent.putParcelableArrayListExtra("people", ArrayList(people))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people)
        // A missing extra falls back to an empty list, so the grid shows nothing instead of
        // failing.
        val people = intent.getParcelableArrayListExtra<Profile>("people") ?: ArrayList()
        peopleRecyclerView.layoutManager = GridLayoutManager(this, 4)
        peopleRecyclerView.adapter = PeopleAdapter(people, object : ItemListener<Profile> {
            override fun onItemSelected(item: Profile) {
                // A profile with a null id makes the listener return early, so tapping it does
                // nothing.
                UserProfileActivity.start(this@PeopleActivity, item.id ?: return)
            }
        })
    }
}
