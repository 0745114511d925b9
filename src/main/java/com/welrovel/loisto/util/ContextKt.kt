/*
 * Context helpers for the current locale, the input method service, rasterizing drawables, and
 * reading or writing private app files. The file helpers wrap the stream work in RxJava sources
 * subscribed on the io scheduler, so nothing runs until subscription.
 */
@file:JvmName("ContextKt")

package com.welrovel.loisto.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DrawableRes
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import kotlin.io.use

val Context.currentLocale: Locale
    get() = resources.configuration.currentLocale

/**
 * The stream is closed by use after the writer returns, and a writer exception is delivered as
 * onError instead of escaping.
 */
fun Context.writeToFile(name: String, writer: (OutputStream) -> Unit): Completable =
        Completable.create { emitter ->
            openFileOutput(name, Context.MODE_PRIVATE).use {
                try {
                    writer(it)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
                .subscribeOn(Schedulers.io())

/**
 * The reader's result is emitted once; T is bounded by Any because a Single cannot emit null.
 */
fun <T : Any> Context.readFromFile(name: String, reader: (InputStream) -> T): Single<T> =
        Single.create<T> { emitter ->
            openFileInput(name).use {
                try {
                    emitter.onSuccess(reader(it))
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
                .subscribeOn(Schedulers.io())

val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * A BitmapDrawable's own bitmap is returned as is, while other drawables, such as vectors, are
 * drawn into a new ARGB_8888 bitmap. The !! throws if the resource yields no drawable.
 */
fun Context.getBitmapFromVector(@DrawableRes drawableId: Int): Bitmap =
        when (val it: Drawable = getDrawable(drawableId)!!) {
            is BitmapDrawable -> it.bitmap
            else -> {
                // createBitmap rejects zero or negative sizes, so the drawable needs a positive
                // intrinsic width and height.
                val bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
                bitmap
            }
        }
