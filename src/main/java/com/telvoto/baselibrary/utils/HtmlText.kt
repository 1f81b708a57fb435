@file:JvmName("HtmlText")

package com.telvoto.baselibrary.utils

/**
 * Text from the server that may hold HTML markup, made displayable: tags become styled spans
 * (Utils.getHtml), so a TextView shows "<b>A1</b>" as a bold A1, not the raw tags.
 */
fun toHtml(html: String): CharSequence = Utils.getHtml(html)

/** The same as [toHtml], called on the text itself. */
@JvmName("stringToHtml")
fun String.toHtml(): CharSequence = Utils.getHtml(this)
