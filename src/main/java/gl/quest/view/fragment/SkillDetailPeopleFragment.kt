/*
 * Lists the users who hold one skill tag in a five-column grid, loading them through
 * PeopleWithSkillPresenter. Once a load finishes, Paginate is attached so scrolling near the end
 * asks the presenter for more. An EventBus subscription adds or removes a single user when
 * ADD_SKILL or REMOVE_SKILL events arrive. The empty-state layout is shown only when the count
 * reaches zero. The tag comes from newInstance and is passed to the presenter during onCreateView.
 */
package gl.quest.view.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.paginate.Paginate
import gl.quest.R
import gl.quest.adapter.UserAdapter
import gl.quest.api.ApiEndpoint
import gl.quest.data.EventBus
import gl.quest.data.UpdatePeopleSkillDetails
import gl.quest.model.User
import gl.quest.presenter.PeopleWithSkillPresenter
import gl.quest.view.activity.BaseActivity
import gl.quest.view.activity.UserProfileActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_skill_detail_people.view.*

class SkillDetailPeopleFragment : BaseFragment(), PeopleWithSkillPresenter.PeopleListener {
	private var presenter : PeopleWithSkillPresenter? = null
	private var disposable : Disposable? = null
	// Passed to the adapter as its item list.
	private val skills = ArrayList<User>()
	lateinit var noPeopleLinearLayout: LinearLayout
	lateinit var recyclerView: RecyclerView
	private val adapter = UserAdapter(items = skills)
	private var tag = ""

	private fun addSkill(user: User) {
		// The count is raised before the insert so it already reflects the new total, e.g. 0 items
		// gives 1 and hides the empty view.
		onTotalCount(adapter.itemCount  + 1)
		adapter.addUser(user)
	}

	private fun removeSkill(user: User) {
		// The decrement runs even when no item matches, e.g. 1 item gives 0 and shows the empty
		// view; only a userId match triggers removal.
		onTotalCount(adapter.itemCount  - 1)
		if (adapter.items.any { p -> p.userId.equals(user.userId) }) {
			adapter.removeUser(user)
		}
	}

	override fun onPeopleLoaded(users: List<User>?) {
		adapter.addUsers(users!!)
	}
	override fun onLoadFinished() {
		// Triggers the next page when within 10 items of the end, without a loading row.
		Paginate.with(recyclerView,presenter).setLoadingTriggerThreshold(10).addLoadingListItem(false).build()
	}

	override fun onTotalCount(totalCount: Int) {
		noPeopleLinearLayout.visibility = if (totalCount == 0) View.VISIBLE else View.GONE
	}

	fun setTag(s: String) {
		tag = s
	}

	// The lateinit fields are assigned before the presenter receives its tag, since presenter
	// callbacks read them and throw if they are unset.
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.fragment_skill_detail_people, container,false)
		val baseActivity = activity as BaseActivity
		presenter = PeopleWithSkillPresenter(baseActivity,this)
		view.peopleRecyclerView.itemAnimator = null
		view.peopleRecyclerView.layoutManager = GridLayoutManager(activity, 5)
		view.peopleRecyclerView.adapter = adapter
		this.recyclerView = view.peopleRecyclerView
		this.noPeopleLinearLayout = view.noPeopleLinearLayout
		adapter.setOnItemClickListener(object : UserAdapter.PositionClickListener<User> {
			override fun onItemClick(position: Int, item: User) {
				// A null userId throws here.
				UserProfileActivity.start(activity!!, item.userId!!)
			}
		})

		presenter!!.setHashTag(tag)

		// Drops any subscription from an earlier view, so a recreated view does not apply each
		// event twice.
		disposable?.dispose()
		disposable = EventBus.instance.asObservable()
				.filter { it is UpdatePeopleSkillDetails }
				.map { it as UpdatePeopleSkillDetails }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					if (it.enum == ApiEndpoint.ADD_SKILL) {
						addSkill(it.people)
					} else if (it.enum == ApiEndpoint.REMOVE_SKILL) {
						removeSkill(it.people)
					}
				}

		return view
	}

	override fun onDestroy() {
		super.onDestroy()
		// The subscription outlives the view and ends only here.
		disposable?.dispose()
	}


	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		fun newInstance(tag: String): SkillDetailPeopleFragment {
			val fragment = SkillDetailPeopleFragment()
			// Strips a leading "# " and surrounding spaces, e.g. "# kotlin " becomes "kotlin".
			fragment.setTag(tag.removePrefix("# ").trim())
			return fragment
		}
	}
}
