/*
 * Stand-in for the Amazon Chime SDK's logger (com.amazonaws.services.chime.sdk.meetings.utils.logger),
 * which the registry does not serve: just the types the live screens name.
 */
package com.amazonaws.services.chime.sdk.meetings.utils.logger

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR, OFF }

interface Logger

/** The SDK's logcat logger; this stand-in writes nothing, whatever its [level]. */
class ConsoleLogger(val level: LogLevel = LogLevel.INFO) : Logger
