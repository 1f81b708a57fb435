package droidninja.filepicker.bug

import java.io.File

object FileUtils {
    /**
     * Copies every file under src into dst, keeping the sub-folders and overwriting files of the
     * same name. With move, each file is deleted from src once copied (the folders stay). A src
     * that is not a readable folder does nothing.
     */
    fun copyOrMoveDir(src: String, dst: String, move: Boolean) {
        val from = File(src)
        if (!from.isDirectory) return
        from.walkTopDown().filter { it.isFile }.forEach { file ->
            file.copyTo(File(dst, file.relativeTo(from).path), true)
            if (move) file.delete()
        }
    }
}
