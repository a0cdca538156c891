package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import butterknife.Unbinder
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen that asks for one part of the profile (segment, short bio, introduction, location).
 * It saves the answer on the server itself unless [setSaveOnServer] turned that off, as when the
 * profile editor opens it and saves everything together.
 */
abstract class PromptFragment : MBFragment()
{
    @JvmField var unbinder: Unbinder? = null
    @JvmField var mSaveOnServer = true

    fun setSaveOnServer(saveOnServer: Boolean)
    {
        mSaveOnServer = saveOnServer
        // In the arguments too: the screen made anew (a rotation) still leaves the save to its opener.
        withArguments(ARG_SAVE_ON_SERVER to saveOnServer)
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        mSaveOnServer = getArgumentSafe(ARG_SAVE_ON_SERVER, mSaveOnServer)
    }

    override fun isPopupNavigation() = true

    /** A text prompt's view: [title] with Save ([onSave]) over the field `prompt_edit` holding [text]. */
    @Suppress("UNCHECKED_CAST")
    protected fun inflateTextPrompt(
        inflater: LayoutInflater, container: ViewGroup?, @StringRes title: Int, text: String, onSave: MNConsumer<*>,
    ): View
    {
        val view = inflater.inflate(R.layout.prompt_text_fragment, container, false)
        view.findViewById<android.widget.EditText>(R.id.prompt_edit).setText(text)
        val titleModel = TitleModel.createFor(this).setTitle(title).setPrimaryRightTextButton(R.string.save, onSave as MNConsumer<TextGutterModel>)
        TitleComponent(titleModel.markDirty()).attachToFragment(this, view.findViewById(R.id.top_bar_layout))
        return view
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        unbinder?.unbind()
        unbinder = null
    }

    private companion object
    {
        const val ARG_SAVE_ON_SERVER = "save_on_server"
    }
}
