/*
 * One category entry parsed from server JSON; both fields nullable strings.
 */
package com.telmevex.app.data

data class XtreamCategory(val category_id: String? = null, val category_name: String? = null)
