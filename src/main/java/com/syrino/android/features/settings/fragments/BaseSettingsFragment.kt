package com.syrino.android.features.settings.fragments

import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.SpinnerView

/**
 * A settings screen: a title over the rows [onAddRows] adds. Calling [onSetupComponents] again
 * rebuilds the rows, for a screen whose data changed.
 */
abstract class BaseSettingsFragment : FullComponentFragment()
{
    abstract val titleRes: Int

    private val title by lazy { textComponent(MNString.fromStringRes(titleRes), R.style.TextStyle1_Bold) }
    private val rows = mutableListOf<BaseComponent<*, *>>()

    abstract fun onAddRows()

    override fun onSetupComponents()
    {
        addHeaderComponent(title)
        rows.forEach(::removeBodyComponent)
        rows.clear()
        onAddRows()
    }

    protected fun <C : BaseComponent<*, *>> addRow(component: C): C = component.also {
        rows += it
        addBodyComponent(it)
    }

    /** A row that opens something; [onClick] gets the row's model, to mark it busy meanwhile. */
    protected fun addLink(title: MNString, onClick: MNConsumer<in NavigationButtonModel>): NavigationButtonModel =
        addRow(NavigationButtonComponent(NavigationButtonModel().setTitle(title).setOnClickHandler(onClick::accept))).model

    protected fun addLink(titleRes: Int, onClick: MNConsumer<in NavigationButtonModel>) = addLink(MNString.fromStringRes(titleRes), onClick)

    protected fun addText(text: MNString) = addRow(textComponent(text))

    /** A spinner row, while what the screen shows loads. */
    protected fun addLoading() = addRow(ViewComponent(SpinnerView(requireContext())))
}

/** A text as a component, for screens that show plain text. */
fun MBFragment.textComponent(text: MNString, style: Int = R.style.TextStyle2): ViewComponent<TextView>
{
    val padding = resolveDimen(R.dimen.components_default_horizontal_padding)
    return ViewComponent(TextView(requireContext()).apply {
        setPadding(padding, padding, padding, padding)
        setTextAppearance(style)
        this.text = text.get(context)
    })
}
