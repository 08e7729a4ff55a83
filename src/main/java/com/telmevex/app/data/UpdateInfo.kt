package com.telmevex.app.data

/** api/update.php. */
data class UpdateInfo(val version_code: Int, val version_name: String?, val url: String?)
