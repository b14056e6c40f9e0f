package app.shared.core.foundation.number

/** The text as a whole number, else the default. */
fun parseIntOrDefault(text: String, default: Int): Int = text.toIntOrNull() ?: default
