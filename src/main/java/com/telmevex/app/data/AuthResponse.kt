/*
 * Auth reply body; only status is required, others may be absent.
 */
package com.telmevex.app.data

data class AuthResponse(
    val status: String,
    val token: String? = null,
    val name: String? = null,
    val expires_at: String? = null,
    val message: String? = null
)
