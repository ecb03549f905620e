package telematics

/**
 * The telematics service handle that the settings screens read from the event bus when their view is
 * created. Nothing in the app calls it; it is only held.
 */
interface ApiService
