package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper

/** Asks for the member's introduction; Save keeps it and, by default, saves it on the server. */
class AddIntroFragment : PromptFragment()
{
    /** The AI interaction the text came from, when the member took a suggestion; rated once saved. */
    var aiInteractionId: Long? = null

    /** Set while a save is pending, so Save does not send it twice. */
    var isSaving = false

    // Kept here until Save: text left in a prompt closed without saving must not ride along with a later save.
    private var text: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflateTextPrompt(inflater, container, R.string.add_introduction, User.current().introduction, MNConsumer<Any?> { save() })
        view.findViewById<EditText>(R.id.prompt_edit).doAfterTextChanged { text = it.toString().trim() }
        return view
    }

    private fun save()
    {
        text?.let { User.current().newIntroductionText = it }
        if (!mSaveOnServer) return run { FragmentNavigator.goBackFrom(this) }
        if (isSaving) return
        isSaving = true
        LoadingDialog.showDark()
        User.current().commitChanges(this, DeferredSwitchAction(this, 0), MNConsumer<CommandError> { error ->
            isSaving = false
            LoadingDialog.close()
            DialogHelper.showErrorDialog(error)
        })
    }
}
