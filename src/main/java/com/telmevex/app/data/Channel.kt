/*
 * One channel entry; logo and epg_id may be absent.
 */
package com.telmevex.app.data

data class Channel(
    val id: Int,
    val category_id: Int,
    val name: String,
    val logo: String? = null,
    val stream_url: String,
    val epg_id: String? = null
)
