/*
 * A category's numeric id and display name, as channel lists carry them.
 */
package com.telmevex.app.data

data class Category(val id: Int, val name: String)
