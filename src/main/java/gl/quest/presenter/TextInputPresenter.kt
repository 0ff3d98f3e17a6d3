/*
 * Drives one bound text field. configure sets the prompt text, length limit, error text and
 * masking flags for a field kind. The TextWatcher from createTextWatcher keeps a typed-length
 * counter up to date. Each bindable property notifies data binding from its setter, so the layout
 * refreshes on every assignment. Typing events and the done action reach the screen through
 * TextInputListener.
 */
package gl.quest.presenter

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.widget.Toast
import gl.quest.R
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity

class TextInputPresenter(val activity: BaseActivity, val listener: TextInputListener) : RequestPresenter(activity){

    //Bindable Variables
    var masked: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(95)
        }

    var toggleEnabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(2)
        }

    var showCounter: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(79)
        }

    /**
     * Prompt text chosen by configure from the field kind and the HintType.
     */
    var text: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(70)
        }

    /**
     * Counter text such as 12/80. updateCounter assigns a new builder each time instead of editing
     * this one, because only the setter notifies binding.
     */
    var content = SpannableStringBuilder()
        set(value) {
            field = value
            notifyPropertyChanged(56)
        }

    //Data
    var maxLength = 80
    var repeatPassword = false
    /**
     * Shown as a toast by the text watcher at the limit. configure overwrites it for NAME, ABOUT
     * and KICK_OFF_MESSAGE.
     */
    var errorMessage: String = "Field too long"
    private var hintType: HintType = HintType.NEW_USER

    /**
     * Only NAME, ABOUT and KICK_OFF_MESSAGE reach updateCounter(0). EMAIL, PASSWORD and any other
     * kind return early, which keeps the current content and maxLength. Properties are set but
     * never reset, so a second call can carry over values such as masked or showCounter.
     */
    fun configure(type: EditField, hintType: HintType, repeatPassword: Boolean, signUp: Boolean){
        this.repeatPassword = repeatPassword
        when(type){
            EditField.NAME -> {
                text = when (hintType) {
                    HintType.NEW_USER -> AppUtils.getString(R.string.type_your_name)
                    HintType.NEW_QUEST -> AppUtils.getString(R.string.quest_title)
                    HintType.SEARCH -> ""
                }
                maxLength = 80
                errorMessage = "Title too long"
            } EditField.ABOUT -> {
                text = when (hintType) {
                    HintType.NEW_USER -> AppUtils.getString(R.string.describe_yourself)
                    HintType.NEW_QUEST -> AppUtils.getString(R.string.what_is_the_quest_about)
                    HintType.SEARCH -> "Input what you are looking for"
                }
                maxLength = 500
                errorMessage = "Text is too long"
            } EditField.EMAIL -> {
                text = AppUtils.getString(R.string.type_your_email)
                showCounter = false
                return
            } EditField.PASSWORD -> {
                masked = true
                toggleEnabled = true
                // signUp is tested first, so it wins when repeatPassword is also true. All three
                // password variants hide the counter.
                if (signUp) {
                    text = AppUtils.getString(R.string.type_your_password_again_sign_up)
                    showCounter = false
                } else if (repeatPassword) {
                    text = AppUtils.getString(R.string.type_your_password_again)
                    showCounter = false
                } else {
                    text = AppUtils.getString(R.string.type_your_password)
                    showCounter = false
                }
                return
            } EditField.KICK_OFF_MESSAGE -> {
                text = AppUtils.getString(R.string.next_step)
                maxLength = 80
                errorMessage = "Text too long"
            } else -> {return}
        }
        updateCounter(0)
    }

    fun updateCounter(i: Int){
        // Example: 12 characters with a maxLength of 500 give 12/500, with 12 passed as the part
        // to match.
        content = AppUtils.boldMatch("$i/$maxLength", i.toString())
    }

    fun toggleMasked(){
        toggleEnabled = !toggleEnabled
    }

    fun onDone(){
        // Passes the done action straight to the listener.
        listener.onSubmit()
    }

    fun createTextWatcher() = object: TextWatcher {

        override fun afterTextChanged(editable: Editable) {
            // The test uses >=, so reaching exactly maxLength also shows the toast, e.g. the 80th
            // character in a NAME field limited to 80. Each further edit at or past the limit
            // shows it again.
            if (editable.toString().length >= maxLength) {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
            }
            val realLength = editable.toString().length
            // The counter follows every edit, including deletions.
            updateCounter(realLength)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null){
                if (s.isNotEmpty()) listener.setNextEnabled(false) else listener.setNextEnabled(true)
            }
        }
    }

    interface TextInputListener{
        fun onSubmit()
        fun setNextEnabled(enabled: Boolean)
    }

    /**
     * Chooses the prompt strings in configure. SEARCH gives NAME an empty prompt.
     */
    enum class HintType {
        NEW_QUEST, NEW_USER, SEARCH
    }
}
