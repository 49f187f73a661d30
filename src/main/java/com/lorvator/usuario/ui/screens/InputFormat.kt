package com.lorvator.usuario.ui.screens

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle

// Keeps digits and one decimal point (a comma counts as one), cut to maxLength characters.
internal fun cleanPositiveNumber(value: String, maxLength: Int): String {
    val text = value.replace(',', '.').filter { it.isDigit() || it == '.' }
    val point = text.indexOf('.')
    val single = if (point < 0) text else text.substring(0, point + 1) + text.substring(point + 1).replace(".", "")
    return single.take(maxLength)
}

internal fun cleanDimension(value: String): String = cleanPositiveNumber(value, 6)

// Inserts the separator after each group of digits: "25122026" gives "25/12/2026".
private fun maskDigits(value: String, groups: List<Int>, separator: Char): String {
    var digits = value.filter { it.isDigit() }.take(groups.sum())
    val parts = mutableListOf<String>()
    for (size in groups) {
        if (digits.isEmpty()) break
        parts += digits.take(size)
        digits = digits.drop(size)
    }
    return parts.joinToString(separator.toString())
}

fun formatDateInput(value: String): String = maskDigits(value, listOf(2, 2, 4), '/')

private val strictDate = DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT)

// A real calendar day written DD/MM/YYYY; 31/02/2026 is refused.
fun isValidDateInput(value: String): Boolean = runCatching { LocalDate.parse(value, strictDate) }.isSuccess

fun formatTimeInput(value: String): String = maskDigits(value, listOf(2, 2), ':')

fun isValidTimeInput(value: String): Boolean {
    val match = Regex("""(\d{2}):(\d{2})""").matchEntire(value) ?: return false
    return match.groupValues[1].toInt() < 24 && match.groupValues[2].toInt() < 60
}

fun formatDurationInput(value: String): String = formatTimeInput(value)

// A length of time in HH:MM: any two-digit hours, minutes below 60.
fun isValidDurationInput(value: String): Boolean {
    val match = Regex("""\d{2}:(\d{2})""").matchEntire(value) ?: return false
    return match.groupValues[1].toInt() < 60
}
