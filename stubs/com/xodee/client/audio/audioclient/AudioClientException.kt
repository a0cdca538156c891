/*
 * Stand-in for the Amazon Chime SDK media library's audio client error (com.xodee.client.audio.audioclient),
 * which the registry does not serve.
 */
package com.xodee.client.audio.audioclient

class AudioClientException(message: String? = null) : Exception(message)
