/*
 * Data binding setters for the onboarding dialog and for profile edit fields: they choose
 * backgrounds, margins, visibility and text styles from a DialogAlignment, set input types and
 * length limits per EditField, and wire the dialog's first, second and terms buttons. The button
 * setters read and write click flags on the shared OnBoardingDialogMode. Unless moreTimeClickable
 * is set, a tap on either main button sets both isFBtnClicked and isSBtnClicked, so a later bind
 * of the same model disables both buttons and setButtonTextStyle switches them to the normal
 * style.
 */
package gl.quest.binder

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.widget.TextViewCompat
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import gl.quest.R
import gl.quest.model.DialogAlignment
import gl.quest.model.OnBoardingDialogMode
import gl.quest.model.OnBoardingSkillsMode
import gl.quest.model.OnBoardingTextMode
import gl.quest.presenter.EditField
import gl.quest.util.AppUtils
import gl.quest.util.TagViews
import org.apmem.tools.layouts.FlowLayout

class ViewBinder : BaseBindingAdapter() {

    /**
     * TOP, CENTER, BOTTOM and ALL each map to their own message drawable; any other value returns
     * and keeps the current background.
     */
    fun setBackgroundForAlignment(view: View, alignment: DialogAlignment) {
        val resId: Int
        when (alignment) {
            DialogAlignment.TOP -> resId = R.drawable.onboarding_app_message_top
            DialogAlignment.CENTER -> resId = R.drawable.onboarding_app_message_center
            DialogAlignment.BOTTOM -> resId = R.drawable.onboarding_app_message_bottom
            DialogAlignment.ALL -> resId = R.drawable.onboarding_app_message_all
            else -> return
        }
        view.background = AppUtils.getDrawable(resId)
    }


    /**
     * TOP and CENTER hide the view but keep its space, BOTTOM and ALL show it; isSingle is checked
     * last, so it forces the view visible whatever the alignment.
     */
    fun setTextVisibility(view: View, textModel: OnBoardingTextMode) {
        when (textModel.type) {
            DialogAlignment.TOP, DialogAlignment.CENTER -> view.visibility = View.INVISIBLE
            DialogAlignment.BOTTOM, DialogAlignment.ALL -> view.visibility = View.VISIBLE
            else -> {}
        }
        if (textModel.isSingle) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * ABOUT allows 500 characters and every other field 80; assigning a new array replaces any
     * filters already on the view.
     */
    fun setMaxLength(view: EditText, type: EditField) {
        var max = 80
        when (type) {
            EditField.ABOUT -> max = 500
            else -> {}
        }
        view.filters = arrayOf(InputFilter.LengthFilter(max))
    }

    /**
     * The dp values are converted to pixels and cut toward zero by toInt, so 13.1 becomes 13;
     * other alignments return without touching the margin.
     */
    fun applyMargin(view: View, alignment: DialogAlignment) {
        val margin: Int
        when (alignment) {
            DialogAlignment.TOP -> margin = AppUtils.dpToPx(5f).toInt()
            DialogAlignment.CENTER -> margin = 0
            DialogAlignment.BOTTOM, DialogAlignment.ALL -> margin = AppUtils.dpToPx(25f).toInt()
            else -> return
        }
        MarginSetter.setBottomMargin(view, margin)
    }

    /**
     * NORMAL gives multi-line text and PASSWORD hidden password text; any other value keeps the
     * current input type.
     */
    fun setTextInputType(view: TextView, type: gl.quest.model.InputType) {
        val intType: Int
        when (type) {
            gl.quest.model.InputType.NORMAL -> intType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            gl.quest.model.InputType.PASSWORD -> intType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> return
        }
        view.inputType = intType
    }
    /**
     * Only PASSWORD and EMAIL reach the assignment at the end; NAME, POSITION and ABOUT set their
     * values in place and return, and any other field leaves the view unchanged.
     */
    fun setInputTypeForField(view: EditText, type: EditField) {
        val intType: Int
        when (type) {
            EditField.NAME, EditField.POSITION -> {
                view.inputType = InputType.TYPE_CLASS_TEXT; return
            }
            EditField.PASSWORD -> intType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // The email variation is set together with the text class flag, like the password case.
            EditField.EMAIL -> intType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            EditField.ABOUT -> {
                view.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                view.isSingleLine = false
                // With this flag the Enter key shows no editor action, so it can insert line
                // breaks in the multi-line ABOUT text.
                view.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
                return
            }
            else -> return
        }
        view.inputType = intType
    }

    fun setPasswordVisibility(view: EditText, masked: Boolean) {
        // A null transformation method shows the characters as typed.
        view.transformationMethod = if (masked) PasswordTransformationMethod() else null
        // Puts the cursor after the last character once the masking has changed.
        view.setSelection(view.text.toString().length)
    }

    fun setImageResourceId(imageView: ImageView, id: Int) {
        imageView.setImageResource(id)

    }

    fun setTextBackground(view: TextView, alignment: DialogAlignment) {
        val resId: Int
        when (alignment) {
            DialogAlignment.BOTTOM -> resId = R.drawable.onboarding_dialog_title_back_bottom
            DialogAlignment.ALL -> resId = R.drawable.onboarding_dialog_title_back
            else -> return
        }
        view.background = AppUtils.getDrawable(resId)
    }

    fun applyBottomBackground(view: View, alignment: DialogAlignment) {
        val resId: Int
        when (alignment) {
            DialogAlignment.BOTTOM -> resId = R.drawable.onboarding_dialog_bottom
            DialogAlignment.ALL -> resId = R.drawable.onboarding_dialog_all
            else -> return
        }
        view.background = AppUtils.getDrawable(resId)
    }

    /**
     * Binds the second button. Without moreTimeClickable, a set isSBtnClicked leaves it disabled
     * and returns before any listener is attached; with it, the enabled state is left alone and
     * each tap only forwards to onSecondClick.
     */
    fun setButtonAction(view: Button, model: OnBoardingDialogMode) {
        if (!model.moreTimeClickable) {
            view.isEnabled = !model.isSBtnClicked
            if (model.isSBtnClicked) {
                return
            }
        }
        // The one-shot listener forwards the tap, marks both main buttons clicked on the model,
        // disables this button and gives it the colorOnBoardingDialogSBtnText color and normal
        // style.
        val listener = if (model.moreTimeClickable) View.OnClickListener { model.listener.onSecondClick() } else View.OnClickListener {
            model.listener.onSecondClick()
            model.isFBtnClicked = true
            model.isSBtnClicked = true
            view.isEnabled = !model.isSBtnClicked
            view.setTextColor(view.context.resources.getColor(R.color.colorOnBoardingDialogSBtnText))
            view.setTextAppearance(view.context, R.style.TextViewFontStyleNormal)
        }
        view.setOnClickListener(listener)
    }

    /**
     * Any one-shot tap on either main button sets isFBtnClicked, so both buttons drop from bold to
     * normal on the next bind.
     */
    fun setButtonTextStyle(view: Button, type: OnBoardingDialogMode) {
        val id = if (type.isFBtnClicked) R.style.TextViewFontStyleNormal
        else R.style.TextViewFontStyleBold
        view.setTextAppearance(view.context, id)
    }

    /**
     * TOP and ALL get bold text and CENTER and BOTTOM normal; isNotBold is applied afterwards, so
     * it wins over the alignment.
     */
    fun setTextStyle(view: TextView, mode: OnBoardingTextMode) {
        when (mode.type) {
            DialogAlignment.TOP, DialogAlignment.ALL -> TextViewCompat.setTextAppearance(view, R.style.TextViewFontStyleBold)
            DialogAlignment.CENTER, DialogAlignment.BOTTOM -> TextViewCompat.setTextAppearance(view, R.style.TextViewFontStyleNormal)
            else -> {}
        }
        if (mode.isNotBold) {
            AppUtils.logMessage("NOT BOLD "+mode.text)
            TextViewCompat.setTextAppearance(view, R.style.TextViewFontStyleNormal)
        }

    }

    /**
     * Binds the first button the same way as setButtonAction, but gated on isFBtnClicked and
     * forwarding to onFirstClick.
     */
    fun setButtonClickListener(view: Button, model: OnBoardingDialogMode) {
        if (!model.moreTimeClickable) {
            view.isEnabled = !model.isFBtnClicked
            if (model.isFBtnClicked) {
                return
            }
        }
        val listener = if (model.moreTimeClickable) View.OnClickListener { model.listener.onFirstClick() } else View.OnClickListener {
            model.listener.onFirstClick()
            model.isFBtnClicked = true
            model.isSBtnClicked = true
            view.isEnabled = !model.isFBtnClicked
            view.setTextColor(ContextCompat.getColor(view.context, R.color.colorOnBoardingDialogSBtnText))
            view.setTextAppearance(view.context, R.style.TextViewFontStyleNormal)
        }
        view.setOnClickListener(listener)
    }

    fun setOnClickHandler(view: TextView, model: OnBoardingDialogMode) {
        val listener = object : View.OnClickListener {
            // The terms listener is called only if present, then isTBtnClicked is set, while the
            // enabled state follows isFBtnClicked rather than the terms flag.
            override fun onClick(v: View?) {
                model.termsListener?.onTermsClick()
                model.isTBtnClicked = true
                view.isEnabled = !model.isFBtnClicked
                view.setTextColor(AppUtils.getColor(R.color.colorOnBoardingDialogSBtnText))
                TextViewCompat.setTextAppearance(view, R.style.TextViewFontStyleNormal)
            }
        }
        // Once the terms link has been tapped, later binds attach no listener.
        if (!model.isTBtnClicked) {
            view.setOnClickListener(listener)
        }
    }

    /**
     * Overload for buttons: an empty second-button text selects the bottom button background, any
     * other text the regular one.
     */
    fun setBackgroundForAlignment(view: Button, model: OnBoardingDialogMode) {
        val drw: Drawable?
        if (model.sBtnText.isEmpty()) {
            drw = ContextCompat.getDrawable(view.context, R.drawable.onboarding_dialog_bottom_btn_back)
        } else {
            drw = ContextCompat.getDrawable(view.context, R.drawable.onboarding_dialog_btn_back)
        }
        view.background = drw
    }


    fun setUpHashtags(view: FlowLayout, skills: OnBoardingSkillsMode) {
        AppUtils.logMessage("setUpHashtags " + view.childCount)
        // Tags are rebuilt only while isUpdating is set; removing all children first and clearing
        // the flag afterwards keeps repeated binds of the same model from adding the tags twice.
        if (skills.isUpdating) {
            AppUtils.logMessage("skills.isUpdading")
            view.removeAllViews()
            AppUtils.logMessage("skills.isUpdading NEW SKILLS: " + skills.skills)
            TagViews.addTextTags(view.context, view, skills.skills)
            skills.isUpdating = false
        }
    }


    /**
     * Changes only the bottom margin, and only when the layout params support margins, keeping the
     * other three; requestLayout makes the edited params take effect.
     */
    private object MarginSetter {

        internal fun setBottomMargin(view: View, bottomMargin: Int) {
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                val p = view.layoutParams as ViewGroup.MarginLayoutParams
                p.setMargins(p.leftMargin, p.topMargin, p.rightMargin, bottomMargin)
                view.requestLayout()
            }
        }
    }
}
