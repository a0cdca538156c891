/*
 * Stand-in for the Amazon Chime SDK's EGL factory (com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl),
 * which the registry does not serve: a token shared by the capture, blur and render pieces.
 */
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl

class DefaultEglCoreFactory
