package app.model

import fa.b_2

/**
 * Implementing TitledItem lets a trend be passed wherever a TitledItem is expected.
 */
data class SearchTrendModel(
    @b_2("a")
    val Title: String,
) : TitledItem
