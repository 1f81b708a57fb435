/*
 * Camera QR scanning screen built on ZXingView. initWidget wires up the back, flashlight and album
 * buttons and registers the fragment as the view's delegate. onStart and onStop start and stop the
 * camera, and onDestroy releases the view and the light sensor. Decoded text arrives through
 * onScanQRCodeSuccess, whether it came from the camera or from scanByLocalQrcode, and is passed to
 * whichever AnalyzeCallback was set. lightOpen is the only state, shared by the flashlight button
 * and the brightness callback.
 */
package com.telvoto.cloudlibrary.fragment.learningtask.scan

import android.Manifest
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.CodeUtils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity
import com.telvoto.ccmtv.yun.fragment.main.scan.LightSensorManager

class ZxingCaptureFragment : BaseFragment(), QRCodeView.Delegate {
    /**
     * Flashlight state as the button tracks it. Only the button click changes it, and the
     * brightness callback reads it.
     */
    private var lightOpen = false
    override fun getContentLayoutId(): Int {
        return com.telvoto.cloudlibrary.R.layout.my_camera_new2
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        requireView().findViewById<LinearLayout>(R.id.arrow_back).setOnClickListener {
            // activity!! throws if the fragment is detached when the click arrives.
            activity!!.finish()
        }

        // Makes this fragment receive decode results, camera errors and brightness changes from
        // the view.
        requireView().findViewById<ZXingView>(R.id.zxingview).setDelegate(this)
        // Paired with stop() in onDestroy.
        LightSensorManager.getInstance().start(context)
        //闪光灯
        requireView().findViewById<LinearLayout>(R.id.qrcode_ll_light).setOnClickListener {

            // Toggles first, then acts on the new value. Going false→true opens the light; going
            // true→false closes it and hides the button.
            lightOpen = !lightOpen
            if (lightOpen) {
                //开启闪光灯
                openFlashLight()
            } else {
                closeFlashLight()
                requireView().findViewById<LinearLayout>(R.id.qrcode_ll_light).setVisibility(View.GONE)
            }
            // Icon and label follow the toggled value, so the label names what the next tap does:
            // "tap to close" when lit, "tap to illuminate" when off.
            requireView().findViewById<ImageView>(R.id.qrcode_iv_light).setImageResource(if (lightOpen) com.telvoto.cloudlibrary.R.mipmap.ic_qrcode_light_blue else com.telvoto.cloudlibrary.R.mipmap.ic_qrcode_light_gray)
            requireView().findViewById<TextView>(R.id.qrcode_tv_light).setText(if (lightOpen) "轻触关闭" else "轻触照亮")
        }
        //打开相册
        requireView().findViewById<LinearLayout>(R.id.ll_select_album).setOnClickListener {
            val activity = activity
            // Only a ScanActivity host is asked to show the permission dialog.
            // StoragePermissionCallback then requests the storage group, and
            // StoragePermissionSuccessCallback finally calls openAlbum.
            if (activity != null && activity is ScanActivity) {
                (activity as BaseActivity).initPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE,
                    "相册", "本地图片扫码", StoragePermissionCallback(this))
            }
        }
    }
    override fun onStart() {
        super.onStart()
        if (requireView().findViewById<ZXingView>(R.id.zxingview) != null) {
            // Starts the preview, then continuous decoding with the scan frame drawn. onStop stops
            // the camera again, so it is held only between onStart and onStop.
            requireView().findViewById<ZXingView>(R.id.zxingview).startCamera()
            requireView().findViewById<ZXingView>(R.id.zxingview).startSpotAndShowRect()
        }
    }

    override fun onStop() {
        // Stops the camera before the superclass call.
        requireView().findViewById<ZXingView>(R.id.zxingview).stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        // view?. avoids requireView, so a missing view does not throw here, and the light sensor
        // is still stopped.
        view?.findViewById<ZXingView>(R.id.zxingview)?.onDestroy()
        LightSensorManager.getInstance().stop()
        super.onDestroy()
    }

    private fun vibrate() {
        (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(200)
    }

    /**
     * Receives decoded text. While it is null, results are dropped after the vibration.
     */
    var mAnalyzeCallback: CodeUtils.AnalyzeCallback? = null
    fun setAnalyzeCallback(callback: CodeUtils.AnalyzeCallback) {
        this.mAnalyzeCallback = callback
    }

    override fun onScanQRCodeSuccess(result: String?) {
        //震动一下提示扫描结果
        vibrate()
        // Passes null as the first argument and the raw decoded string, which may itself be null.
        mAnalyzeCallback?.onAnalyzeSuccess(null, result)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        // When it is dark, the light button is always shown. When it is bright, the button is
        // hidden only if the light is off, so a lit flashlight can still be switched off.
        val tipText: String = requireView().findViewById<ZXingView>(R.id.zxingview).scanBoxView.tipText
        if (isDark) {
            requireView().findViewById<LinearLayout>(R.id.qrcode_ll_light).setVisibility(View.VISIBLE)
        } else {
            //闪光灯未开启时才隐藏
            if (!lightOpen) {
                requireView().findViewById<LinearLayout>(R.id.qrcode_ll_light).setVisibility(View.GONE)
            }
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        UIToast.showMessage("打开相机出错")
    }

    /**
     * 开启闪光灯
     */
    fun openFlashLight() {
        requireView().findViewById<ZXingView>(R.id.zxingview).openFlashlight()
    }

    /**
     * 关闭闪光灯
     */
    fun closeFlashLight() {
        requireView().findViewById<ZXingView>(R.id.zxingview).closeFlashlight()
    }

    /**
     * 识别本地图片中的二维码
     */
    fun scanByLocalQrcode(path: String?) {
        // Decodes the image at path. A hit arrives through onScanQRCodeSuccess, just like a camera
        // scan.
        requireView().findViewById<ZXingView>(R.id.zxingview).decodeQRCode(path)
    }
}
