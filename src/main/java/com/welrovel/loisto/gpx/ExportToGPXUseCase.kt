/*
 * Writes the given GPX entities to a single new file in the given directory, on the IO dispatcher.
 * Before writing, it deletes earlier exports whose names match the export pattern. The directory
 * and items are supplied per use through the assisted factory, while the writer and the time
 * source are injected. The result holds the new file's path on the left, or the caught IOException
 * on the right.
 */
package com.welrovel.loisto.gpx

import com.welrovel.loisto.io.IOUtils
import com.welrovel.loisto.util.MediaType
import com.torsaro.Either
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExportToGPXUseCase @AssistedInject constructor(
    private val writer: GPXWriter,
    private val unixTimeProvider: Provider<Long>,
    @Assisted private val directoryPath: String,
    @Assisted private val exportableItems: List<GPXEntity>,
) {

    @AssistedFactory
    interface Factory {
        fun create(path: String, exportables: List<GPXEntity>): ExportToGPXUseCase
    }

    companion object {
        private const val FILE_NAME_PREFIX = "loisto_mariner_"
        private val FILE_NAME_REGEX = "^loisto_mariner_\\d+\\.${MediaType.GPX.fileNameExtension}$".toRegex()
    }

    suspend operator fun invoke(): Either<String, IOException> =
        withContext(Dispatchers.IO) {
            // The directory is created before it is listed. listFiles returns null when the path
            // cannot be listed, and orEmpty turns that into no deletions.
            File(directoryPath).also { IOUtils.mkdirs(it) }.let { directory ->
                // Remove earlier exports before writing a new one
                directory.listFiles { file -> !file.isDirectory && file.name.matches(FILE_NAME_REGEX) }
                    .orEmpty().forEach { IOUtils.delete(it) }

                // If the provider returns 1700000000, the name is loisto_mariner_1700000000 plus
                // the GPX extension, which matches FILE_NAME_REGEX, so the next export removes
                // this file.
                val fileName = "$FILE_NAME_PREFIX${unixTimeProvider.get()}.${MediaType.GPX.fileNameExtension}"

                File(directory, fileName).let { file ->
                    try {
                        // use closes both streams even if writing fails. An IOException from
                        // opening, writing or closing is returned on the right, and the deletions
                        // already done stay done.
                        FileOutputStream(file).use { outputStream ->
                            BufferedOutputStream(outputStream).use { writer.write(it, exportableItems) }
                        }
                        Either.fromLeft(file.path)
                    } catch (e: IOException) {
                        Either.fromRight(e)
                    }
                }
            }
        }
}
