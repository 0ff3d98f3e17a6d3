/*
 * Keeps a user's skill selection for a picker screen: a three-level skill tree of head tags,
 * subtags and hashtags, plus a flat list of selected tags. The tree starts as a built-in sample.
 * When a response arrives successfully, the tree is replaced by the server's tree. addHashtags
 * marks matching tree nodes and appends tags, while addHashtag and removeHashtag edit the flat
 * list by name. selectedCount mirrors the list size for data binding, and every navigation outcome
 * is reported through SkillPickerListener.
 */
package gl.quest.presenter

import android.app.Activity
import android.view.View
import android.widget.Toast
import retrofit2.Response
import gl.quest.R
import gl.quest.api.ApiEndpoint
import gl.quest.api.QuestApiClient
import gl.quest.api.sockets.ErrorResponse
import gl.quest.model.HashTag
import gl.quest.model.HeadTag
import gl.quest.model.SubHeadTag
import gl.quest.model.Tag
import gl.quest.model.TestTags
import gl.quest.util.AppUtils

class SkillPickerPresenter(val activity: Activity, var listener: SkillPickerListener)
    : RequestPresenter(activity)
{

    /**
     * Selected tags. addHashtag keeps names unique here, but addHashtags appends its input without
     * checking names.
     */
    val hashtags = ArrayList<Tag>()

    /**
     * Built-in tree used until a successful response arrives. onRequestSuccess clears and refills
     * its tags in place, so the same TestTags object stays referenced.
     */
    val skillTree = TestTags( arrayListOf(
        HeadTag("Design", arrayListOf(
            SubHeadTag("Graphic Design", lowLevels = arrayListOf(
                HashTag("Web Design"),
                HashTag("Sketch"),
                HashTag("illustrator"),
                HashTag("3D")
            )),
            SubHeadTag("Food Design", lowLevels = arrayListOf(
                HashTag("Good food"),
                HashTag("Bad food"),
                HashTag("Fast food"),
                HashTag("Cheap food")
            ))
        )),

        HeadTag("Development", arrayListOf(
            SubHeadTag("Android", lowLevels = arrayListOf(
                HashTag("Android SDK"),
                HashTag("ARCore"),
                HashTag("Java"),
                HashTag("Kotlin")
            )),
            SubHeadTag("iOS", lowLevels = arrayListOf(
                HashTag("iOS SDK"),
                HashTag("ARKit"),
                HashTag("Swift"),
                HashTag("Alamofire")
            ))
        )),

        HeadTag("Business", arrayListOf(
            SubHeadTag("Small", lowLevels = arrayListOf(
                HashTag("Finance"),
                HashTag("Account"),
                HashTag("Calculation"),
                HashTag("MS Office")
            )),
            SubHeadTag("Middle", lowLevels = arrayListOf(
                HashTag("Papers"),
                HashTag("HR"),
                HashTag("CEO"),
                HashTag("CHRO")
            ))
        ))
   ))

    /**
     * Bound copy of hashtags.size. Only addHashtags, removeHashtag and refreshCount write it, so
     * it does not change when addHashtag adds a tag.
     */
    var selectedCount = 0
        set(value) {
            field = value
            // notifies the bindings that this property changed
            notifyPropertyChanged(63)
        }

    override fun onRequestSuccess(response: Any, requestType: ApiEndpoint) {
        super.onRequestSuccess(response, requestType)
        // The cast checks only that this is a Response; the List<HeadTag> element type is not
        // verified at runtime.
        response as Response<List<HeadTag>>
        if (response.isSuccessful) {
            // Clearing before addAll replaces the tree rather than merging it. A null body throws
            // at the !! after the clear, which leaves the tree empty.
            skillTree.tags.clear()
            skillTree.tags.addAll(response.body()!!)
            listener.onLoaded()
        }
    }

    override fun onRequestFailed(e: Throwable, requestType: ApiEndpoint, response: ErrorResponse) {
        super.onRequestFailed(e, requestType, response)
        // The listener gets onLoaded on failure just as on success, and then the error message
        // from the response is shown as a toast.
        listener.onLoaded()
        Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Marks tree nodes by name. A Tag named Kotlin sets chosen on the Kotlin hashtag and on its
     * Android subtag, while a Tag named Android sets both chosen and chosenLikeTag on that subtag.
     * This method only ever sets these marks and never clears them.
     */
    fun addHashtags(hashtags: ArrayList<Tag>, isSearching : Boolean){
        // mark the subtags and hashtags of the tree that match the given tags
        skillTree.tags.forEach { t ->
            t.subtags.forEach { st ->
                val list = hashtags.filter { p -> p.name == st.name }
                if (list.isNotEmpty()){
                    st.chosen = true
                    st.chosenLikeTag = true
                }
                // A match at the low level also marks its parent subtag chosen, but not
                // chosenLikeTag.
                for (i in 0 until st.lowLevels.size){
                    val llList = hashtags.filter { p -> p.name == st.lowLevels[i].text }
                    if (llList.isNotEmpty()){
                        st.chosen = true
                        st.lowLevels[i].chosen = true
                    }
                }
            }
        }
        // Names already in the list are appended again, so selectedCount counts duplicates as
        // well.
        this.hashtags.addAll(hashtags)
        selectedCount = this.hashtags.size
        // isSearching picks which listener callback closes the call.
        if (isSearching){
            listener.onTagsFound()
        } else{
            listener.onSelectionsSaved()
        }
    }

    /**
     * Returns false and adds nothing when a tag with the same name is already present.
     * selectedCount stays unchanged; refreshCount brings it back in line.
     */
    fun addHashtag(item: Tag) : Boolean{
        hashtags.forEach {
            if (it.name == item.name) return false
        }
        hashtags.add(item)
        return true;
    }

    fun removeHashtag(item: Tag) : Boolean{
        // Removes every tag with this name, and the result is true even when none matched.
        hashtags.removeAll { it.name == item.name }
        selectedCount = hashtags.size
        return true;
    }

    fun loadSkillTree(){
        val call = QuestApiClient.instance.getSkillsTree()
        // The request is tagged GET_SKILLS_TREE, the same ApiEndpoint type that the result
        // overrides receive as requestType.
        sendRequest(call, ApiEndpoint.GET_SKILLS_TREE)
    }

    fun onBackClicked(){
        listener.onSkip()
    }

    fun createClickListener() = object: View.OnClickListener {
        override fun onClick(v: View?) {
            // onRefresh runs before the empty check, so it fires even when a toast is shown
            // instead of saving.
            listener.onRefresh()
            if(hashtags.isEmpty()) {
                Toast.makeText(activity, AppUtils.getString(R.string.no_skills_selected),
                    Toast.LENGTH_LONG).show()
            } else {
                listener.onSelectionsSaved()
            }
        }
    }

    // The count bubble opens the selection, as the add button does.
    fun onTagsButtonClick(){
        // There is no empty check here, so onSelectionsSaved fires even when no tags are selected.
        listener.onRefresh()
        listener.onSelectionsSaved()
    }

    fun onContinueClicked(){
        // Continuing needs at least one selected tag; with none, only a toast appears.
        if(hashtags.isEmpty()) {
            Toast.makeText(activity, AppUtils.getString(R.string.no_skills_selected),
                Toast.LENGTH_LONG).show()
        } else{
            listener.onContinue()
        }
    }

    fun onSkipClicked(){
        listener.onBack()
    }

    fun refreshCount(){
        // Brings the bound count back in line after addHashtag, which leaves selectedCount
        // untouched.
        selectedCount = hashtags.size
    }

    /**
     * Callbacks the presenter uses to hand results and navigation back to the screen.
     */
    interface SkillPickerListener{
        fun onTagsFound()
        fun onLoaded()
        fun onBack()
        fun onSkip()
        fun onContinue()
        fun onRefresh()
        fun onSelectionsSaved()
    }

}
