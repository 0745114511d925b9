/*
 * Lets the user build an image for a coordinate passed in the intent, then uploads a snapshot of
 * it and opens a system chooser with the link the upload returns. The image comes from a map
 * bitmap delivered over the event bus, a camera photo or a library photo. Button clicks arrive as
 * event-bus events and start the camera, picker or share flows. Each photo flow shows a gray
 * placeholder, then loads, rotates and crops the bitmap on Rx background schedulers and fades to
 * the result on the main thread. The view model holds the coordinate, weather, image source and
 * loading state that the data-bound layout reads, and all Rx subscriptions share one
 * CompositeDisposable cleared in onDestroy.
 */
package com.welrovel.loisto.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.R
import com.welrovel.loisto.analytics.ShareReporter
import com.welrovel.loisto.databinding.ShareActivityBinding
import com.welrovel.loisto.events.WeatherUpdatedEvent
import com.welrovel.loisto.managers.ApiManager
import com.welrovel.loisto.managers.WeatherManager
import com.welrovel.loisto.presentation.model.Coordinate
import com.welrovel.loisto.util.decodeBitmapCompat
import com.welrovel.loisto.util.color
import com.welrovel.loisto.util.subscribeToDefaultEventBus
import com.welrovel.loisto.util.toBitmap
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.Callable
import javax.inject.Inject
import kotlin.math.max
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareActivity : AppCompatActivity() {

    private lateinit var viewModel: ShareViewModel

    /**
     * Set by apiComponent at the start of onCreate; if the application is not a LoistoApplication,
     * injection is skipped and the first read of any of these fields throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var weatherManager: WeatherManager
    @Inject lateinit var apiManager: ApiManager
    @Inject lateinit var shareReporter: ShareReporter

    private lateinit var coordinate: Coordinate
    private lateinit var binding: ShareActivityBinding

    private val disposables = CompositeDisposable()

    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * registerForActivityResult requires. TakePicture makes the camera write into the given uri,
     * and the callback only gets true once that is done; onPhotoTaken then reads the same file
     * from getPhotoFile.
     */
    private val takePhotoActivity = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { isSuccess ->
        if (isSuccess) {
            onPhotoTaken()
        }
    }

    /**
     * The picker returns a null uri when the user backs out, so a cancelled pick leaves the
     * current image untouched.
     */
    private val pickPhotoActivity = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()
    ) { uri: Uri? ->
        if (uri != null) {
            onPhotoPicked(uri)
        }
    }

    /**
     * The callback ignores the result code, so closing the chooser without sharing still reports
     * the source and finishes the activity.
     */
    private val shareActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onPhotoShared()
    }

    init {
        // Adds the lifecycle observer that registers this activity with the default event bus at
        // ON_START and unregisters it at ON_STOP, so the @Subscribe handlers below run between
        // the two.
        subscribeToDefaultEventBus()
    }

    /**
     * Injection runs before super.onCreate so the injected managers are set ahead of the rest of
     * creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as? LoistoApplication)?.apiComponent?.inject(this)
        super.onCreate(savedInstanceState)

        // The typed getParcelableExtra overload exists only from API 33, and older versions use
        // the generic form. A missing extra falls back to Coordinate(0.0, 0.0), so the lateinit
        // field is always set.
        coordinate = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(
                SHARE_COORDINATE,
                Coordinate::class.java
            )
        } else {
            intent.getParcelableExtra<Coordinate>(SHARE_COORDINATE)
        } ?: Coordinate(0.0, 0.0)

        binding = DataBindingUtil.setContentView(this, R.layout.share_activity)
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.lifecycleOwner = this

        viewModel = ViewModelProvider(this).get(ShareViewModel::class.java)
        binding.viewModel = viewModel
        viewModel.coordinate.value = coordinate

        setupToolbar(binding.toolbar)
        setupBanner(binding.banner)
        setupButtons(listOf(
            binding.useMapButton,
            binding.takePhotoButton,
            binding.photoLibraryButton,
            binding.shareButton
        ))
        setupLoadingOverlay(binding.loadingOverlay, binding.progressBar)
        setupImageProgressBar(binding.imageProgressBar)

        // The selected flags are nullable LiveData values, and each null is shown as not selected.
        viewModel.useMapButtonIsSelected.observe(this) {
            binding.useMapButton.isSelected = it ?: false
        }

        viewModel.takePhotoButtonIsSelected.observe(this) {
            binding.takePhotoButton.isSelected = it ?: false
        }

        viewModel.photoLibraryButtonIsSelected.observe(this) {
            binding.photoLibraryButton.isSelected = it ?: false
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so weather is fetched again each time the activity becomes visible,
        // not only on first creation.
        fetchWeather()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Shows only the first entry of the manager's list, or null when the list is empty.
     */
    @Suppress("unused")
    @Subscribe
    fun onWeatherUpdated(event: WeatherUpdatedEvent) {
        viewModel.weather.value = weatherManager.weatherList.firstOrNull()
    }

    @Suppress("unused")
    @Subscribe
    fun onTakePhotoClicked(event: TakePhotoClickedEvent) {
        takePhoto()
    }

    @Suppress("unused")
    @Subscribe
    fun onPhotoLibraryClicked(event: PhotoLibraryClickedEvent) {
        pickPhoto()
    }

    @Suppress("unused")
    @Subscribe
    fun onShareClicked(event: ShareClickedEvent) {
        sharePhoto()
    }

    /**
     * Sticky delivery hands over the most recent MapImageLoadedEvent as soon as the activity
     * registers at start, even if the event was posted before. MAIN mode makes the LiveData write
     * happen on the UI thread.
     */
    @Suppress("unused")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMapImageLoaded(event: MapImageLoadedEvent) {
        viewModel.mapImage.value = BitmapDrawable(resources, event.bitmap)
    }

    private fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        toolbar.setTitleTextAppearance(this, R.style.Share_Toolbar_TitleTextAppearance)
        toolbar.setTitleTextColor(resources.color(R.color.text_black))
    }

    private fun setupBanner(banner: View) {
        banner.elevation = resources.getDimensionPixelSize(R.dimen.share_banner_elevation).toFloat()
    }

    private fun setupButtons(buttons: Collection<Button>) {
        val elevation = resources.getDimensionPixelSize(R.dimen.share_button_elevation).toFloat()
        buttons.forEach {
            it.elevation = elevation
        }
    }

    /**
     * SRC_IN keeps the spinner's shape and replaces its color, so the overlay spinner takes the
     * share progress color.
     */
    private fun setupLoadingOverlay(overlay: View, progressBar: ProgressBar) {
        overlay.elevation =
            resources.getDimensionPixelSize(R.dimen.share_loading_overlay_elevation).toFloat()
        val color = resources.color(R.color.share_progress_bar_color)
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        progressBar.indeterminateDrawable.colorFilter = filter
    }

    private fun setupImageProgressBar(progressBar: ProgressBar) {
        val color = resources.color(R.color.share_progress_bar_color)
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        progressBar.indeterminateDrawable.colorFilter = filter
    }

    /**
     * Clearing first means the manager holds no entries from an earlier fetch while the new
     * request runs. A faulted or cancelled result leaves it empty.
     */
    private fun fetchWeather() {
        weatherManager.clear()

        apiManager.getForecast(coordinate.latLng, 1).continueWith {
            if (!it.isFaulted && !it.isCancelled) {
                weatherManager.formatWeatherList(it.result.forecast)
            }
            return@continueWith
        }
    }

    /**
     * If no camera app can handle the capture intent, or there is no external pictures directory,
     * the method returns without doing anything.
     */
    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // Continue only if a camera app can handle the intent
        if (intent.resolveActivity(packageManager) == null) {
            return
        }

        val photoFile = getPhotoFile() ?: return

        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared for this package, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            this,
            application.packageName + ".fileprovider",
            photoFile
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        takePhotoActivity.launch(uri)
    }

    /**
     * The placeholder is set at once so the selection switches to the camera source before
     * decoding starts. The photo is decoded on the io scheduler, then rotated from its EXIF
     * orientation and cropped on the computation scheduler, each step handing back to the main
     * thread. The result fades in from the placeholder over 500 ms.
     */
    private fun onPhotoTaken() {
        val placeholderDrawable = ColorDrawable(resources.color(R.color.gray_light))
        viewModel.imageSource.value = CameraImageSource(placeholderDrawable)

        val photoFile = getPhotoFile()
        if (photoFile == null) {
            return
        }

        val disposable = loadBitmap(photoFile.path)
            .flatMap { photo ->
                val exif = ExifInterface(photoFile.absolutePath)
                rotatePhoto(exif, photo)
            }
            .flatMap { photo -> resizeAndCropPhoto(photo, targetWidth, targetHeight) }
            .doOnError { e -> Log.w(TAG, "Failed to load photo", e) }
            .subscribe({ resizedPhoto ->
                val transition = TransitionDrawable(
                    arrayOf(
                        placeholderDrawable,
                        BitmapDrawable(resources, resizedPhoto)
                    )
                )
                viewModel.imageSource.value = CameraImageSource(transition)
                transition.startTransition(500)
            }, { })
        disposables += disposable
    }

    /**
     * decodeFile returns null when the file is missing or cannot be decoded, and that becomes an
     * IllegalArgumentException error.
     */
    private fun loadBitmap(path: String): Single<Bitmap> {
        return Single.create<Bitmap> { emitter ->
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap == null) {
                emitter.onError(IllegalArgumentException("Bitmap with path $path does not exist"))
            } else {
                emitter.onSuccess(bitmap)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Decoding goes through decodeBitmapCompat, and an IOException from it is passed on as the
     * Single's error.
     */
    private fun loadBitmap(path: Uri): Single<Bitmap> {
        return Single.create<Bitmap> { emitter ->
            try {
                emitter.onSuccess(contentResolver.decodeBitmapCompat(path))
            } catch (e: IOException) {
                emitter.onError(e)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Rotating by 90 or 270 degrees swaps the dimensions, so a 4000x3000 bitmap comes back
     * 3000x4000. The final true argument turns on filtering while it is transformed.
     */
    private fun rotate(bitmap: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * A missing orientation tag reads as 0, and it, like any value other than the three rotations,
     * including flipped orientations, passes the bitmap through unchanged.
     */
    private fun rotatePhoto(exif: ExifInterface, bitmap: Bitmap): Single<Bitmap> {
        return Single.create<Bitmap> { emitter ->
            var rotated = bitmap
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotated = rotate(rotated, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotated = rotate(rotated, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotated = rotate(rotated, 270f)
            }
            emitter.onSuccess(rotated)
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Single.using opens the stream at subscription and closes it through the disposer when the
     * Single ends or is disposed. ExifInterface parses the header in its constructor, while the
     * stream is still open.
     */
    private fun rotatePhoto(uri: Uri, photo: Bitmap): Single<Bitmap> {
        val openStream = Callable {
            contentResolver.openInputStream(uri) ?: throw IOException("failed to open uri $uri")
        }

        return Single.using(openStream, { stream ->
            rotatePhoto(ExifInterface(stream), photo)
        }, { obj -> obj.close() })
    }

    /**
     * extractThumbnail scales the bitmap to fill the target, then crops the center. For 4000x3000
     * into 1024x1024 the scale is max(1024/4000, 1024/3000) ≈ 0.341, giving about 1365x1024, with
     * the middle 1024 columns kept. OPTIONS_RECYCLE_INPUT recycles the input bitmap, so callers
     * must not reuse it.
     */
    private fun resizeAndCropPhoto(bitmap: Bitmap, width: Int, height: Int): Single<Bitmap> {
        return Single.create<Bitmap> { emitter ->
            emitter.onSuccess(ThumbnailUtils.extractThumbnail(
                bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
            )
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @VisibleForTesting
    internal fun convertToJPEG(bitmap: Bitmap): Single<ByteArray> {
        // The 1 MiB size only sets the buffer's starting capacity, and the stream grows past it if
        // needed. Quality 100 is the highest JPEG setting.
        return Single.create<ByteArray> { emitter ->
            val outputStream = ByteArrayOutputStream(1024 * 1024)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            emitter.onSuccess(outputStream.toByteArray())
        }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each call returns the same fixed file name, so every camera shot overwrites the last one.
     * mkdirs ensures the directory exists before the camera writes, and the method returns null
     * when there is no external files directory.
     */
    private fun getPhotoFile(): File? {
        val path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        path.mkdirs()
        return File(path, FILENAME_SHARE_IMAGE)
    }

    private fun pickPhoto() {
        // Launch the photo picker and let the user choose only images.
        val request = PickVisualMediaRequest
            .Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
            .build()

        pickPhotoActivity.launch(request)
    }

    /**
     * Same pipeline as onPhotoTaken, but the source is a content uri and the result is tagged as a
     * library image.
     */
    private fun onPhotoPicked(uri: Uri) {
        val placeholderDrawable = ColorDrawable(resources.color(R.color.gray_light))
        viewModel.imageSource.value = LibraryImageSource(placeholderDrawable)

        val disposable = loadBitmap(uri)
            .flatMap { photo ->
                // ImageDecoder, used from API 28, already applies the EXIF orientation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Single.just(photo) else rotatePhoto(uri, photo)
            }
            .flatMap { photo -> resizeAndCropPhoto(photo, targetWidth, targetHeight) }
            .doOnError { e -> Log.w(TAG, "Failed to load photo", e) }
            .subscribe({ resizedPhoto ->
                val transition = TransitionDrawable(
                    arrayOf(
                        placeholderDrawable,
                        BitmapDrawable(resources, resizedPhoto)
                    )
                )
                viewModel.imageSource.value = LibraryImageSource(transition)
                transition.startTransition(500)
            }, { })
        disposables += disposable
    }

    /**
     * Never smaller than 1024. Before layout the root's width is 0, which gives 1024, while a
     * 1440-pixel-wide root gives 1440.
     */
    private val targetWidth
        get() = max(binding.shareImageRoot.width, DIMEN_SHARE_IMAGE_WIDTH)

    private val targetHeight
        get() = max(binding.shareImageRoot.height, DIMEN_SHARE_IMAGE_HEIGHT)

    /**
     * Shares a snapshot of the on-screen share image root rather than the raw photo: it is cropped
     * to 1024x1024, encoded as JPEG and uploaded. LOADING drives the overlay, and both the error
     * path and upload completion put the state back to IDLE.
     */
    private fun sharePhoto() {
        viewModel.state.value = ShareViewModel.State.LOADING
        val disposable = resizeAndCropPhoto(
            binding.shareImageRoot.toBitmap(),
            DIMEN_SHARE_IMAGE_WIDTH,
            DIMEN_SHARE_IMAGE_HEIGHT
        )
            .flatMap { outputBitmap -> convertToJPEG(outputBitmap) }
            .doOnError { viewModel.state.value = ShareViewModel.State.IDLE }
            .subscribe { outputBytes ->
                val task = apiManager.shareImage("image/jpeg", outputBytes, "")
                task.continueWith {
                    viewModel.state.value = ShareViewModel.State.IDLE
                    if (it != null && !it.isFaulted && !it.isCancelled) {
                        val imageUri = it.result.uri
                        // The chooser sends the uploaded image's uri as plain text, so targets
                        // receive a link and not the image bytes.
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                        intent.putExtra(Intent.EXTRA_TEXT, imageUri)

                        val title = getString(R.string.share_title)
                        shareActivity.launch(Intent.createChooser(intent, title))
                    }
                    return@continueWith
                }
            }
        disposables += disposable
    }

    /**
     * Maps the current image source to the reporter's category. With no source, or any other type,
     * nothing is reported, but the activity still finishes.
     */
    private fun onPhotoShared() {
        val source = when (viewModel.imageSource.value) {
            is MapImageSource -> ShareReporter.ImageSource.MAP
            is CameraImageSource -> ShareReporter.ImageSource.CAMERA
            is LibraryImageSource -> ShareReporter.ImageSource.LIBRARY
            else -> null
        }

        if (source != null) {
            shareReporter.reportShared(source)
        }
        finish()
    }

    internal companion object {
        internal const val TAG = "ShareActivity"

        /**
         * Fixed output size for the shared image and the lower bound for targetWidth and
         * targetHeight.
         */
        private const val DIMEN_SHARE_IMAGE_WIDTH = 1024
        private const val DIMEN_SHARE_IMAGE_HEIGHT = 1024
        private const val FILENAME_SHARE_IMAGE = "LST_SHARE_IMG.jpg"

        /**
         * Intent extra key under which callers pass the Coordinate that onCreate reads.
         */
        const val SHARE_COORDINATE = "share-coordinate"
    }

    /**
     * Carries the map bitmap to onMapImageLoaded, which wraps it in a BitmapDrawable for the view
     * model.
     */
    data class MapImageLoadedEvent(
        val bitmap: Bitmap
    )
}
