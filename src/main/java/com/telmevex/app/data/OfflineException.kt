package com.telmevex.app.data

/** The channel list could not be loaded. */
class OfflineException : Exception()
