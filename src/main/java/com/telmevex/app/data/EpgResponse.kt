/*
 * Short guide data for one stream; every field may be absent, so each defaults to null.
 */
package com.telmevex.app.data

/** Xtream's get_short_epg. */
data class EpgResponse(val epg_listings: List<EpgListing>? = null)

data class EpgListing(val title: String? = null, val now_playing: Int? = null)
