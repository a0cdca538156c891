/*
 * Stand-in for the Intercom SDK's messenger card web view, which the registry does not serve:
 * just the optimizer-named event hand-off the app's ActionHandler(3) calls.
 */
package io.intercom.android.sdk.blocks.messengercard

import io.intercom.android.sdk.m5.data.IntercomEvent

class CardWebView
{
    /** The events handed to this card, in order. */
    val events = ArrayList<IntercomEvent>()

    companion object
    {
        @JvmStatic
        fun a(view: CardWebView, event: IntercomEvent): Any = Unit.also { view.events += event }
    }
}
