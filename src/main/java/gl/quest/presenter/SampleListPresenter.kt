/*
 * Builds fixed sample sections of people grouped under tags and hands them to the listener in one
 * callback; nothing is fetched.
 */
package gl.quest.presenter

import android.view.View
import gl.quest.model.SearchSavePeople
import gl.quest.model.SearchSaveTag
import gl.quest.view.activity.BaseActivity

class SampleListPresenter(private val activity: BaseActivity, private val listener: SampleListListener) : RequestPresenter(activity) {

    interface SampleListListener {
        fun onListLoaded(lists: ArrayList<Any>)
    }

    /**
     * Kept across calls, so each loadSampleData call appends four more sections, e.g. calling it
     * twice passes eight to onListLoaded.
     */
    private val sections = ArrayList<Any>()

    private var enabled = true
    val title = "Untitled list"

    fun loadSampleData() {
        var groups = ArrayList<SearchSavePeople>()
        groups.add(SearchSavePeople("@drawable/ic_user", "Jane Doe"))
        groups.add(SearchSavePeople("@drawable/ic_user", "John Roe"))
        groups.add(SearchSavePeople("@drawable/ic_user", "Alex Sample"))
        groups.add(SearchSavePeople("@drawable/ic_user", "Chris Example"))
        groups.add(SearchSavePeople("@drawable/ic_user", "Taylor Test"))

        var users = ArrayList<SearchSavePeople>()
        users.add(SearchSavePeople("@drawable/ic_user", "Jordan Demo"))
        users.add(SearchSavePeople("@drawable/ic_user", "Casey Mock"))
        users.add(SearchSavePeople("@drawable/ic_user", "Robin Stub"))

        // Two sections have an empty tag label and two carry no people; the listener receives them
        // in this order.
        sections.add(SearchSaveTag("#Marketing", "5", groups))
        sections.add(SearchSaveTag("", "3", users))
        sections.add(SearchSaveTag("", "2", ArrayList<SearchSavePeople>()))
        sections.add(SearchSaveTag("#Programming", "8", ArrayList<SearchSavePeople>()))

        listener.onListLoaded(sections)
    }

    val onClickListener: View.OnClickListener
        get() {
            return View.OnClickListener {

            }
        }
}
