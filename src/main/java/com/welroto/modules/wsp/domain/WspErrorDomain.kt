/*
 * Holds an error as its unparsed raw string, with data-class equality on that text.
 */
package com.welroto.modules.wsp.domain

data class WspErrorDomain(val errorRaw: String)
