/*
 * Broadcasts model download requests and cancel request ids to any number of subscribers through
 * two hot shared flows, exposed only as read-only views. Emitting never suspends, and a value that
 * cannot be buffered is logged and lost.
 */
package app.sensing

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class ModelDownloadRequestEmitter : MotionStateSource {

	/**
	 * With no replay and 24 extra buffer slots, tryEmit fails only once 24 values are waiting on a
	 * slow subscriber; with no subscribers at all, tryEmit succeeds and the value is discarded.
	 */
	private val downloadRequests = MutableSharedFlow<ModelDownloadRequest>(extraBufferCapacity = 24)

	private val downloadRequestFlow = downloadRequests.asSharedFlow()

	private val cancelRequests = MutableSharedFlow<Int>(extraBufferCapacity = 24)

	private val cancelRequestFlow = cancelRequests.asSharedFlow()

	override fun getDownloadRequests(): SharedFlow<ModelDownloadRequest> {
		return this.downloadRequestFlow
	}

	override fun getCancelRequests(): SharedFlow<Int> {
		return this.cancelRequestFlow
	}

	override fun emitDownloadRequest(modelDownloadRequest: ModelDownloadRequest) {
		if (!this.downloadRequests.tryEmit(modelDownloadRequest)) {
			LogUtil.logWithSimpleName(
				ModelDownloadRequestEmitter::class.java,
				"this::class.java.simpleName",
				Logger,
				"Emitting model download request failed",
				emptyMap(),
				null
			)
		}
	}

	override fun emitCancelRequest(requestId: Int) {
		if (!this.cancelRequests.tryEmit(requestId)) {
			LogUtil.logWithSimpleName(
				ModelDownloadRequestEmitter::class.java,
				"this::class.java.simpleName",
				Logger,
				"Emitting cancel model download request failed",
				emptyMap(),
				null
			)
		}
	}
}
