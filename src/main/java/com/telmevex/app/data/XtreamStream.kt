/*
 * One live stream entry parsed from server JSON; every field may be absent.
 */
package com.telmevex.app.data

data class XtreamStream(
    val stream_id: Long? = null,
    val name: String? = null,
    val stream_icon: String? = null,
    val category_id: String? = null,
    val epg_channel_id: String? = null
)
