package com.telvoto.baselibrary.utils

import java.util.Locale

/** A count for a list row: below 1000 as it is, else in thousands ("1.2k"); non-digits unchanged. */
fun covertToK(count: String): String {
    val number = count.toIntOrNull() ?: return count
    return if (number < 1000) count else String.format(Locale.US, "%.1fk", number / 1000.0)
}
