package com.telmevex.app.data

/** api/channels.php, and what XtreamClient builds from the Xtream server. */
data class ChannelsResponse(
    val version: String,
    val categories: List<Category>,
    val channels: List<Channel>
)
