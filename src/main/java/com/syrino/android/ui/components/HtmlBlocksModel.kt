package com.syrino.android.ui.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of an [HtmlBlocksComponent] (and of a [TruncatableHtmlComposite]): rich text given as a
 * list of HTML [blocks] (paragraphs, headings, quotes, as the server splits a body), shown in
 * [textColor] ([MNColor.EMPTY]: the primary text colour) with links that open when tapped unless
 * [isLinkClickEnabled] is off.
 */
class HtmlBlocksModel : BaseComponentModel<HtmlBlocksModel>()
{
    var blocks: List<String> = emptyList()
        private set

    var textColor: MNColor = MNColor.EMPTY
        private set

    var isLinkClickEnabled: Boolean = true
        private set

    fun setBlocks(blocks: List<String>): HtmlBlocksModel
    {
        // Blank blocks would show as gaps between the others.
        this.blocks = blocks.filter { it.isNotBlank() }
        return markDirty()
    }

    fun setTextColor(color: MNColor): HtmlBlocksModel
    {
        textColor = color
        return markDirty()
    }

    private companion object
    {
        val BLANK_LINE = Regex("\\n\\s*\\n")
    }
}
