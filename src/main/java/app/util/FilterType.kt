package app.util

/**
 * The filters of the incident list: a day, the incident kinds (hard brake, bookmarked by the
 * camera button, requested clips) and clearing them all.
 */
enum class FilterType {
    DATE,
    HARD_BRAKE,
    BOOKMARKED,
    REQUESTED,
    CLEAR_ALL
}
