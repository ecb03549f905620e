package app.sensing

/**
 * The host's settings for the engine's foreground notification, when it has any; the engine's
 * own texts and icon are used otherwise.
 */
class NotificationSpec
