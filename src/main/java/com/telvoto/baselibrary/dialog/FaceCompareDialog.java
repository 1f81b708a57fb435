package com.telvoto.baselibrary.dialog;

import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDialog;

import com.telvoto.baselibrary.R;
import com.telvoto.baselibrary.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 人脸采集弹窗
 * Stand-in for the face verification service's capture screen, which is not rebuilt here: "拍照"
 * takes one picture with the device's camera app (a preview bitmap), saves it as a JPEG in the
 * cache and hands its path to {@link GetFace#getPhoto}; the dialog then stays up until the caller
 * dismisses it. No camera or no picture → {@link GetFace#error} with a message; "取消" →
 * error("close").
 */
public class FaceCompareDialog extends AppCompatDialog {
    private final BaseActivity activity;
    private GetFace getFace;
    private TextView face_message, face_take;
    private ActivityResultLauncher<Void> launcher;

    public FaceCompareDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        //设置点击外侧不消失
        setCancelable(false);
        setContentView(R.layout.dialog_face_compare);
        face_message = findViewById(R.id.face_message);
        face_take = findViewById(R.id.face_take);
        findViewById(R.id.face_cancel).setOnClickListener(v -> fail("close"));
        face_take.setOnClickListener(v -> takePhoto());
    }

    public void setGetFace(GetFace getFace) {
        this.getFace = getFace;
    }

    @Override
    public void show() {
        face_message.setText(R.string.label_face_compare_2);
        face_take.setEnabled(true);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (launcher != null) {
            launcher.unregister();
            launcher = null;
        }
    }

    private void takePhoto() {
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            fail(activity.getString(R.string.label_face_compare_6));
            return;
        }
        if (launcher == null) {
            // Registered without a lifecycle owner, so it can be done after the activity started.
            launcher = activity.getActivityResultRegistry().register(
                    "FaceCompareDialog#" + System.identityHashCode(this),
                    new ActivityResultContracts.TakePicturePreview(), this::onPhoto);
        }
        try {
            launcher.launch(null);
        } catch (ActivityNotFoundException e) {
            fail(activity.getString(R.string.label_face_compare_6));
        }
    }

    private void onPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            fail(activity.getString(R.string.label_face_compare_7));
            return;
        }
        File file = new File(activity.getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            fail(activity.getString(R.string.label_face_compare_7));
            return;
        }
        face_message.setText(R.string.label_face_compare_5);
        face_take.setEnabled(false);
        ArrayList<String> faceList = new ArrayList<>();
        faceList.add(file.getAbsolutePath());
        if (getFace != null) {
            getFace.getPhoto(faceList);
        }
    }

    private void fail(String msg) {
        dismiss();
        if (getFace != null) {
            getFace.error(msg);
        }
    }

    public interface GetFace {
        void getPhoto(ArrayList<String> faceList);

        void error(String msg);
    }
}
