package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import butterknife.Unbinder
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog

/** Asks for the member's short bio; Save keeps it and, by default, saves it on the server. */
class AddMiniBioFragment : PromptFragment()
{
    /** Set while a save is pending, so Save does not send it twice. */
    @JvmField var isSaving = false

    // Kept here until Save: text left in a prompt closed without saving must not ride along with a later save.
    private var text: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflateTextPrompt(inflater, container, R.string.mini_bio, User.current().miniBio, AddMiniBioCallback(this, 0))
        view.findViewById<EditText>(R.id.prompt_edit).addTextChangedListener(ForwardingTextWatcher(Unbinder.EMPTY, this, 0))
        return view
    }

    fun onTextChanged(editable: Editable)
    {
        text = editable.toString().trim()
    }

    fun save()
    {
        text?.let { User.current().newMiniBio = it }
        if (!mSaveOnServer) return close()
        if (isSaving) return
        isSaving = true
        LoadingDialog.showDark()
        User.current().commitChanges(this, DeferredSwitchAction(this, 2), AddMiniBioCallback(this, 1))
    }

    fun close()
    {
        FragmentNavigator.goBackFrom(this)
    }

    companion object
    {
        const val DEFAULT_ARG = 0
    }
}
