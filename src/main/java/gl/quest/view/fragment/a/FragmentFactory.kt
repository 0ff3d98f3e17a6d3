/*
 * Shows a single onboarding text field and passes the user's validated entry to a
 * FieldInputCallback. The companion builders construct the fragment and set its configuration
 * through the setters. That configuration is read when onCreateView inflates the layout, binds a
 * TextInputPresenter with this fragment as its listener, and then calls setupInput to adjust the
 * EditText. A SEND action from the keyboard calls onSubmit. onSubmit trims the text, validates it
 * for the current EditField kind, and either forwards it or shows a toast.
 */
package gl.quest.view.fragment.a

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import gl.quest.R
import gl.quest.binder.ViewBinder
import gl.quest.databinding.OnboardingUserInputBinding
import gl.quest.presenter.EditField
import gl.quest.presenter.FieldInputCallback
import gl.quest.presenter.TextInputPresenter
import gl.quest.util.AppUtils
import gl.quest.view.activity.BaseActivity
import gl.quest.view.fragment.BaseFragment

class FragmentFactory : BaseFragment(), TextInputPresenter.TextInputListener {

    /**
     * Chooses the validation branch in onSubmit and the IME setup in setupInput, and is bound to
     * the layout; defaults to NAME.
     */
    private var inputType : EditField = EditField.NAME
    /**
     * Receives accepted input; while null, valid input is dropped and no toast is shown.
     */
    private var viewModel : FieldInputCallback? = null
    private var hintType: TextInputPresenter.HintType = TextInputPresenter.HintType.NEW_USER
    /**
     * Only forwarded to presenter.configure.
     */
    private var autoFocus : Boolean = false
    /**
     * Enables the 13/16 sp switching in setNextEnabled and the initial 13 sp password size in
     * setupInput.
     */
    private var adjustTextSize : Boolean = false
    /**
     * Created in onCreateView, so it stays null until the view exists.
     */
    private var presenter: TextInputPresenter? = null
    /**
     * Optional prefill: when non-empty it is written into the field and skips forcing the
     * keyboard, and it also gates setNextEnabled.
     */
    private var text: String? = null


    companion object {

		/**
		 * Sets hint type and prefill, leaving autoFocus and adjustTextSize at false.
		 */
		fun create(type : EditField, viewModel : FieldInputCallback, hintType: TextInputPresenter.HintType = TextInputPresenter.HintType.NEW_USER, text: String? = null
		):
				FragmentFactory {
            val f = FragmentFactory()
            f.setViewModel(viewModel)
            f.setInputType(type)
            f.setHintType(hintType)
            f.setText(text)
			return f
		}
        /**
         * Leaves hintType at NEW_USER and text null.
         */
        fun createWithFocus(type : EditField, viewModel : FieldInputCallback, autoFocus : Boolean = false):
                FragmentFactory {
            val f = FragmentFactory()
            f.setViewModel(viewModel)
            f.setInputType(type)
            f.setAutoFocus(autoFocus)
            return f
        }

        /**
         * Because text stays null unless setText is called later, setNextEnabled does not resize
         * for these instances, while the password 13 sp rule in setupInput still applies.
         */
        fun createWithOptions(type : EditField, viewModel : FieldInputCallback, autoFocus : Boolean = false, adjustTextSize : Boolean = false):
                FragmentFactory {
            val f = createWithFocus(type, viewModel, autoFocus)
            f.setAdjustTextSize(adjustTextSize)
            return f
        }
    }


    fun setHintType(type: TextInputPresenter.HintType) {
        hintType = type
    }


    /**
     * These setters change plain fields that onCreateView reads, so they must be called before the
     * view is created to take effect there.
     */
    fun setViewModel(model : FieldInputCallback?) {
        viewModel = model
    }
    fun setInputType(type : EditField) {
        inputType = type
    }
    fun setAutoFocus(autoFocus : Boolean) {
        this.autoFocus = autoFocus
    }

    fun setAdjustTextSize(boolean: Boolean) {
        adjustTextSize = boolean
    }

    fun setText(text: String?){
        this.text = text
    }


    /**
     * Needs a created view, because view!! throws otherwise; accepted input is forwarded and
     * returns early, so a toast is shown only on rejection.
     */
    override fun onSubmit() {

        val editText = view!!.findViewById<EditText>(R.id.onBoardingUserInputEditText)
        val value = editText.text.toString()
        // Only the trimmed value is checked and forwarded, so "  Ann " sends "Ann" for NAME, while
        // "   " becomes empty and is rejected.
        val trimmed = value.trim()

        // Every branch that does not return assigns this before the shared show call, and other
        // kinds return silently.
        val msgToast: Toast
        when (inputType) {
            EditField.NAME -> {
                if (trimmed.isNotEmpty()) {
                    viewModel?.onFieldInput(inputType,trimmed)
                    return
                }
                msgToast = Toast.makeText(context,R.string.empty_field, Toast.LENGTH_SHORT)
            }
            EditField.PASSWORD -> {
                if (AppUtils.isValidPassword(trimmed)) {
                    viewModel?.onFieldInput(inputType,trimmed)
                    return
                }
                msgToast = Toast.makeText(context,"This field can't be empty and should be more than 6 characters.", Toast
                        .LENGTH_SHORT)
            }
            EditField.EMAIL -> {
                if (AppUtils.isValidEmail(trimmed)) {
                    viewModel?.onFieldInput(inputType,trimmed)
                    return
                }
                msgToast = Toast.makeText(context,"Email is not valid.", Toast.LENGTH_SHORT)
            }
            EditField.POSITION -> {
                if (trimmed.isNotEmpty()) {
                    viewModel?.onFieldInput(inputType,trimmed)
                    return
                }
                msgToast = Toast.makeText(context,"Position is not valid.", Toast.LENGTH_SHORT)
            }
            EditField.ABOUT -> {
                if (trimmed.isNotEmpty()) {
                    viewModel?.onFieldInput(inputType,trimmed)
                    return
                }
                msgToast = Toast.makeText(context, R.string.empty_field, Toast.LENGTH_SHORT)
            }
            EditField.KICK_OFF_MESSAGE -> {
                if (trimmed.isNotEmpty()) {
                    viewModel?.onFieldInput(inputType,trimmed)
                    return
                }
                msgToast = Toast.makeText(context,"Empty next", Toast.LENGTH_SHORT)
            }
            else -> return
        }
        // Reached only when the entry failed its field's check.
        msgToast.show()
    }

    /**
     * Listener callback: when adjustTextSize is set and a non-empty prefill exists, enabled
     * shrinks the field to 13 sp and disabled restores 16 sp; otherwise it does nothing.
     */
    override fun setNextEnabled(enabled: Boolean) {
        if (adjustTextSize && text != null && text!!.isNotEmpty()) {
            if (enabled)
                view?.findViewById<EditText>(R.id.onBoardingUserInputEditText)?.setTextSize(TypedValue
                        .COMPLEX_UNIT_SP, 13f)
            else {
                view?.findViewById<EditText>(R.id.onBoardingUserInputEditText)?.setTextSize(TypedValue
                        .COMPLEX_UNIT_SP, 16f)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_onboarding_user_input, container, false)
        val binding = OnboardingUserInputBinding.bind(contentView, ViewBinder())
        // The host activity must be a BaseActivity or this cast throws, and this fragment is
        // registered as the presenter's listener.
        presenter =  TextInputPresenter(activity as BaseActivity,this)
        binding.setUserInput(presenter)
        binding.setInputStatus(inputType)
        // Configuration runs before setupInput, which may call presenter.updateCounter.
        presenter!!.configure(inputType, hintType, autoFocus, adjustTextSize)

        setupInput(contentView)

        return contentView
    }

    private fun setupInput(view: View) {
        val editText  =  view.findViewById<EditText>(R.id.onBoardingUserInputEditText)

        // Only PASSWORD, EMAIL and POSITION switch the keyboard action to SEND, the action the
        // editor listener turns into onSubmit; the other kinds keep the layout's setting.
        when(inputType) {
            EditField.NAME -> {

            }
            EditField.PASSWORD -> {
                editText.apply {
                    imeOptions= EditorInfo.IME_ACTION_SEND
                    // A password field with adjustTextSize and no prefill starts at 13 sp.
                    if (adjustTextSize && (this@FragmentFactory.text.isNullOrEmpty())) view.findViewById<EditText>(R.id.onBoardingUserInputEditText)?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }
            }

            EditField.EMAIL -> {
                editText.imeOptions= EditorInfo.IME_ACTION_SEND
            }

            EditField.POSITION -> {
                editText.imeOptions= EditorInfo.IME_ACTION_SEND
            }
            EditField.ABOUT -> {

            }
            EditField.KICK_OFF_MESSAGE -> {

            }
            else -> {}
        }
        val drawable = editText.background
        // mutate() gives this field its own drawable state so the tint does not spread to other
        // views sharing the background.
        drawable.mutate().setColorFilter(AppUtils.getColor(R.color.colorQuestPostText), PorterDuff.Mode
                .SRC_ATOP)

        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {

                // SEND submits and consumes the event; other actions return false so default
                // handling proceeds.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onSubmit()
                    return true
                }
                return false
            }
        })

        // With no prefill the soft keyboard is forced open; otherwise the prefill is shown and the
        // counter is set to its length, e.g. "Hello" gives 5.
        if(text.isNullOrEmpty()) {
            val imm : InputMethodManager= activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as
                    InputMethodManager
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        else {
            editText.setText(text)
            presenter?.updateCounter(text!!.length)
        }

        // Focus is requested in both cases.
        editText.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Without a super call the base class adds nothing to outState, and since configuration lives
     * only in fields, a system-recreated instance starts from defaults.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Deliberately saves no instance state.
    }
}
