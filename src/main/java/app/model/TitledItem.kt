package app.model

/**
 * What a search suggestion list can show: search trends, sub-albums and plain titles.
 */
interface TitledItem
