package com.telvoto.cloudlibrary.activity.training_management

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.telvoto.baselibrary.utils.GetPathFromUri4kitkat

/**
 * Records a video with the device's camera app and returns the file's path as "videopath"; closes
 * without a result when nothing was recorded.
 */
class VideoRecordingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val capture = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            if (capture.resolveActivity(packageManager) == null) finish() else startActivityForResult(capture, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.data?.let { GetPathFromUri4kitkat.getPath(this, it) }
        if (resultCode == RESULT_OK && path != null) setResult(RESULT_OK, Intent().putExtra("videopath", path))
        finish()
    }
}
