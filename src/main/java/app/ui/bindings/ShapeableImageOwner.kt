package app.ui.bindings

/** A view that holds shaped images and hears their taps, each by the index its listener carries. */
interface ShapeableImageOwner
{
    fun onImageClick(index: Int)
}
