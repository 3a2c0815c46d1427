package app.imaging

/**
 * Why a sync or an update failed. The screens choose their message by it.
 */
enum class ErrorType {
    NO_CONNECTION,
    OTHER_ERROR,
    SILENT_ERROR,
    SETUP_ERROR,
}
