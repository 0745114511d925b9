/*
 * Wires GPX import and export onto the JPX library. GPXWriter and GPXReader are bound to JPXWriter
 * and JPXReader. Those two are built here from JPX's builder, reader and writer factories. The
 * writer gets a Provider of GPX.Builder rather than a single builder, and the reader also needs
 * the MapManager.
 */
package com.welrovel.loisto.dagger

import com.welrovel.loisto.gpx.GPXReader
import com.welrovel.loisto.gpx.GPXWriter
import com.welrovel.loisto.gpx.JPXReader
import com.welrovel.loisto.gpx.JPXWriter
import com.welrovel.loisto.managers.MapManager
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.jenetics.jpx.GPX
import javax.inject.Provider
import kotlin.jvm.JvmStatic

@Module
abstract class GPXModule {

    @Binds
    abstract fun bindGPXWriter(jpxWriter: JPXWriter): GPXWriter

    @Binds
    abstract fun bindGPXReader(jpxReader: JPXReader): GPXReader

    @Module
    companion object {

        /**
         * Unscoped, so each request yields a fresh GPX.Builder.
         */
        @Provides
        @JvmStatic
        fun provideJPXBuilder(): GPX.Builder = GPX.builder()

        @Provides
        @JvmStatic
        fun provideJPXReaderInternal(): GPX.Reader = GPX.reader()

        @Provides
        @JvmStatic
        fun providerJPXWriterInternal(): GPX.Writer = GPX.writer()

        /**
         * Because the builder binding is unscoped, every builderProvider.get() inside JPXWriter
         * returns a new builder rather than reusing one across calls.
         */
        @Provides
        @JvmStatic
        fun provideJPXWriter(
            builderProvider: Provider<GPX.Builder>,
            internalWriter: GPX.Writer
        ): JPXWriter =
            JPXWriter(builderProvider, internalWriter, "Loisto Mariner 1.7.2 (131)")

        @Provides
        @JvmStatic
        fun provideJPXReader(
            internalReader: GPX.Reader,
            mapManager: MapManager
        ): JPXReader {
            // Both readers are unscoped, so each injection constructs a new JPXReader around a new
            // GPX.Reader.
            return JPXReader(internalReader, mapManager)
        }
    }
}
