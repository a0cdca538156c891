/* Stand-in for the Intercom SDK's workspace configuration (not served): a plain holder. */
package io.intercom.android.sdk.identity

open class AppConfig
