package com.syrino.android.features.debug.console.screens

import android.content.Context
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import debug.console.ConsoleGutterConsumer

/**
 * A text console for debugging; its title gutters jump to the end, bring up the keyboard, and
 * paste the clipboard in as input.
 */
class DebugConsoleFragment : FullComponentFragment()
{
    override val primaryTitle = TitleComponent(TitleModel.createFor(this))

    val console by lazy { ConsoleView(viewContext) }

    override fun onSetupComponents()
    {
        primaryTitle.model.addCenterItem(TextGutterModel().setId("ID:Title").setText(MNString.fromStringRes(R.string.debug_console)).setOnClickHandler { ConsoleGutterConsumer(this, 0).accept(it) })
            .addRightItem(IconGutterModel().setId("keyboard").setIconRes(R.drawable.pencil_24).setOnClickHandler { ConsoleGutterConsumer(this, 1).accept(it) })
            .addRightItem(IconGutterModel().setId("paste").setIconRes(R.drawable.add_24).setOnClickHandler { ConsoleGutterConsumer(this, 2).accept(it) })
        primaryTitle.attachToFragment(this)
        addBodyComponent(ViewComponent(console))
    }

    /** The console's text: what was typed or pasted in, the caret kept at its end. */
    class ConsoleView(context: Context) : EditText(context)
    {
        fun scrollToEnd() = setSelection(length())

        fun inputFromText(text: String)
        {
            append(text)
            scrollToEnd()
        }
    }
}
