/*
 * Scans QR codes with the back camera and, when a code's query parameters include both "tma" and
 * "ac", passes those values to the LTE provisioning screen. onViewCreatedHook gets the camera
 * provider future, then either starts the camera or asks for permission. If permission is refused,
 * a dialog offers to ask again or to switch to manual provisioning. startCamera waits for the
 * provider and calls bindPreview, which binds preview, capture and analysis. ImageAnalyzer runs ML
 * Kit on each frame on the single-thread cameraExecutor and hands the barcodes back to the
 * callback built in bindPreview.
 */
package com.talvario.gemini.ui.installation

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.talvario.gemini.OnboardingBaseFragment
import com.talvario.gemini.dashcam.R
import app.ui.binding.QrcodeFragmentBinding
import com.talvario.sdk.CLog
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.util.QrCodeParser

/**
 * Receives every barcode ML Kit found in one analysed frame, so the callback may see several codes
 * at once.
 */
private typealias BarCodeListener = (barcode: List<Barcode>) -> Unit

/**
 * onRequestPermissionsResult compares against this value to recognise the camera request made
 * here.
 */
private const val CAMERA_REQUEST_CODE = 10

class QRCodeFragment : OnboardingBaseFragment() {
    /**
     * Set in onViewCreatedHook from the binding, so bindPreview must not run before that hook.
     */
    private lateinit var preView: PreviewView
    /**
     * Created in onViewCreatedHook and dereferenced with !! in bindPreview and onDestroyView. It
     * is shut down after a valid scan and again when the view is destroyed; a second shutdown has
     * no further effect.
     */
    private var cameraExecutor: ExecutorService? = null
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null

    /**
     * Looked up once in onViewCreatedHook; the null-safe use in the scan callback skips the haptic
     * pulse when no vibrator service is returned.
     */
    var vibrator: Vibrator? = null
        private set
    /**
     * Filled from the last valid QR code and sent in the navigation bundle together with
     * tagMacAddress.
     */
    private var activationCode: String? = null
    private var tagMacAddress: String? = null


    /**
     * True only when every entry of CAMERA_PERMISSIONS is granted, which here means just the
     * CAMERA permission.
     */
    private fun hasCameraPermission() = CAMERA_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED
    }

    private fun bindPreview(cameraProvider: ProcessCameraProvider) {

        // Removes earlier use cases so that a repeated call replaces the bound set instead of
        // adding to it.
        cameraProvider.unbindAll()
        preView.implementationMode = PreviewView.ImplementationMode.PERFORMANCE

        val preview: Preview = Preview.Builder()
            .build()
            .also { it.setSurfaceProvider(preView.surfaceProvider) }

        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()

        val imageCapture = ImageCapture.Builder().build()

        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, so scanning
        // always works on the newest frame.
        val imageAnalysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .also {
                it.setAnalyzer(cameraExecutor!!, ImageAnalyzer { barcodes ->
                    barcodes.forEach { barcode ->
                        Log.d("QRCodeFragment", "Detected $barcode")
                        Log.d("QRCodeFragment", "barcode.rawValue ${barcode.rawValue}")
                        // A null rawValue becomes an empty map, which sends the code to the
                        // invalid branch below.
                        val data = barcode.rawValue?.let { QrCodeParser.parseQueryParams(it) } ?: mapOf()
                        Log.d("QRCodeFragment", "Data $data")

                        // Both keys are required. A code whose query has "tma" but no "ac" is only
                        // logged, and scanning goes on with later frames.
                        if (data.containsKey("tma") && data.containsKey("ac")) {
                            CLog.i("QRCodeFragment", "Valid QRCode found:$barcodes")
                            tagMacAddress = data["tma"]
                            activationCode = data["ac"]
                            // Each insert offset counts the colons already added. For a tma of
                            // "AABBCCDDEEFF" the steps give "AA:BB:CC:DD:EE:FF", and the result is
                            // then "TMA: AA:BB:CC:DD:EE:FF || AC: " followed by the code.
                            val scannedData = buildString {
                                append(tagMacAddress)
                                insert(2, ":")
                                insert(5, ":")
                                insert(8, ":")
                                insert(11, ":")
                                insert(14, ":")
                                insert(0, "TMA: ")
                                append(" || AC: $activationCode")
                            }
                            // Gives a 100 ms confirmation pulse, but only when the device reports
                            // vibrator hardware.
                            vibrator?.apply {
                                if (hasVibrator()) {
                                    vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                                }
                            }

                            // The keys "tagMacAddress" and "activationCode" are the names the
                            // provisioning destination receives the values under.
                            val navData = bundleOf(
                                "tagMacAddress" to tagMacAddress,
                                "activationCode" to activationCode
                            )
                            // Stops the analysis executor from taking new work before the screen
                            // is left, so later frames are not handed to the analyzer.
                            cameraExecutor!!.shutdown()
                            findNavController().navigate(R.id.lteScanProvisioningFragment, navData)
                        } else {
                            CLog.i("QRCodeFragment", "Invalid QRCode found:$barcodes")
                        }

                    }
                })

            }

        // Binding to this fragment's lifecycle makes CameraX start and stop the camera along with
        // it.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis)
    }


    /**
     * Shown after the camera permission is refused. OK requests the permission again, the negative
     * button opens manual provisioning, and setCancelable(false) forces one of the two choices.
     */
    private fun showPermissionDialog() {
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(R.string.camera_permission_title)
        dialog.setMessage(R.string.camera_permission_desc)
        dialog.setPositiveButton(R.string.default_acknowledge_ok_label) { _dialog, _ ->
            requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE)
            dialog.setCancelable(true)
            _dialog.dismiss()
        }
        dialog.setNegativeButton(R.string.camera_permission_enter_manually) { _dialog, _ ->
            dialog.setCancelable(true)
            navigateZoom(R.id.lteManualProvisioningFragment)
            _dialog.dismiss()
        }
        dialog.setCancelable(false).create().show()
    }

    private fun startCamera() {
        // The listener runs on the main executor once the provider future completes, so get()
        // returns at once. An ExecutionException or InterruptedException shows a toast and leaves
        // the camera unbound.
        cameraProviderFuture!!.addListener({
            try {
                val cameraProvider = cameraProviderFuture!!.get()
                bindPreview(cameraProvider)
            } catch (e: ExecutionException) {
                Toast.makeText(requireContext(), "Error starting camera $e", Toast.LENGTH_SHORT).show()
            } catch (e: InterruptedException) {
                Toast.makeText(requireContext(), "Error starting camera $e", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(requireContext())
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(getLogTag(), "OnRequestRequest $requestCode")
        if (requestCode == CAMERA_REQUEST_CODE) {
            // The arrays are empty when the request was interrupted
            Log.d(getLogTag(), "OnRequestRequest ${permissions.getOrNull(0)} || ${grantResults.getOrNull(0)}")
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            } else {
                showPermissionDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(getLogTag(), "On resume${hasCameraPermission()}")
    }

    /**
     * cameraProviderFuture must be assigned before startCamera, which reads it with !!.
     * cameraExecutor is created after startCamera is called, but it is still ready in time because
     * the provider listener is posted to the main executor and runs after this hook returns.
     */
    override fun onViewCreatedHook(savedInstanceState: Bundle?) {
        Log.d(getLogTag(), "onViewCreated")
        val qrcodeFragmentBinding = binding as QrcodeFragmentBinding

        val toolBar = qrcodeFragmentBinding.toolBarLayout.toolBar
        val needHelp = qrcodeFragmentBinding.toolBarLayout.needHelp
        preView = qrcodeFragmentBinding.preView

        toolBar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        needHelp.setOnClickListener {
            showOnboardingHelp()
        }

        cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        if (hasCameraPermission()) {
            startCamera()
        } else {
            requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE)
        }
        vibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    fun getLogTag(): String {
        return "QRCodeFragment"
    }

    override fun getScreenName() = getLogTag()

    /**
     * attachToParent is false, so the returned root is not added to container by inflate itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return QrcodeFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Ends the analysis thread along with the view; the executor may already be shut down after a
     * successful scan.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cameraExecutor!!.shutdown()
    }

    /**
     * For each frame with a media image, builds a scanner restricted to QR codes and converts the
     * frame using its rotation. Results go to the listener. Both the image and the proxy are
     * closed only when the ML Kit task completes, and CameraX needs that close before it delivers
     * the next frame.
     */
    private class ImageAnalyzer(private val listener: BarCodeListener) : ImageAnalysis.Analyzer {
        @SuppressLint("UnsafeOptInUsageError")
        override fun analyze(imageProxy: ImageProxy) {
            val image = imageProxy.image
            if (image != null) {
                val inputImage = InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)
                val options = BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(
                        Barcode.FORMAT_QR_CODE)
                    .build()


                val scanner = BarcodeScanning.getClient(options)
                scanner.process(inputImage)
                    .addOnSuccessListener { barcodes ->
                        Log.d("QRCodeFragment", "QRCode found :$barcodes")
                        listener(barcodes)
                    }
                    .addOnFailureListener {
                        Log.d("QRCodeFragment", "QRCode failed to detect:$it")
                    }.addOnCompleteListener {
                        image.close()
                        imageProxy.close()
                    }
            }
        }
    }

    companion object {
        /**
         * Shared by hasCameraPermission and both requestPermissions calls, so adding a permission
         * here changes both the check and the request.
         */
        private val CAMERA_PERMISSIONS = arrayOf(android.Manifest.permission.CAMERA)
    }
}
