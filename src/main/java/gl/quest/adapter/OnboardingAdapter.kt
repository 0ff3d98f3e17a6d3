/*
 * Drives a RecyclerView of onboarding chat rows kept in a mutable list of OnBoardingModel. It
 * picks a layout for each row from its ItemType's numeric type and binds that row's part of the
 * model into the layout's data binding. The optional presenter callback supplies a Context for
 * localized strings, and it is told to start the legal step when the welcome pager first reaches
 * its last page. Every mutator edits the shared list in place and then sends the matching notify
 * call, so the RecyclerView stays in step only while the list is changed through these methods.
 * current_page and state_saved carry pager state from one rebind of the welcome row to the next.
 */
package gl.quest.adapter

import android.content.Context
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import gl.quest.R
import gl.quest.adapter.tabs.OnboardingPagerAdapter
import gl.quest.binder.ViewBinder
import gl.quest.databinding.ItemOnboardingAppMessageBinding
import gl.quest.databinding.ItemOnboardingDialogBinding
import gl.quest.databinding.OnboardingDialogThreeButtonsBinding
import gl.quest.databinding.OnboardingSingleDialogBinding
import gl.quest.databinding.OnboardingSpaceBinding
import gl.quest.databinding.OnboardingTitleBinding
import gl.quest.databinding.OnboardingToolbarBinding
import gl.quest.databinding.OnboardingUserMessageBinding
import gl.quest.databinding.OnboardingUserSkillsBinding
import gl.quest.databinding.OnboardingWelcomeBinding
import gl.quest.model.InputType
import gl.quest.model.ItemType
import gl.quest.model.OnBoardingModel
import gl.quest.model.Tag
import gl.quest.presenter.OnBoardingPresenter
import gl.quest.util.AppUtils

/**
 * The list is owned and mutated by this adapter. callback may be null, in which case the welcome
 * pager never starts the legal step.
 */
class OnboardingAdapter(val list: ArrayList<OnBoardingModel>, val callback: OnBoardingPresenter? = null) : RecyclerView.Adapter<BindingViewHolder>() {

    /**
     * Index of the last welcome page selected. setupPager reads it to redraw the dots and to move
     * the pager back to that page after a rebind.
     */
    var current_page = 0
    /**
     * Set to true the first time page index 3 is selected. Nothing in this class resets it, so the
     * legal-step check in onPageSelected runs at most once per adapter.
     */
    var state_saved = false

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * The returned value is the same number that onCreateViewHolder compares against each ItemType
     * to choose a layout.
     */
    override fun getItemViewType(position: Int): Int {
        return list.get(position).type.type
    }


    /**
     * Each row type hands its own part of the model to the binding. The !! calls mean a row's
     * model must carry the part that matches its type, or binding throws. All three dialog types
     * share dialogMode, and SPACE binds nothing.
     */
    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = list[position]
        when(item.type){
            ItemType.USER_MESSAGE -> holder.binding.setVariable(31, item.userMode!!)
            ItemType.WELCOME -> setupPager(holder, item.isSaveState)
            ItemType.APP_MESSAGE -> holder.binding.setVariable(85, item.textMode!!)
            ItemType.USER_SKILLS -> holder.binding.setVariable(30, item.skillsMode)
            ItemType.DIALOG -> holder.binding.setVariable(66, item.dialogMode!!)
            ItemType.SINGLE_DIALOG -> holder.binding.setVariable(66, item.dialogMode!!)
            ItemType.THREE_BTN_DIALOG -> holder.binding.setVariable(66, item.dialogMode!!)
            ItemType.TITLE -> {
                // The title row binds a fixed drawable, not data from the model.
                holder.binding.setVariable(57, R.drawable.logo_quest_dark)
            }
            ItemType.SPACE -> {
            }
            // The back-image listener is set again on every bind, so it always captures the item
            // now at this position. The click does nothing when toolbarMode or its listener is
            // null.
            ItemType.TOOLBAR -> {
                holder.binding.setVariable(62, item.toolbarMode)
                val image = holder.binding.root.findViewById<View>(R.id.onBoardingBackImageView) as ImageView
                image.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        item.toolbarMode?.listener?.onAction()
                    }
                })
            }
        }
    }

    /**
     * Each layout is inflated without attaching it, because the RecyclerView attaches it itself.
     * The binding is then created over the inflated view with a ViewBinder component before the
     * holder wraps the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BindingViewHolder {
        var v: View? = null
        if(type == ItemType.SPACE.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_space, parent, false)
            OnboardingSpaceBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.WELCOME.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_welcome, parent, false)
            OnboardingWelcomeBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.TITLE.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_title, parent, false)
            OnboardingTitleBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.APP_MESSAGE.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_app_message, parent, false)
            ItemOnboardingAppMessageBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.DIALOG.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_dialog, parent, false)
            ItemOnboardingDialogBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.THREE_BTN_DIALOG.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_dialog_three_buttons, parent, false)
            OnboardingDialogThreeButtonsBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.SINGLE_DIALOG.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_single_dialog, parent, false)
            OnboardingSingleDialogBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.USER_MESSAGE.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_user_message, parent, false)
            OnboardingUserMessageBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.USER_SKILLS.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_user_skills, parent, false)
            OnboardingUserSkillsBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        if(type == ItemType.TOOLBAR.type){
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_onboarding_toolbar, parent, false)
            OnboardingToolbarBinding.bind(v, ViewBinder())
            return BindingViewHolder(v)
        }
        // Reached only when the type matches no ItemType above. The row then gets an empty plain
        // View with nothing bound.
        if (v == null) {
            v = View(parent.context)
            return BindingViewHolder(v!!)
        }
        return BindingViewHolder(v)

    }





    /**
     * Rebuilds the welcome pager on each bind of the WELCOME row. It sets the page adapter through
     * the binding, redraws the dots, attaches the page listener and then restores current_page.
     */
    private fun setupPager(holder: BindingViewHolder, isSaveState: Boolean) {
        // Each page pairs two string resources with a drawable. There are four entries, which must
        // match the four dots in updateDots and the last index, 3, checked in onPageSelected.
        val menuPages = arrayListOf(Pair(Pair(R.string.welcome_first_page_one, R.string.welcome_first_page_second), R.drawable.onboarding_welcome_1),
                Pair(Pair(R.string.welcome_second_page_one, R.string.welcome_second_page_second), R.drawable.welcome_second),
                Pair(Pair(R.string.welcome_third_page_one, R.string.welcome_third_page_second), R.drawable.welcome_third),
                Pair(Pair(R.string.welcome_fourth_page_one, R.string.welcome_fourth_page_second), R.drawable.welcome_fourth))


        val adapter = OnboardingPagerAdapter(menuPages)
        val vPager = holder.binding.root.findViewById<ViewPager>(R.id.onBoardingViewPager)
        holder.binding.setVariable(86, adapter)

        val dotsLay = holder.binding.root.findViewById<LinearLayout>(R.id.onBoardingLayoutDots)
        // Drawn before any swipe, so a rebound row shows the dot of the page it is restored to.
        updateDots(dotsLay.context, dotsLay, current_page)
        vPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Example: with isSaveState false, the first swipe to index 3 calls startLegal and
            // sets state_saved. Swiping back to 2 and then to 3 again does not call it. With
            // isSaveState true the call is skipped, but state_saved still becomes true.
            override fun onPageSelected(position: Int) {
                if (position == 3 && !state_saved) {
                    AppUtils.logMessage("saveState: " + isSaveState)
                    if (!isSaveState)
                        callback?.startLegal()
                    state_saved = !state_saved
                }
                updateDots(dotsLay.context, dotsLay, position)
                current_page = position
            }

        })
        // Posting defers the jump until after the current bind pass, when the pager has its
        // adapter pages. Passing false jumps without animation.
        vPager.post(object : Runnable {
            override fun run() {
                vPager.setCurrentItem(current_page, false)
            }
        })
    }

    /**
     * Rebuilds every dot on each call rather than updating the old ones. currentPage must lie in
     * 0..3, because only four dots exist.
     */
    private fun updateDots(context: Context, layout: LinearLayout, currentPage: Int) {

        val dots = arrayOfNulls<ImageView>(4)
        // A single params object is shared by all four dots.
        val params = android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = android.view.Gravity.BOTTOM

        layout.removeAllViews()

        for (i in dots.indices) {
            dots[i] = ImageView(context)
            dots[i]?.setPadding(5, 0, 5, 0)
            dots[i]?.setImageResource(R.drawable.ic_welcome_not_showed)
            dots[i]?.layoutParams = params
            dots[i]?.requestLayout()
            layout.addView(dots[i])
        }
        dots[currentPage]?.setImageResource(R.drawable.ic_welcome_showed)
    }

    /**
     * pos is overwritten on each match, so only the last APP_MESSAGE whose text equals the
     * localized password prompt is removed. Every APP_MESSAGE row must have a textMode.
     */
    fun removePasswordMessage() {
        var pos = -1;
        for (i in 0..list.size - 1) {
            if (list.get(i).type == ItemType.APP_MESSAGE) {
                if (list.get(i).textMode!!.text == AppUtils.getString(R.string.onboarding_create_acc_password)) {
                    pos = i
                }
            }
        }
        if (pos != -1) {
            list.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /**
     * Truncates the list from the last matching account message to the end. Example: with 10 rows
     * and the match at index 6, size is 4. Indices 9 down to 6 are removed, then
     * notifyItemRangeRemoved(6, 4) is sent.
     */
    fun removeAccountMessages() {
        var pos = -1;
        for (i in 0..list.size - 1) {
            if (list.get(i).type == ItemType.APP_MESSAGE) {
                if (list.get(i).textMode!!.text == AppUtils.getString(R.string.onboarding_create_acc_first)) {
                    pos = i
                }
            }
        }
        var size = list.size - pos
        AppUtils.logMessage("pos: " + pos)
        if (pos != -1) {
            // Removing from the back keeps the lower indices still to be removed valid.
            for (i in list.size - 1 downTo pos) {
                AppUtils.logMessage("i: " + i)
                list.removeAt(i)
            }
            notifyItemRangeRemoved(pos, size)
        }
    }

    fun removeWrongEmailDialog() {
        removeSingleDialog(AppUtils.getString(R.string.onboarding_wrong_email))
    }

    /**
     * Removes only the last SINGLE_DIALOG whose title equals text exactly. If none matches,
     * nothing changes.
     */
    fun removeSingleDialog(text: String) {
        var pos = -1;
        for (i in 0..list.size - 1) {
            if (list.get(i).type == ItemType.SINGLE_DIALOG) {
                if (list.get(i).dialogMode!!.title == text) {
                    pos = i
                }
            }
        }
        if (pos != -1) {
            list.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /**
     * Undoes showPasswordError by finding rows by the wrong-password text and switching them back
     * to PASSWORD input. The text stays as it is. This requires callback and its context to be
     * non-null.
     */
    fun hidePasswordError() {


        for (i in 0..list.size - 1) {
            if (list.get(i).type == ItemType.USER_MESSAGE) {
                var text = list.get(i).userMode!!.text
                if (text.equals(callback?.context?.getString(R.string.wrong_password)!!)) {
                    list.get(i).userMode!!.type = InputType.PASSWORD
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Every user message whose text equals email exactly is made non-editable and rebound.
     */
    fun disableEmailEdit(email: String) {
        AppUtils.logMessage("desable edit email: " + email)


        for (i in 0..list.size - 1) {
            if (list.get(i).type == ItemType.USER_MESSAGE) {
                var text = list.get(i).userMode!!.text
                if (text.equals(email)) {
                    AppUtils.logMessage(list.get(i).userMode!!.text + " disable edit email: " + email)
                    list.get(i).userMode!!.editable = false
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Every PASSWORD user message becomes NORMAL, and its text is replaced with the wrong-password
     * string. hidePasswordError later finds these rows by that string.
     */
    fun showPasswordError() {

        for (i in 0..list.size - 1) {
            if (list.get(i).type == ItemType.USER_MESSAGE) {
                if (list.get(i).userMode!!.type == InputType.PASSWORD) {
                    list.get(i).userMode!!.type = InputType.NORMAL
                    list.get(i).userMode!!.text = callback?.context?.getString(R.string.wrong_password)!!
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * After addAll, list.size - events.size is the old size, which is where the insert starts.
     * Example: 5 rows plus 3 events gives notifyItemRangeInserted(5, 3). An empty array sends a
     * range of zero.
     */
    fun appendItems(events: Array<OnBoardingModel>) {
        list.addAll(events)
        notifyItemRangeInserted(list.size - events.size, events.size)
    }

    /**
     * Same as appendItems, for an ArrayList.
     */
    fun addItems(events: ArrayList<OnBoardingModel>) {
        list.addAll(events)
        notifyItemRangeInserted(list.size - events.size, events.size)
    }

    /**
     * The new row is always last, so its position is list.size - 1.
     */
    fun addItem(item: OnBoardingModel) {
        list.add(item)
        notifyItemInserted(list.size - 1)
    }

    /**
     * Matches every row that has a skillsMode, whatever its type. Each one is flagged as updating
     * and given the names of selectedSkills, in order.
     */
    fun updateSkills(selectedSkills: ArrayList<Tag>) {

        for (i in 0..list.size - 1) {
            if (list.get(i).skillsMode != null) {
                AppUtils.logMessage("editSkills FOUND")
                list.get(i).skillsMode!!.isUpdating = true
                list.get(i).skillsMode!!.skills = selectedSkills.map{ s -> s.name} as ArrayList<String>
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Finds SINGLE_DIALOG rows by their first button text. It marks that button clicked and stops
     * further clicks on every match.
     */
    fun confirmSingleDialog(text: String) {
        for (i in 0..list.size - 1) {
            if (list.get(i).type == ItemType.SINGLE_DIALOG) {
                if (list.get(i).dialogMode!!.fBtnText.equals(text)) {
                    list.get(i).dialogMode!!.isFBtnClicked = true
                    list.get(i).dialogMode!!.moreTimeClickable = false
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Same as confirmSingleDialog, but for DIALOG rows, matched and marked on the second button.
     */
    fun confirmDialog(text: String) {
        for (i in 0..list.size - 1) {
            if (list.get(i).type == ItemType.DIALOG) {
                if (list.get(i).dialogMode!!.sBtnText.equals(text)) {
                    list.get(i).dialogMode!!.isSBtnClicked = true
                    list.get(i).dialogMode!!.moreTimeClickable = false
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Mode 0 renames every user message whose text equals oldTitle. Mode 1 renames the first
     * match, and modes 2 and 3 rename the last. Any other mode, null included, changes nothing,
     * and modes 1 to 3 return quietly when nothing matches.
     */
    fun renameUserMessage(oldTitle: String, title: String, mode: Int? = 0) {
        var userItems = list.filter { item -> item.userMode != null }
        // Shared by modes 1 to 3. It finds the item's position in the full list through indexOf,
        // because userItems is a filtered copy whose indices differ.
        var renamer = object : ((OnBoardingModel) -> Unit) {
            override operator fun invoke(item: OnBoardingModel) {
                val pos = list.indexOf(item)
                item.userMode?.text = title
                notifyItemChanged(pos)
            }
        }
        when(mode){
            0 -> {
                for (i in 0..list.size - 1) {
                    if (list.get(i).userMode != null) {
                        if (list.get(i).userMode!!.text.equals(oldTitle)) {
                            list.get(i).userMode!!.text = title
                            notifyItemChanged(i)
                        }
                    }
                }
            }

            1 ->{
                var item = userItems.firstOrNull { item -> item.userMode?.text.equals(oldTitle) } ?: return
                renamer(item)
            }
            2 ->{
                var item = userItems.findLast { item -> item.userMode?.text.equals(oldTitle) } ?: return
                renamer(item)
            }
            3 ->{
                var item = userItems.findLast { item -> item.userMode?.text.equals(oldTitle) } ?: return
                renamer(item)
            }
        }

    }

    companion object {
    }
}
