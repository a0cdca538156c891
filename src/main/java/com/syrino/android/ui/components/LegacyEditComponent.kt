package com.syrino.android.ui.components

import app.ui.bindings.LegacyEditClickListener
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.bindings.LegacyEditIconUpdater
import app.ui.bindings.LegacyEditModelConsumer
import com.redmadrobot.inputmask.helper.Mask
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView
import timber.log.Timber

/**
 * A one-line text field drawn underlined or in a rounded box ([setStyle]), with an optional icon
 * at its start and clear button at its end and, under it, the model's error message and a count of
 * the characters left. The model's hint shows in the empty field and floats above it, with the
 * model's badge, once it holds text. What the member types ([LegacyEditModelConsumer], which also
 * applies the model's mask and pattern) goes to the model's [LegacyEditModel.inputText] and to the
 * text-change handler; text the model sets in code goes to the field only.
 */
class LegacyEditComponent(model: LegacyEditModel) : BaseComponent<LegacyEditComponent, LegacyEditModel>(model)
{
    lateinit var inputEditText: CustomEditText
        private set

    /** The clear button at the field's end. */
    lateinit var rightIcon: ImageView
        private set

    /** The count of characters left, under the field at its end. */
    lateinit var inputLimit: CustomTextView
        private set

    /** The model's error message, under the field. */
    lateinit var errorTextView: CustomTextView
        private set

    lateinit var leftIcon: ImageView
        private set

    /** The hint over the empty field. */
    lateinit var hintText: CustomTextView
        private set

    /** The row above the field: the float label and [badgeFloat]. */
    lateinit var floatLayout: LinearLayout
        private set

    lateinit var badgeFloat: BadgeView
        private set

    private lateinit var floatLabel: CustomTextView
    private lateinit var fieldRow: LinearLayout
    private lateinit var underline: View

    /** Hears what the member types, with this component and the field's text. */
    var textChangedCallback: MNBiConsumer<LegacyEditComponent, String>? = null

    /** Hears taps on the error message of an enabled field, as to explain how to fix it. */
    var errorClickCallback: MNConsumer<LegacyEditComponent>? = null

    val inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

    val imeOptions: Int = EditorInfo.IME_ACTION_DONE

    var isFloatLabelShown = false

    /** Whether the text goes to the model and handler without surrounding whitespace. */
    var trimInput = false

    /** Whether the last text checked matched the model's pattern. */
    var isPatternMatched = false

    /** True while the mask rewrites the field. */
    var isUpdatingText = false

    /** Whether the text fills every mandatory slot of the model's mask. */
    var isMaskComplete = false

    /** Whether the model takes the masked text as shown, rather than just the typed value. */
    var useFormattedText = false

    val inputMask: Mask?
        get() = model.inputMask?.let { Mask(it) }

    private var style = STYLE_UNDERLINE

    private val watcher = object : TextWatcher
    {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) = LegacyEditModelConsumer(this@LegacyEditComponent, 2).accept(s)
    }

    /** Built in code: the float label row, the field row, an underline, and the message row. */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        val context = parent.context
        val iconSize = dpToPx(context, CLEAR_ICON_SIZE_DP)
        return LinearLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            addView(
                LinearLayout(context).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    visibility = View.INVISIBLE
                    addView(CustomTextView(context), LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                    addView(BadgeView(context).apply { visibility = View.GONE })
                },
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            )
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    addView(ImageView(context).apply { visibility = View.GONE }, LinearLayout.LayoutParams(iconSize, iconSize))
                    addView(
                        FrameLayout(context).apply {
                            addView(CustomEditText(context).apply { background = null }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
                            addView(CustomTextView(context), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL))
                        },
                        LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f)
                    )
                    addView(
                        ImageView(context).apply {
                            // No wider than its icon, so a field without one keeps no empty space.
                            adjustViewBounds = true
                            contentDescription = context.getString(R.string.components_clear_text)
                            isClickable = true
                            isFocusable = true
                        },
                        LinearLayout.LayoutParams(WRAP_CONTENT, iconSize)
                    )
                },
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            )
            addView(View(context), LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(context, 1)))
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    addView(CustomTextView(context), LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                    addView(CustomTextView(context), LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
                },
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dpToPx(context, MESSAGE_GAP_DP) }
            )
        }
    }

    override fun onInitializeLayout(view: View)
    {
        val root = view as ViewGroup
        floatLayout = root.getChildAt(0) as LinearLayout
        floatLabel = floatLayout.getChildAt(0) as CustomTextView
        badgeFloat = floatLayout.getChildAt(1) as BadgeView
        fieldRow = root.getChildAt(1) as LinearLayout
        leftIcon = fieldRow.getChildAt(0) as ImageView
        val box = fieldRow.getChildAt(1) as ViewGroup
        inputEditText = box.getChildAt(0) as CustomEditText
        hintText = box.getChildAt(1) as CustomTextView
        rightIcon = fieldRow.getChildAt(2) as ImageView
        underline = root.getChildAt(2)
        val messages = root.getChildAt(3) as ViewGroup
        errorTextView = messages.getChildAt(0) as CustomTextView
        inputLimit = messages.getChildAt(1) as CustomTextView

        // A multi-line field (see LegacyEditModel.isMultiline) breaks the line on Enter.
        inputEditText.inputType = if (model.isMultiline) inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE else inputType
        inputEditText.imeOptions = imeOptions
        inputEditText.maxLines = if (model.isMultiline) Int.MAX_VALUE else 1
        inputEditText.addTextChangedListener(watcher)
        // Emptying the field is an edit like any other: the model and the handler hear of it.
        rightIcon.setOnClickListener(LegacyEditClickListener(this, 1))
        errorTextView.setOnClickListener(LegacyEditClickListener(this, 0))
    }

    override fun onRenderLayout()
    {
        val context = viewContext
        val isBoxed = style == STYLE_BOXED
        val padding = if (isBoxed) dpToPx(context, BOX_PADDING_DP) else 0
        fieldRow.setPadding(padding, 0, padding, 0)
        fieldRow.background = if (!isBoxed) null else GradientDrawable().apply {
            cornerRadius = dpToPx(context, BOX_CORNER_DP).toFloat()
            setStroke(dpToPx(context, 1), ifDarkLight(MNColor.grey_4, MNColor.borderColor).get(context))
        }
        underline.visibility = if (isBoxed) View.GONE else View.VISIBLE
        underline.setBackgroundColor(ifDarkLight(MNColor.grey_4, MNColor.borderColor).get(context))

        inputEditText.setTextAppearance(R.style.TextStyle3_Regular)
        inputEditText.setTextColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor).get(context))
        rightIcon.setColorFilter(ifDarkLight(MNColor.grey_4, MNColor.iconMutedColor).get(context))
        errorTextView.setTextAppearance(R.style.TextStyle4_Regular)
        errorTextView.setTextColor(MNColor.textWarningColor.get(context))
        inputLimit.setTextAppearance(R.style.TextStyle4_Regular)
        floatLabel.setTextAppearance(R.style.TextStyle4_Regular)
        hintText.setTextAppearance(R.style.TextStyle3_Regular)
        hintText.setTextColor(MNColor.semantic_placeholder.get(context))
    }

    override fun onPopulateView()
    {
        inputEditText.filters = if (model.hasInputLimit) arrayOf(InputFilter.LengthFilter(model.inputLimit)) else arrayOf()
        inputEditText.isEnabled = model.isEnabled
        rightIcon.isEnabled = model.isEnabled
        LegacyEditIconUpdater(this, 1).invoke(rightIcon)
        hintText.text = model.hintText.get(viewContext)
        floatLabel.text = hintText.text
        leftIcon.toggleVisibilityWithAction(model.leftIconResId != 0, LegacyEditIconUpdater(this, 0))
        badgeFloat.toggleVisibilityWithAction(model.badge != null, LegacyEditIconUpdater(this, 2))
        if (hasPersistentFloatLayout()) floatLayout.visible()

        // Only a different text is set, so the cursor stays where the member left it when the
        // model is redrawn for some other change.
        val text = model.inputText.get(viewContext)
        if (inputEditText.text?.toString() != text)
        {
            model.withEventsSuspended { LegacyEditModelConsumer(this, 0).accept(model) }
        }

        errorTextView.text = model.errorText.get(viewContext)
        errorTextView.visibility = if (model.hasErrorText) View.VISIBLE else View.GONE
        updateClearButton()
        updateCounter()
    }

    /**
     * Draws the field as [STYLE_UNDERLINE] or [STYLE_BOXED]; other values fall back to the
     * underline.
     */
    fun setStyle(style: Int): LegacyEditComponent
    {
        if (style != STYLE_UNDERLINE && style != STYLE_BOXED)
            Timber.w("Edit style %d not implemented!", style)
        this.style = style
        renderView()
        return this
    }

    /** Hears what the member types, with the field's text; null stops listening. */
    fun setTextChangeHandler(handler: MNConsumer<String>?): LegacyEditComponent
    {
        textChangedCallback = handler?.let { consumer -> MNBiConsumer { _, text -> consumer.accept(text) } }
        return this
    }

    /** The float label row stays in view while it holds the model's badge. */
    fun hasPersistentFloatLayout(): Boolean = model.badge != null

    /** Puts the cursor in the field and shows the keyboard. */
    fun requestFocus(): LegacyEditComponent
    {
        if (hasRootView() && inputEditText.requestFocus())
            AppUtil.showKeyboard(inputEditText)
        return this
    }

    /** Runs the field's tap handler as a tap would ([fromUser] false when code does it). */
    fun invokeClickListener(fromUser: Boolean)
    {
        model.onClickHandler?.invoke(rootView)
    }

    private fun updateClearButton()
    {
        // The clear button shows only while there is something to clear.
        rightIcon.visibility = if (model.hasClearButton && !inputEditText.isBlank()) View.VISIBLE else View.GONE
    }

    private fun updateCounter()
    {
        inputLimit.toggleVisibilityWithAction(model.showInputLimit && model.hasInputLimit, LegacyEditIconUpdater(this, 3))
    }

    companion object
    {
        /** A line under the field. */
        const val STYLE_UNDERLINE = 0

        /** The field in a rounded box, as on the live broadcast setup screen. */
        const val STYLE_BOXED = 90

        private const val CLEAR_ICON_SIZE_DP = 20
        private const val MESSAGE_GAP_DP = 4
        private const val BOX_PADDING_DP = 12
        private const val BOX_CORNER_DP = 8
    }
}
