/*
 * File helpers: createDir makes a directory tree on demand, and createFile builds a path under the
 * component's cache directory, making the subdirectory first.
 */
package com.welsalix.fly.utils

import java.io.File

object FileUtils {

    /** Returns [dir], created if missing, or null when it cannot be created. */
    fun createDir(dir: File): File? = if (dir.isDirectory || dir.mkdirs()) dir else null

    /** File [fileName] in directory [dirName] of the framework cache dir; the file itself is not created. */
    fun createFile(dirName: String, fileName: String): File {
        val dir = File(FlyUtils.getAppComponent().cacheFile(), dirName)
        createDir(dir)
        return File(dir, fileName)
    }
}
