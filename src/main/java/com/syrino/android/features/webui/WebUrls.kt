package com.syrino.android.features.webui

/** Values of the Web UI's page parameters. */
object WebUrls
{
    /** The tab the invite page opens on. */
    enum class InviteTab(val slug: String)
    {
        INVITE_TAB("invite"),
        REQUEST_TO_JOIN_TAB("requests"),
    }

    /** Where the invite page scrolls to. */
    enum class InviteScrollOption(val slug: String)
    {
        INVITE_PROMPT_HEADER_TITLE("prompt_header_title"),
    }
}
