/*
 * Runs a camera face-detection screen built on faceDetectView. initFace attaches a frame preview
 * listener, and startDetect configures the detector on first use and starts the preview. onPause
 * stops the preview through endDetect, so frames return only after another startDetect call.
 * onResume checks the camera permission each time, showing ConfirmationDialogFragment as a
 * rationale or requesting the permission directly, and onDestroy releases the view.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.cloudlibrary.R

import kotlinx.android.synthetic.main.formal_examination_new2.*

import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

class Formal_examination3 : BaseActivity() {
    var iii = 0
    val REQUEST_CODE_DANGEROUS_PERMISSION = 124
    val REQUEST_CODE_DANGEROUS_PERMISSION2 = 125


    override fun getContentLayoutId(): Int {
        return R.layout.formal_examination_new2
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_medical_examination_8)
        initFace()
    }

    override fun initData() {
        super.initData()
        initFace()
    }

    override fun onRestart() {
        super.onRestart()

    }

    fun initFace() {
        faceDetectView.setFramePreViewListener(FramePreViewListener())
    }

    fun startDetect(view: View) {
        // The config block runs only while isHasInit() is false, so the detector settings are
        // applied once. Later calls only restart the preview.
        if (!faceDetectView.isHasInit()) {
            faceDetectView.initView()

            faceDetectView.initCamera()
            faceDetectView.getDetectConfig().CameraType = 1
            faceDetectView.getDetectConfig().EnableFaceDetect = true
            // Times here are in milliseconds: 1000 / 10 = 100 ms minimum detection time, 2000 ms
            // maximum, and 10 * 1000 = 10000 ms without a face before idle sleep.
            faceDetectView.getDetectConfig().MinDetectTime = (1000 / 10).toLong()// 最小检测时间
            faceDetectView.getDetectConfig().Simple = 0.2f         // 设置鲁棒性

            faceDetectView.getDetectConfig().MaxDetectTime = (2 * 1000).toLong()       // 设置最长检测人脸时间
            faceDetectView.getDetectConfig().EnableIdleSleepOption = true                             // 是否启动休眠
            faceDetectView.getDetectConfig().IdleSleepOptionJudgeTime = (10 * 1000).toLong()          // 设置10秒无人脸就进入休眠
        }

        faceDetectView.startCameraPreview()
    }

    /**
     * Stops the preview and clears any drawn face border, so an old rectangle is not left on
     * screen.
     */
    fun endDetect() {
        faceDetectView.stopCameraPreview()
        faceDetectView.getFaceRectView().clearBorder()
    }

    /**
     * Wraps saveFacePicToLocal in a Runnable that captures the bitmap and isface. The save happens
     * when the caller runs the Runnable, not when it is created.
     */
    fun SavePicRunnable(bitmap: Bitmap, isface: Int = 0): Runnable {
        return Runnable {
            this@Formal_examination3.saveFacePicToLocal(bitmap, isface)
        }
    }

    /**
     * Formats the current time with the device locale as a 14-digit yyyyMMddHHmmss stamp. It
     * returns at once when external storage is not mounted.
     */
    fun saveFacePicToLocal(bitmap: Bitmap, isface: Int = 0) {
        val calendar = GregorianCalendar()
        val df = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val date = df.format(calendar.time) // 当前时间
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED != state)
            return
    }

    private val REQUEST_CAMERA_PERMISSION = 1
    private val FRAGMENT_DIALOG = "dialog"

    /**
     * Runs on every resume, so the permission is checked again after the user returns from the
     * system prompt. When CAMERA is already granted, nothing is shown.
     */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Android returns true here after an earlier denial, so the explanation dialog comes
            // first. Its OK button makes the same request with REQUEST_CAMERA_PERMISSION.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ConfirmationDialogFragment.newInstance(
                        R.string.camera_permission_confirmation,
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA_PERMISSION, R.string.camera_permission_not_granted
                ).show(supportFragmentManager, FRAGMENT_DIALOG)
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA_PERMISSION)
            }
        }
    }

    /**
     * endDetect runs before super.onPause, so the preview stops while the activity is still
     * pausing.
     */
    override fun onPause() {
        iii++
        endDetect()
        super.onPause()
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        if (faceDetectView != null) {
            faceDetectView.release()
        }
        super.onDestroy()
    }

    /**
     * Shows the message; OK asks for the permissions with the request code, Cancel shows the
     * not-granted message. Each newInstance call makes a new fragment with those arguments.
     */
    class ConfirmationDialogFragment : DialogFragment() {
        companion object {
            private const val ARG_MESSAGE = "message"
            private const val ARG_PERMISSIONS = "permissions"
            private const val ARG_REQUEST_CODE = "request_code"
            private const val ARG_NOT_GRANTED_MESSAGE = "not_granted_message"

            fun newInstance(
                    message: Int,
                    permissions: Array<String>?, requestCode: Int, notGrantedMessage: Int
            ): ConfirmationDialogFragment {
                val args = Bundle()
                args.putInt(ARG_MESSAGE, message)
                args.putStringArray(ARG_PERMISSIONS, permissions)
                args.putInt(ARG_REQUEST_CODE, requestCode)
                args.putInt(ARG_NOT_GRANTED_MESSAGE, notGrantedMessage)
                // Fragment arguments are kept when the fragment manager recreates the dialog, so
                // the message and request code survive that.
                return ConfirmationDialogFragment().apply { arguments = args }
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // requireArguments throws if the fragment was built without newInstance. OK reads the
            // permissions with !!, so a null array given to newInstance throws when OK is pressed.
            // The request result goes to the hosting activity.
            val args = requireArguments()
            return AlertDialog.Builder(requireContext()).setMessage(args.getInt(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        ActivityCompat.requestPermissions(requireActivity(),
                                args.getStringArray(ARG_PERMISSIONS)!!, args.getInt(ARG_REQUEST_CODE))
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        UIToast.showMessage(args.getInt(ARG_NOT_GRANTED_MESSAGE))
                    }
                    .create()
        }
    }

}
