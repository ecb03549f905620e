package app.sensing

/** Whether a drive starts or ends with a transition. */
typealias DrivingStateChange = DriveState
