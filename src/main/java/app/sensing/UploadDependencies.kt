/*
 * Bundles four upload-related collaborators so they travel as one value.
 */
package app.sensing

class UploadDependencies(
    val uploader: TableObserver,
    val heartbeatUploader: CompletionWaiter,
    val heartbeatTriggerer: ConfigStore,
    val tickFileUploadFacade: DataSink,
)
