/*
 * Makes files in two fixed download folders visible to the media store. For each folder under
 * Android/data, it hands the folder to FileUtils.copyOrMoveDir with the flag set to true,
 * targeting a folder at the external storage root. It then broadcasts a scan request for that
 * folder and scans every file inside it. scanFiles runs both folders inside one try, so an
 * exception in the first skips the second. scanFiles2 instead scans the first source folder's
 * direct children where they are, giving each a MIME type from its name ending.
 */
package droidninja.filepicker.bug

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log

import java.io.File

object BugFix {
    fun scanFiles(context: Context) {
        try {
            refreshQQ(context)
            refreshWechat(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun refreshWechat(context: Context) {
        val srcDir = File(Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mm/micromsg/download/")
        // The target sits directly under the external storage root, outside Android/data.
        var removeDir = File(Environment.getExternalStorageDirectory().absolutePath + "/wechatfile_recv")
        FileUtils.copyOrMoveDir(srcDir.absolutePath, removeDir.absolutePath, true)
        val uri = Uri.fromFile(removeDir)
        // The broadcast asks for a scan of the folder itself; scanDir then submits each file path
        // individually.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        scanDir(context, removeDir)

    }

    private fun refreshQQ(context: Context) {
        val srcDir = File(Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/")
        var removeDir = File(Environment.getExternalStorageDirectory().absolutePath+"/QQfile_recv")
        FileUtils.copyOrMoveDir(srcDir.absolutePath, removeDir.absolutePath,true)
        val uri = Uri.fromFile(removeDir)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        scanDir(context, removeDir)
    }

    private fun scanDir(context: Context, dir: File) {
        // walkTopDown recurses into subfolders and only regular files are kept, so a missing or
        // empty folder gives an empty array.
        val paths = dir.walkTopDown().filter { it.isFile }.map { it.absolutePath }.toList().toTypedArray()
        MediaScannerConnection.scanFile(context, paths, null, null)
    }

    fun scanFiles2(context: Context) {
        val srcDir = File(Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/")
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // scanned.
        val files = srcDir.listFiles() ?: return
        val list_paths = arrayOfNulls<String>(files.size)
        // Placeholders only; the loop below overwrites every slot in the same order.
        for (i in 0..files.size - 1) {
            list_paths[i] = ""
        }
        val listMimeType = arrayOfNulls<String>(files.size)
        for (i in 0..files.size - 1) {
            listMimeType[i] = "*/*"
        }
        var i = 0
        for (childFile in files) {
            list_paths[i++] = childFile.absolutePath
            if (childFile.name.endsWith("pdf")) {
                listMimeType[i - 1] = "application/pdf"
            } else if (childFile.name.endsWith("txt")) {
                listMimeType[i - 1] = "text/plain"
            } else {
                listMimeType[i - 1] = "*/*"
            }
        }
        // Logs each scanned path and its content URI, which is null if that file's scan failed.
        MediaScannerConnection.scanFile(context, list_paths, listMimeType, MediaScannerConnection.OnScanCompletedListener { s, uri -> Log.e("MediaScannerConnection", "$s ,   $uri") })

    }
}
