package com.telmevex.app.data

/** api/server.php: the Xtream account assigned to this device, if any. */
data class ServerInfo(
    val assigned: Boolean? = null,
    val host: String? = null,
    val username: String? = null,
    val password: String? = null
)
