/* Stand-in for the Intercom SDK's messenger event type (not served): a plain marker class. */
package io.intercom.android.sdk.m5.data

open class IntercomEvent
