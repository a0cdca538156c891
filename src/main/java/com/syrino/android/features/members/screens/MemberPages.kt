package com.syrino.android.features.members.screens

import android.text.TextUtils
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.TextComponent

/**
 * Fetches a member list a page at a time from page 1, handing each page to [show] (with whether it
 * is the first) and asking for the next while the server says more follow; stops once [current]
 * is false (the screen asked for another list).
 */
internal fun <T> fetchMemberPages(
    fetch: (page: Int, MNConsumer<ListData<T>>) -> Unit,
    current: () -> Boolean = { true },
    show: (List<T>, first: Boolean) -> Unit,
)
{
    fun load(page: Int)
    {
        fetch(page, MNConsumer { list ->
            if (!current()) return@MNConsumer
            show(list.items, page == 1)
            if (list.totalCountAfter > 0 && list.items.isNotEmpty()) load(page + 1)
        })
    }
    load(1)
}

/** A member's name row; a tap opens the member's profile. */
internal fun memberRow(member: PersonThinData): TextComponent = TextComponent.create(MNString.fromString(TextUtils.htmlEncode(member.fullName)), TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM, null, 0,
    MNConsumer { ProfileFragment.createForUser(member.id).show() })
