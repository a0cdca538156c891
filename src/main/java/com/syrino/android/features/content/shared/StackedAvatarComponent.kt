/*
 * Shows one member's avatar as a square ImageView that is built in code rather than inflated. The
 * size is fixed once, when the view is created. Population only sets the image. A Bitmap avatar is
 * shown as it is. Any other avatar is turned into a string and handed to the load extension,
 * together with the grey default avatar drawable.
 */
package com.syrino.android.features.content.shared

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A member's avatar at the top of a profile: [avatar] is its URL or a picked [Bitmap]. */
class StackedAvatarModel(val avatar: Any, val isFollowed: Boolean) : BaseComponentModel<StackedAvatarModel>()

class StackedAvatarComponent(model: StackedAvatarModel) : BaseComponent<StackedAvatarComponent, StackedAvatarModel>(model)
{
    override fun getLayoutResource(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = ImageView(parent.context).apply {
        // 96 dp in pixels for this screen's density, truncated to an integer: a density of 2.625
        // gives 252 px.
        val size = (AVATAR_SIZE_DP * resources.displayMetrics.density).toInt()
        layoutParams = ViewGroup.MarginLayoutParams(size, size)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView()
    {
        val image = rootView as ImageView
        // Anything that is not a Bitmap goes through toString, so a URL string passes unchanged.
        when (val avatar = model.avatar)
        {
            is Bitmap -> image.setImageBitmap(avatar)
            else -> image.load(avatar.toString(), ContextCompat.getDrawable(image.context, R.drawable.greyed_default_avatar))
        }
    }

    private companion object
    {
        const val AVATAR_SIZE_DP = 96
    }
}
