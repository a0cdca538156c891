/*
 * Stand-in for the Amazon Chime SDK's realtime observer (com.amazonaws.services.chime.sdk.meetings.realtime),
 * which the registry does not serve: who comes into a meeting and who leaves it.
 */
package com.amazonaws.services.chime.sdk.meetings.realtime

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo

interface RealtimeObserver {
    fun onAttendeesJoined(attendeeInfo: Array<AttendeeInfo>)

    fun onAttendeesLeft(attendeeInfo: Array<AttendeeInfo>)
}
