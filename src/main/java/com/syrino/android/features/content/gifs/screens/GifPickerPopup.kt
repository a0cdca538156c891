package com.syrino.android.features.content.gifs.screens

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.gif.GifData
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The GIF picker: GIFs found as the member types; a tap answers the request with that [GifData]
 * and closes the picker (ChatActionRunner also leaves it through back).
 */
class GifPickerPopup : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    private val shown = ArrayList<GifPickerItemComponent>()

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        primaryTitle.model.updateTitle(R.string.gif)
        primaryTitle.attachToFragment(this)
        val search = EditText(viewContext).apply { setHint(R.string.search) }
        addBodyComponent(ViewComponent(search))
        // An answer to a search typed over since is dropped, so the GIFs shown are those of the field's term.
        search.doAfterTextChanged { typed ->
            val asked = typed.toString()
            Gifs.search(this, asked, MNConsumer { gifs -> if (asked == search.text.toString()) show(gifs as List<*>) })
        }
    }

    private fun show(gifs: List<*>)
    {
        shown.forEach(::removeBodyComponent)
        shown.clear()
        for (gif in gifs) shown += GifPickerItemComponent(GifPickerItemModel(gif as GifData).setOnClickHandler(MNConsumer { picked ->
            postOrUpdateResult(requestID, picked.gif)
            goBack()
        }))
        addBodyComponent(*shown.toTypedArray())
    }

    companion object
}
