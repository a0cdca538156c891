/*
 * Stand-in for the Amazon Chime SDK media library's video client error (com.xodee.client.video),
 * which the registry does not serve.
 */
package com.xodee.client.video

class VideoClientException(message: String? = null) : Exception(message)
