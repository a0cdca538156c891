/*
 * Shows one styled text view built from a TextModel, with an optional spinner and a coach mark
 * placed after the end of the text. The static create overloads turn a string resource, raw string
 * or MNString into a new model and component, setting alignment, style, override color and click
 * handler. Three overridden hooks do the view work: onInitializeLayout wires click and link
 * listeners, onPopulateView fills text, spinner and coach mark from the model, and onRenderLayout
 * resets a few view properties, applies one TextStyle branch and then the override color.
 * horizontalAlignment is state shared with onRenderLayout, which reads it through the gravity
 * getter in most branches.
 */
package com.syrino.android.ui.components

import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.databinding.ComponentBodyTextBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.enableAutosizing
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent
import com.syrino.android.ui.utils.ViewHelper
import helpers.ArgumentsMapHelper
import timber.log.Timber

/**
 * The generic arguments tie the base class to this component and its model type, so fluent setters
 * such as setHorizontalAlignment and setOnLinkClickedListener return TextComponent and can be
 * chained.
 */
class TextComponent(model: TextModel) :
    BaseComponent<TextComponent, TextModel>(model), HorizontalAlignableComponent<TextComponent> {
    /**
     * Every hook reads its views through this binding, so rootView must come from the
     * component_body_text layout and hold bodyTextview, spinner and coachmark; view binding's bind
     * throws if a required view is missing.
     */
    private val binding: ComponentBodyTextBinding by AutoComponentViewBinding(this) {
        ComponentBodyTextBinding.bind(rootView)
    }

    /**
     * Alignment code read by the gravity getter: 0 maps to left, 1 to center, 2 to right. It
     * starts at 0 and changes only through setHorizontalAlignment, which every create overload
     * calls.
     */
    private var horizontalAlignment = 0
    /**
     * Receiver for taps on links inside HTML text; while it is null, link taps are consumed by the
     * listener from onInitializeLayout and go nowhere.
     */
    private var linkClickHandler: MNBiConsumer<TextComponent, LinkInfo>? = null

    /**
     * Recomputed on every read, so the value follows the latest horizontalAlignment at the moment
     * onRenderLayout runs. Example: after setHorizontalAlignment(1), a branch that assigns gravity
     * gets Gravity.CENTER.
     */
    private val gravity: Int
        get() = when (horizontalAlignment) {
            0 -> Gravity.LEFT
            1 -> Gravity.CENTER
            2 -> Gravity.RIGHT
            else -> {
                // Unknown codes do not throw: alignment 3 logs "Alignment 3 not implemented!" as a
                // warning and the getter yields 0 instead of one of the three Gravity constants.
                Timber.w("Alignment %d not implemented!", horizontalAlignment)
                0
            }
        }

    /**
     * This layout is the one the binding above binds to, so it has to keep the bodyTextview,
     * spinner and coachmark ids.
     */
    override fun getLayoutResource(): Int {
        return R.layout.component_body_text
    }

    override fun onInitializeLayout(view: View) {
        // The whole text view joins the component's ordinary click handling; link taps are handled
        // on their own by the listener set up next.
        attachViewClickListener(binding.bodyTextview)
        // linkClickHandler is read when a link is tapped, not when this listener is installed, so
        // setOnLinkClickedListener may be called before or after initialization and the latest
        // handler wins. The handler gets this component together with the tapped LinkInfo.
        binding.bodyTextview.setOnLinkClickedListener { link ->
            if (linkClickHandler.isNotNull()) {
                linkClickHandler?.accept(this, link)
            }
        }
    }

    override fun onPopulateView() {
        // With no text, the text view keeps whatever it showed before; only the spinner and the
        // coach mark below are updated.
        if (model.hasText()) {
            // The text is resolved with this component as the argument, and the same call is made
            // again in the coach mark block when measuring.
            val text = model.text.get(this)

            if (model.isHtmlText) {
                // The link theme and its on or off switch are set before the HTML is applied, so
                // they are in place when setTextAsHtml builds the text; its second argument
                // decides whether links in that text react to taps.
                binding.bodyTextview.setThemeForLinks(themeContext)
                binding.bodyTextview.useThemeForLinks(model.useThemeForLinks)
                binding.bodyTextview.setTextAsHtml(text, model.isHtmlLinkClickEnabled)
            } else {
                // The plain path assigns the string as is, so any markup it holds is shown as
                // literal characters.
                binding.bodyTextview.text = text
            }

            // Without an explicit limit maxLines is not touched here, so whatever onRenderLayout
            // last set stays: Int.MAX_VALUE from its reset, or 1 for the single-line styles.
            if (model.hasMaxLines()) {
                binding.bodyTextview.maxLines = model.maxLines
            }

            // The model flag is passed on every populate, so autosizing is switched off as well as
            // on, matching the current model rather than an earlier one.
            binding.bodyTextview.enableAutosizing(model.isAutosizeEnabled)
        }

        // Spinner size and color are set on every populate, whether or not the spinner is visible;
        // showing and hiding it is left to onShowSpinner.
        binding.spinner.setSize(model.spinnerSize)
        binding.spinner.setColor(model.spinnerColor)

        // Coach mark visibility follows hasCoachMark both ways, so a model that drops its coach
        // mark hides a view shown earlier.
        ViewHelper.toggleViews(model.hasCoachMark(), binding.coachmark)
        if (model.hasCoachMark()) {
            val bounds = Rect()
            // Without text an empty string is measured instead, which gives a zero-width bounds,
            // so the coach mark sits at the text view's left edge.
            val text = when (model.hasText()) {
                true -> model.text.get(this)
                else -> String.empty()
            }

            // getTextBounds measures the whole string as one run, so the width ignores line
            // wrapping. Example: text measuring 120 px inside a text view whose left is 16 px
            // gives the coach mark a first margin of 136 px.
            binding.bodyTextview.paint.getTextBounds(text, 0, text.length, bounds)
            // Place the coach mark right after the end of the text
            ViewHelper.alterMargins(binding.coachmark, bounds.width() + binding.bodyTextview.left, null, null, null)
            // The isStarted check keeps a repeated populate from restarting a coach mark that is
            // already running.
            if (!binding.coachmark.isStarted)
                binding.coachmark.start()
        }
    }

    /**
     * These four assignments undo properties that some branches change (all caps, single-line
     * limits, alpha), so a style rendered earlier on the same view does not carry them over.
     * Gravity, margins, padding, ellipsize, single line, line spacing, text size and the text
     * view's own background are not reset and keep what a branch last set.
     */
    override fun onRenderLayout() {
        binding.bodyTextview.isAllCaps = false
        binding.bodyTextview.maxLines = Int.MAX_VALUE
        binding.bodyTextview.alpha = 1f
        // Only the root's background is cleared; the backgrounds set on the text view by
        // INFORMATIVE and HTML_PRE_FORMATTED are left alone.
        rootView.background = null

        // Each branch starts with setTextAppearance, and the lines after it in the same branch
        // override parts of that appearance, such as color, gravity, size or ellipsize. The order
        // matters: calling setTextAppearance afterwards would replace a color already set.
        when (model.style) {
            TextStyle.ARTICLE_TITLE -> {
                // The article title styles differ only in appearance, margins and how the margins
                // are given; none of them reads horizontalAlignment.
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
                // applyColors receives a pair of colors, the text view and this component, and
                // further styling continues on the bodyTextview of the object it returns.
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
                // Margins here come from dimension resources, so their size follows the screen
                // density.
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_40dp, R.dimen.pixel_15dp)
            }
            // Same as ARTICLE_TITLE with the smaller second appearance, and raw zero margins in
            // place of the two resource values.
            TextStyle.ARTICLE_TITLE_NO_MARGINS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
                // alterMargins takes plain values rather than resource ids, so 0 here means zero
                // pixels.
                ViewHelper.alterMargins(binding.bodyTextview, null, null, 0, 0)
            }
            // Same as ARTICLE_TITLE_NO_MARGINS except for the larger first appearance.
            TextStyle.ARTICLE_TITLE_DETAIL_NO_MARGINS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
                ViewHelper.alterMargins(binding.bodyTextview, null, null, 0, 0)
            }
            // The link color of Network.current() is read at render time, so a change of the
            // current network shows only after the next onRenderLayout.
            TextStyle.SUBTEXT_NETWORK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
                // This direct color overwrites the color that TextStyle3_Bold sets, and because of
                // the early return below it is the final color.
                binding.bodyTextview.setTextColor(Network.current().theme.linkColor)
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, R.dimen.pixel_10dp)
                // Network subtext keeps the network link color; the override color is not applied
                return
            }
            // Same appearance and margin as SUBTEXT_NETWORK, but colored from themeContext and,
            // with no early return, still open to the override color at the end.
            TextStyle.SUBTEXT_SPACE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, R.dimen.pixel_10dp)
            }
            TextStyle.SUBTEXT_GREY_1 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
                // applyColors runs as the first argument, so the colors are applied before the
                // margin change; the margin call then uses the text view its result carries.
                ViewHelper.alterMarginsRes(
                    ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                        .bodyTextview,
                    null, null, null, R.dimen.pixel_10dp)
            }
            // Gray color comes from the appearance itself; no separate color call is made.
            TextStyle.SUBTEXT_GREY_5 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Bold)
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, null, R.dimen.pixel_10dp)
            }
            // Footnote and the legal styles below set a fixed gravity and do not read
            // horizontalAlignment.
            TextStyle.FOOTNOTE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                binding.bodyTextview.gravity = Gravity.CENTER_HORIZONTAL
                // The size set here comes after setTextAppearance, so it replaces the size from
                // the style.
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // Same as FOOTNOTE with the dark variant of the appearance.
            TextStyle.FOOTNOTE_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Alpha30_Regular)
                binding.bodyTextview.gravity = Gravity.CENTER_HORIZONTAL
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // Right gravity with padding on the second side, mirroring TERMS_OF_USE, which pads
            // the first side with left gravity.
            TextStyle.PRIVACY_POLICY -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                binding.bodyTextview.gravity = Gravity.RIGHT
                ViewHelper.alterPaddingRes(binding.bodyTextview, null, R.dimen.pixel_10dp, null, null)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // Same as PRIVACY_POLICY with the dark variant of the appearance.
            TextStyle.PRIVACY_POLICY_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Alpha30_Regular)
                binding.bodyTextview.gravity = Gravity.RIGHT
                ViewHelper.alterPaddingRes(binding.bodyTextview, null, R.dimen.pixel_10dp, null, null)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // Left gravity with padding on the first side, so this text and the privacy text can
            // sit side by side.
            TextStyle.TERMS_OF_USE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                binding.bodyTextview.gravity = Gravity.LEFT
                ViewHelper.alterPaddingRes(binding.bodyTextview, R.dimen.pixel_10dp, null, null, null)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // Same as TERMS_OF_USE with the dark variant of the appearance.
            TextStyle.TERMS_OF_USE_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Alpha30_Regular)
                binding.bodyTextview.gravity = Gravity.LEFT
                ViewHelper.alterPaddingRes(binding.bodyTextview, R.dimen.pixel_10dp, null, null, null)
                binding.bodyTextview.setTextSizeRes(R.dimen.pixel_15dp)
            }
            // The all-caps setting here comes from the style resource, unlike
            // MENU_SECONDARY_TITLE, which sets it in code.
            TextStyle.HINT_GREY_4 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey4_Bold_AllCaps)
                // pixel_0dp is passed as a resource id, so it goes through alterMarginsRes like
                // the other margins.
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_2dp, R.dimen.pixel_0dp)
            }
            TextStyle.MENU_SECONDARY_TITLE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_White_Alpha60_Bold)
                // Set after setTextAppearance so the style cannot undo it; the false at the top of
                // onRenderLayout clears it again for the next style.
                binding.bodyTextview.isAllCaps = true
                ViewHelper.alterMarginsRes(binding.bodyTextview, R.dimen.pixel_20dp, null, null, R.dimen.pixel_10dp)
            }
            // Menu header, placeholder and onboarding styles below keep their own appearance and
            // margins; only the onboarding ones read horizontalAlignment.
            TextStyle.MENU_SECTION_HEADER -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey4_Regular)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    R.dimen.pixel_20dp,
                    null,
                    null,
                    R.dimen.pixel_5dp)
            }
            // Placeholder text gets margins on three of the four sides, each set to the same 20dp
            // resource.
            TextStyle.MENU_ITEM_PLACEHOLDER -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                ViewHelper.alterMarginsRes(
                    binding.bodyTextview,
                    R.dimen.pixel_20dp,
                    null,
                    R.dimen.pixel_20dp,
                    R.dimen.pixel_20dp)
            }
            // The three onboarding styles differ only in appearance and all follow
            // horizontalAlignment.
            TextStyle.ONBOARDING_USER_NAME -> {
                binding.bodyTextview.setTextAppearance(R.style.OnboardingUserName)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.ONBOARDING_NETWORK_NAME_TITLE -> {
                binding.bodyTextview.setTextAppearance(R.style.OnboardingNetworkNameTitle)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.ONBOARDING_NETWORK_NAME_SUBTITLE -> {
                binding.bodyTextview.setTextAppearance(R.style.OnboardingNetworkNameSubTitle)
                binding.bodyTextview.gravity = gravity
            }
            // maxLines of 1, single line and END ellipsize together keep the text to one line and
            // end it with an ellipsis when it is too long; maxLines overrides the Int.MAX_VALUE
            // reset.
            TextStyle.ACTION_TEXT_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
            }
            // Same one-line setup as ACTION_TEXT_DARK with the light appearance.
            TextStyle.ACTION_TEXT_LIGHT -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey5)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
            }
            // Post body styles allow many lines but still set END ellipsize, which only shows when
            // a line limit from the model cuts the text.
            TextStyle.POST_BODY_LIGHT -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey3)
                binding.bodyTextview.gravity = gravity
                // setLineSpacing adds the resolved amount to each line and keeps the multiplier at
                // 1, so the font's normal spacing is kept. Example: if the dimension resolves to 8
                // px, every line is 8 px taller.
                binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp), 1f)
                binding.bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
            }
            // Same line spacing and ellipsize as POST_BODY_LIGHT with the white appearance.
            TextStyle.POST_BODY_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp), 1f)
                binding.bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
            }
            TextStyle.POST_BODY_THEME -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White)
                // The theme's text-on-button color replaces the white from the appearance, so the
                // body stays readable on a theme-colored background.
                binding.bodyTextview.setTextColor(themeContext.textOnButtonColor)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.setLineSpacing(resolveDimen(R.dimen.pixel_4dp), 1f)
                binding.bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
            }
            // Post info styles use the same one-line setup as the action text styles.
            TextStyle.POST_INFO_LIGHT -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
            }
            // Same as POST_INFO_LIGHT with the white, partly transparent appearance.
            TextStyle.POST_INFO_DARK -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
            }
            TextStyle.POST_INFO_THEME -> {
                // Same as POST_INFO_DARK, but the appearance color is then replaced by the theme's
                // text-on-button color.
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_White_Alpha80_Regular)
                binding.bodyTextview.setTextColor(themeContext.textOnButtonColor)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.maxLines = 1
                binding.bodyTextview.isSingleLine = true
                binding.bodyTextview.setEllipsize(TextUtils.TruncateAt.END)
            }
            // Headers 1 to 3 get their color through applyColors, while headers 4 to 6 take it
            // from their style; all six share the same margins and follow horizontalAlignment.
            TextStyle.HTML_HEADER_1 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Regular)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_20dp, R.dimen.pixel_10dp)
            }
            // Same as HTML_HEADER_1 with the second, smaller appearance.
            TextStyle.HTML_HEADER_2 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_20dp, R.dimen.pixel_10dp)
            }
            // Same as HTML_HEADER_2 with the third appearance.
            TextStyle.HTML_HEADER_3 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_20dp, R.dimen.pixel_10dp)
            }
            // From this header on, the color comes only from the style resource.
            TextStyle.HTML_HEADER_4 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Regular)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_20dp, R.dimen.pixel_10dp)
            }
            // Same layout as HTML_HEADER_4 with the fifth appearance.
            TextStyle.HTML_HEADER_5 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey1_Regular)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_20dp, R.dimen.pixel_10dp)
            }
            // Same layout as HTML_HEADER_4 with the sixth appearance.
            TextStyle.HTML_HEADER_6 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Grey1_Regular)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_20dp, R.dimen.pixel_10dp)
            }
            // INFORMATIVE and HTML_PRE_FORMATTED are the only branches that set a background on
            // the text view, and onRenderLayout does not clear it on a later style change.
            TextStyle.INFORMATIVE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.setBackgroundResource(R.drawable.rounded_rectangle_5dp_border)
                // The stroke is 1dp wide, and its color is one of the two color resources chosen
                // by ifDarkLight.
                ColorPainter.paintBackgroundStroke(
                    binding.bodyTextview,
                    R.dimen.pixel_1dp,
                    ifDarkLight(R.color.grey_6, R.color.semantic_placeholder))
                // Padding on all four sides keeps the text off the border drawn above.
                ViewHelper.alterPaddingAllRes(binding.bodyTextview, R.dimen.pixel_8dp)
            }
            // Monospace appearance over a filled, bordered background, padded on every side like
            // INFORMATIVE.
            TextStyle.HTML_PRE_FORMATTED -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Monospace)
                binding.bodyTextview.gravity = gravity
                binding.bodyTextview.setBackgroundResource(R.drawable.rounded_rectangle_2dp_fill_border)
                ViewHelper.alterPaddingAllRes(binding.bodyTextview, R.dimen.pixel_8dp)
            }
            // Plain HTML text gets equal resource margins on the last two sides.
            TextStyle.HTML_TEXT -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Regular)
                binding.bodyTextview.gravity = gravity
                ViewHelper.alterMarginsRes(binding.bodyTextview, null, null, R.dimen.pixel_10dp, R.dimen.pixel_10dp)
            }
            // The numbered TEXT_STYLE branches below pair one appearance with the alignment
            // gravity; some also replace the color in code.
            TextStyle.TEXT_STYLE_1_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
                binding.bodyTextview.gravity = gravity
            }
            // Same appearance as TEXT_STYLE_1_BOLD with colors from applyColors.
            TextStyle.TEXT_STYLE_1_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            // Color comes from themeContext.linkColor, so it follows the current theme.
            TextStyle.TEXT_STYLE_1_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle1_Bold)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            // The second-size styles start here.
            TextStyle.TEXT_STYLE_2_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_2_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_2_EXTRA_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_ExtraBold)
                binding.bodyTextview.gravity = gravity
            }
            // White variants take white and the inverted text color through applyColors.
            TextStyle.TEXT_STYLE_2_WHITE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
                ArgumentsMapHelper.applyColors(MNColor.white, MNColor.textInvertedColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_2_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
                ArgumentsMapHelper.applyColors(MNColor.white, MNColor.textInvertedColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_2_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            // alpha applies to the whole view, text and background alike, so 0.5 dims everything
            // it draws by half; the reset at the top puts it back to 1 for other styles.
            TextStyle.TEXT_STYLE_2_WHITE_ALPHA_50_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
                ArgumentsMapHelper.applyColors(MNColor.white, MNColor.textInvertedColor, binding.bodyTextview, this)
                    .bodyTextview.alpha = 0.5f
                // Gravity is set in a separate statement because the line above ends with the
                // alpha assignment.
                binding.bodyTextview.gravity = gravity
            }
            // Same as the previous style with 0.6 opacity.
            TextStyle.TEXT_STYLE_2_WHITE_ALPHA_60_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Regular)
                ArgumentsMapHelper.applyColors(MNColor.white, MNColor.textInvertedColor, binding.bodyTextview, this)
                    .bodyTextview.alpha = 0.6f
                binding.bodyTextview.gravity = gravity
            }
            // Same bold appearance with the primary gray colors from applyColors.
            TextStyle.TEXT_STYLE_2_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Bold)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            // Medium weight with the fourth gray and the tertiary text color.
            TextStyle.TEXT_STYLE_2_GREY_4_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle2_Medium)
                ArgumentsMapHelper.applyColors(MNColor.grey_4, MNColor.textTertiaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            // The third-size styles start here.
            TextStyle.TEXT_STYLE_3_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
                binding.bodyTextview.gravity = gravity
            }
            // Black regular appearance, but the color is then replaced by the theme's link color.
            TextStyle.TEXT_STYLE_3_SPACE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Regular)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_BLACK_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_BLACK_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Black_Bold)
                binding.bodyTextview.gravity = gravity
            }
            // The color_12 and color_17 variants take their palette and semantic colors through
            // applyColors.
            TextStyle.TEXT_STYLE_3_COLOR_12_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
                ArgumentsMapHelper.applyColors(MNColor.color_12, MNColor.textCautionColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_COLOR_17_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
                ArgumentsMapHelper.applyColors(MNColor.color_17, MNColor.textWarningColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_COLOR_17_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
                ArgumentsMapHelper.applyColors(MNColor.color_17, MNColor.textWarningColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            // White third-size variants below take everything from their style resources.
            TextStyle.TEXT_STYLE_3_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_WHITE_REGULAR_CENTER -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Regular_Center)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_WHITE_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Medium)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_WHITE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Bold)
                binding.bodyTextview.gravity = gravity
            }
            // Opacity here comes from the style resource, not from view alpha, so the reset at the
            // top does not touch it.
            TextStyle.TEXT_STYLE_3_WHITE_ALPHA_40_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_White_Alpha40_Medium)
                binding.bodyTextview.gravity = gravity
            }
            // Gray variants below either take their color from the style or set it in code after
            // the appearance.
            TextStyle.TEXT_STYLE_3_GREY_1_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Bold)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
                ArgumentsMapHelper.applyColors(MNColor.grey_1, MNColor.textPrimaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            // The third gray is paired with the secondary text color through applyColors.
            TextStyle.TEXT_STYLE_3_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Regular)
                ArgumentsMapHelper.applyColors(MNColor.grey_3, MNColor.textSecondaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            // grey_4 is set in code after the appearance, so it wins over the style's color.
            TextStyle.TEXT_STYLE_3_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey4_Regular)
                binding.bodyTextview.setTextColor(MNColor.grey_4)
                binding.bodyTextview.gravity = gravity
            }
            // The medium variant relies only on its style resource for color.
            TextStyle.TEXT_STYLE_3_GREY_4_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey4_Medium)
                binding.bodyTextview.gravity = gravity
            }
            // Like the regular variant, grey_4 is set in code after the appearance.
            TextStyle.TEXT_STYLE_3_GREY_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey4_Bold)
                binding.bodyTextview.setTextColor(MNColor.grey_4)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_GREY_5_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey5_Regular)
                binding.bodyTextview.gravity = gravity
            }
            // The sixth gray is paired with the tertiary text color through applyColors.
            TextStyle.TEXT_STYLE_3_GREY_6_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Medium)
                ArgumentsMapHelper.applyColors(MNColor.grey_6, MNColor.textTertiaryColor, binding.bodyTextview, this)
                    .bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_GREY_7_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey7_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_3_GREY_7_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle3_Grey7_Medium)
                binding.bodyTextview.gravity = gravity
            }
            // The fourth-size styles start here and all take their color from the style resource,
            // except SPACE_BOLD.
            TextStyle.TEXT_STYLE_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold)
                binding.bodyTextview.gravity = gravity
            }
            // All caps here comes from the style resource, and the top reset only clears the
            // property set in code.
            TextStyle.TEXT_STYLE_4_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Bold_AllCaps)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_WHITE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_White_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_WHITE_ALPHA_50_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_White_Alpha50_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_WHITE_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_White_Bold_AllCaps)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_1_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_1_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Medium)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_1_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey1_Bold_AllCaps)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_2_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey2_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey3_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_3_BOLD_CAPS -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey3_Bold_AllCaps)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey4_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey4_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_5_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey5_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_GREY_7_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Grey7_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_COLOR_12_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color12_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_COLOR_17_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color17_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_COLOR_25_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Color25_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_4_BLACK_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Black_Bold)
                binding.bodyTextview.gravity = gravity
            }
            // Uses the black bold appearance for size and weight, then the theme's link color
            // replaces black.
            TextStyle.TEXT_STYLE_4_SPACE_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle4_Black_Bold)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            // The fifth-size styles start here.
            TextStyle.TEXT_STYLE_5_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Regular)
                binding.bodyTextview.gravity = gravity
            }

            TextStyle.TEXT_STYLE_5_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_5_GREY_1_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey1_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_5_GREY_3_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_5_GREY_3_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey3_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_5_GREY_4_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_5_GREY_4_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_5_GREY_5_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey5_Bold)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_5_GREY_6_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey6_Regular)
                binding.bodyTextview.gravity = gravity
            }
            // Grey4 regular appearance for size and weight, with the color replaced by the theme's
            // link color.
            TextStyle.TEXT_STYLE_5_SPACE_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
                binding.bodyTextview.setTextColor(themeContext.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            // The network variants color from Network.current(), read at render time, instead of
            // themeContext.
            TextStyle.TEXT_STYLE_5_NETWORK_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Regular)
                binding.bodyTextview.setTextColor(Network.current().theme.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            // Same as TEXT_STYLE_5_NETWORK_REGULAR with the bold appearance.
            TextStyle.TEXT_STYLE_5_NETWORK_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle5_Grey4_Bold)
                binding.bodyTextview.setTextColor(Network.current().theme.linkColor)
                binding.bodyTextview.gravity = gravity
            }
            // The sixth-size styles start here.
            TextStyle.TEXT_STYLE_6_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Regular)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_6_BOLD -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyle6_Bold)
                binding.bodyTextview.gravity = gravity
            }
            // Named styles below likewise pair one style resource with the alignment gravity.
            TextStyle.TEXT_STYLE_HEADER_3 -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyleHeader3)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_TITLE_LARGE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyleTitleLarge)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_TITLE_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyleTitleMedium)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_LABEL_SMALL -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyleLabelSmall)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_LABEL_MEDIUM -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyleLabelMedium)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_LABEL_LARGE -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyleLabelLarge)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_BODY_SMALL -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyleBodySmall)
                binding.bodyTextview.gravity = gravity
            }
            TextStyle.TEXT_STYLE_BODY_REGULAR -> {
                binding.bodyTextview.setTextAppearance(R.style.TextStyleBodyRegular)
                binding.bodyTextview.gravity = gravity
            }
            else -> {
            }
        }

        // The override runs after the branch, so it replaces any color the style set; styles not
        // listed above keep the reset values and get only this override.
        if (model.overrideTextColor.isNotNull()) {
            binding.bodyTextview.setTextColor(model.overrideTextColor)
        }
    }

    /**
     * Example: busy true hides the text and shows the spinner; busy false shows the text only if
     * the model has text, so with no text both views end up hidden.
     */
    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)

        ViewHelper.toggleViews(model.hasText() && !busy, binding.bodyTextview)
        ViewHelper.toggleViews(busy, binding.spinner)
    }

    /**
     * apply returns this component for chaining; passing null removes the handler, and later link
     * taps do nothing.
     */
    fun setOnLinkClickedListener(handler: MNBiConsumer<TextComponent, LinkInfo>?) = apply {
        linkClickHandler = handler
    }

    /**
     * Only stores the code; gravity changes on the next onRenderLayout, since that is where it is
     * read.
     */
    override fun setHorizontalAlignment(alignment: Int): TextComponent {
        horizontalAlignment = alignment
        return this
    }

    /**
     * Overloads taking a string resource or a raw String wrap it as an MNString and forward to the
     * matching MNString overload; those fill defaults (no override color, alignment 0, no click
     * handler) and end in one of two builders.
     */
    companion object {
        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle): TextComponent {
            return create(MNString.fromStringRes(stringId), style)
        }

        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle, overrideTextColor: MNColor?): TextComponent {
            return create(MNString.fromStringRes(stringId), style, overrideTextColor)
        }

        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle, overrideTextColor: MNColor?, alignment: Int): TextComponent {
            return create(MNString.fromStringRes(stringId), style, overrideTextColor, alignment)
        }

        /**
         * The click handler is typed on the model, not the component, and is handed to the model.
         */
        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle, overrideTextColor: MNColor?, alignment:
        Int, clickHandler: MNConsumer<TextModel>?): TextComponent {
            return create(MNString.fromStringRes(stringId), style, overrideTextColor, alignment, clickHandler)
        }

        /**
         * Semantic overloads also carry a second style and color, which the builder passes on to
         * the model's four-argument setStyle.
         */
        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor): TextComponent {
            return create(MNString.fromStringRes(stringId), style, overrideTextColor, semanticStyle, semanticTextColor)
        }

        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor,
                   alignment: Int): TextComponent {
            return create(MNString.fromStringRes(stringId), style, overrideTextColor, semanticStyle, semanticTextColor, alignment)
        }

        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor,
                   alignment: Int, clickHandler: MNConsumer<TextModel>?): TextComponent {
            return create(MNString.fromStringRes(stringId), style, overrideTextColor, semanticStyle, semanticTextColor, alignment, clickHandler)
        }

        /**
         * This form has no override color, so null is passed in its place.
         */
        @JvmStatic
        fun create(@StringRes stringId: Int, style: TextStyle, semanticStyle: TextStyle, semanticTextColor: MNColor): TextComponent {
            return create(MNString.fromStringRes(stringId), style, null, semanticStyle, semanticTextColor)
        }

        /**
         * String overloads mirror the resource ones, using MNString.fromString instead of
         * fromStringRes.
         */
        @JvmStatic
        fun create(text: String, style: TextStyle): TextComponent {
            return create(MNString.fromString(text), style)
        }

        @JvmStatic
        fun create(text: String, style: TextStyle, overrideTextColor: MNColor?): TextComponent {
            return create(MNString.fromString(text), style, overrideTextColor)
        }

        @JvmStatic
        fun create(text: String, style: TextStyle, overrideTextColor: MNColor?, alignment: Int): TextComponent {
            return create(MNString.fromString(text), style, overrideTextColor, alignment)
        }

        @JvmStatic
        fun create(text: String, style: TextStyle, overrideTextColor: MNColor?, alignment:
        Int, clickHandler: MNConsumer<TextModel>?): TextComponent {
            return create(MNString.fromString(text), style, overrideTextColor, alignment, clickHandler)
        }

        @JvmStatic
        fun create(text: String, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor): TextComponent {
            return create(MNString.fromString(text), style, overrideTextColor, semanticStyle, semanticTextColor)
        }

        @JvmStatic
        fun create(text: String, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor,
                   alignment: Int): TextComponent {
            return create(MNString.fromString(text), style, overrideTextColor, semanticStyle, semanticTextColor, alignment)
        }

        @JvmStatic
        fun create(text: String, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor,
                   alignment: Int, clickHandler: MNConsumer<TextModel>?): TextComponent {
            return create(MNString.fromString(text), style, overrideTextColor, semanticStyle, semanticTextColor, alignment, clickHandler)
        }

        /**
         * Same as the resource form above: the override color is passed as null.
         */
        @JvmStatic
        fun create(text: String, style: TextStyle, semanticStyle: TextStyle, semanticTextColor: MNColor): TextComponent {
            return create(MNString.fromString(text), style, null, semanticStyle, semanticTextColor)
        }

        /**
         * The first MNString overloads add defaults step by step: null override, then alignment 0,
         * then no click handler.
         */
        @JvmStatic
        fun create(text: MNString, style: TextStyle): TextComponent {
            return create(text, style, null)
        }

        @JvmStatic
        fun create(text: MNString, style: TextStyle, overrideTextColor: MNColor?): TextComponent {
            return create(text, style, overrideTextColor, 0)
        }

        @JvmStatic
        fun create(text: MNString, style: TextStyle, overrideTextColor: MNColor?, alignment: Int): TextComponent {
            return create(text, style, overrideTextColor, alignment, null)
        }

        /**
         * Plain builder: alignment is stored on the component, while text, style, override color
         * and click handler go into the model. Nothing here renders; the view hooks read these
         * values later.
         */
        @JvmStatic
        fun create(text: MNString, style: TextStyle, overrideTextColor: MNColor?, alignment:
        Int, clickHandler: MNConsumer<TextModel>?): TextComponent {
            val component = TextComponent(TextModel())
            component.setHorizontalAlignment(alignment)
            // Every create overload goes through setTextAsHtml on the model, whichever text type
            // the caller passed.
            component.model.setTextAsHtml(text)
            component.model.setStyle(style, overrideTextColor)
            // A null handler skips the call entirely, so the model keeps whatever click handler it
            // had.
            if (clickHandler != null) {
                component.model.setOnClickHandler(clickHandler)
            }

            return component
        }

        /**
         * Semantic overloads default alignment to 0 and the click handler to null, like the plain
         * ones.
         */
        @JvmStatic
        fun create(text: MNString, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor): TextComponent {
            return create(text, style, overrideTextColor, semanticStyle, semanticTextColor, 0)
        }

        @JvmStatic
        fun create(text: MNString, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor,
                   alignment: Int): TextComponent {
            return create(text, style, overrideTextColor, semanticStyle, semanticTextColor, alignment, null)
        }

        @JvmStatic
        fun create(text: MNString, style: TextStyle, overrideTextColor: MNColor?, semanticStyle: TextStyle, semanticTextColor: MNColor,
                   alignment: Int, clickHandler: MNConsumer<TextModel>?): TextComponent {
            // Same steps as the plain builder, except that setStyle also receives the semantic
            // style and color.
            val component = TextComponent(TextModel())
            component.setHorizontalAlignment(alignment)
            component.model.setTextAsHtml(text)
            component.model.setStyle(style, overrideTextColor, semanticStyle, semanticTextColor)
            if (clickHandler != null) {
                component.model.setOnClickHandler(clickHandler)
            }

            return component
        }

        /**
         * Calls the seven-argument builder directly with a null override, alignment 0 and no click
         * handler.
         */
        @JvmStatic
        fun create(text: MNString, style: TextStyle, semanticStyle: TextStyle, semanticTextColor: MNColor): TextComponent {
            return create(text, style, null, semanticStyle, semanticTextColor, 0, null)
        }
    }

}
