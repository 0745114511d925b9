/*
 * Runs blocking file operations on the IO dispatcher.
 */
package com.welrovel.loisto.io

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object IOUtils {

    /**
     * Returns false if the directory already exists.
     */
    suspend fun mkdirs(dir: File) = withContext(Dispatchers.IO) { !dir.exists() && dir.mkdirs() }

    /**
     * A missing file counts as deleted and returns true.
     */
    suspend fun delete(file: File) = withContext(Dispatchers.IO) { !file.exists() || file.delete() }
}
