package app.ui.listeners

import android.view.View
import app.ui.bindings.ShapeableImageOwner

/** Hands a tap to [owner] with the [index] this listener was made for. */
class IndexedClickListener(private val owner: ShapeableImageOwner, private val index: Int) : View.OnClickListener
{
    override fun onClick(view: View) = owner.onImageClick(index)
}
