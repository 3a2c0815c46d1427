package app.update

import app.imaging.ErrorType

/**
 * What the sync and the update report to the screens through AdSettings2.updateState.
 */
sealed interface UpdateEvent

data class UpdateFailed(val reason: ErrorType) : UpdateEvent

data class UpdateAborted(val reason: ErrorType) : UpdateEvent

data class UpdateCompleted(val newCount: Int) : UpdateEvent

enum class UpdateStatus : UpdateEvent {
    IDLE,
    CHECKING,
    UP_TO_DATE,
}
