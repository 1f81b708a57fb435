// Stand-in for the BGA QRCode library's scanner view, written for this project. The camera is a
// device that is not here: startCamera opens nothing, and frames reach the scanner through
// onPreviewFrame (the camera stand-in's hand-over) or decodeQRCode (a picked picture). While spotting,
// a frame is decoded off the main thread and the text (null when no code was found) goes to the
// delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScanBoxView scanBoxView = new ScanBoxView();
    protected Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The text of the code in the picture, or null. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        cameraOn = true;
    }

    public void stopCamera() {
        cameraOn = false;
        spotting = false;
        flashlight = false;
    }

    public void startSpotAndShowRect() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public boolean isSpotting() {
        return cameraOn && spotting;
    }

    public void openFlashlight() {
        flashlight = cameraOn;
    }

    public void closeFlashlight() {
        flashlight = false;
    }

    public boolean isFlashlightOn() {
        return flashlight;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** The camera's hand-over of one frame; one code is reported per spotting. */
    public void onPreviewFrame(Bitmap frame) {
        if (!isSpotting()) return;
        spotting = false;
        decode(frame);
    }

    /** Decodes the code in the picture at picturePath. */
    public void decodeQRCode(String picturePath) {
        decode(BitmapFactory.decodeFile(picturePath));
    }

    private void decode(Bitmap bitmap) {
        new Thread(() -> {
            String result = bitmap == null ? null : processBitmapData(bitmap);
            main.post(() -> {
                if (delegate != null) delegate.onScanQRCodeSuccess(result);
            });
        }).start();
    }
}
