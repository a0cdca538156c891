/*
 * Shows a post author's avatar beside their name, in a row built in code rather than from a
 * layout. onCreateView makes the image and text views and stores them in the lateinit fields.
 * onRenderLayout and onPopulateView read those fields, so they must run after it. The model's
 * style picks the name colour, and its other fields give the text and the image URL.
 */
package com.syrino.android.features.content.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Who a post is by: their avatar and name, light or dark for the post's background. */
class AttributionComponent(model: AttributionModel) : BaseComponent<AttributionComponent, AttributionModel>(model)
{
    private lateinit var avatar: ImageView
    private lateinit var title: TextView

    /**
     * No layout resource is used; the views come from onCreateView.
     */
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View
    {
        // The avatar is a square whose side is the 40dp dimension in pixels. The name follows it
        // in the default horizontal row, sized to its content.
        val size = parent.resources.getDimensionPixelSize(R.dimen.pixel_40dp)
        avatar = ImageView(parent.context)
        title = TextView(parent.context)
        return LinearLayout(parent.context).apply {
            addView(avatar, LinearLayout.LayoutParams(size, size))
            addView(title)
        }
    }

    override fun onInitializeLayout(view: View) = Unit

    /**
     * Only FEED_DARK gives white; FEED_LIGHT, the default, gives grey_1.
     */
    override fun onRenderLayout() = title.setTextColor(resolveColor(if (model.style == AttributionModel.Style.FEED_DARK) R.color.white else R.color.grey_1))

    override fun onPopulateView()
    {
        title.text = model.titleText
        // The grey default avatar drawable is handed to load along with the URL; the trailing
        // callback does nothing.
        avatar.load(model.imageUrl, ContextCompat.getDrawable(avatar.context, R.drawable.greyed_default_avatar)) { }
    }
}

class AttributionModel : BaseComponentModel<AttributionModel>()
{
    enum class Style { FEED_LIGHT, FEED_DARK }

    /**
     * Both strings start empty until the owner sets them.
     */
    var imageUrl = ""
    var titleText = ""
    var style = Style.FEED_LIGHT
}
