/*
 * Stand-in for the Amazon Chime SDK's attendee description (com.amazonaws.services.chime.sdk.meetings.audiovideo),
 * which the registry does not serve.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo

data class AttendeeInfo(val attendeeId: String, val externalUserId: String)
