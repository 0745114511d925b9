package com.welrovel.loisto.ui

import android.app.Application
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.welrovel.loisto.R
import com.welrovel.loisto.networking.Weather
import com.welrovel.loisto.presentation.model.Coordinate
import com.welrovel.loisto.util.drawable
import com.welrovel.loisto.util.currentLocale
import org.greenrobot.eventbus.EventBus

class ShareViewModel(app: Application) : AndroidViewModel(app) {

    enum class State {
        IDLE,
        LOADING
    }

    val state: MutableLiveData<State> = MutableLiveData<State>(State.IDLE)

    // Map image used when the map is the selected image source
    // By default it is null
    val mapImage: MutableLiveData<Drawable?> = MutableLiveData(null)

    // Source of currently selected image
    // Three possible values: Map (default), Camera, Library
    val imageSource: MutableLiveData<ImageSource> = MutableLiveData<ImageSource>(MapImageSource)

    // Image displayed on preview, recomputed whenever the map image or the image source changes
    val image: LiveData<Drawable?> by lazy {
        MediatorLiveData<Drawable?>().apply {
            fun onChange() {
                // Reads both sources' current values instead of the emitted one, so either trigger
                // yields the same result. A map source with no map image yet gives null.
                value = when (val source = imageSource.value) {
                    is MapImageSource -> mapImage.value

                    is CameraImageSource -> source.drawable
                    is LibraryImageSource -> source.drawable

                    // We support only Map, Camera and Gallery image sources
                    else -> null
                }
            }

            // Sources are observed only while the mediator is active. Until then its value stays
            // unset rather than tracking these inputs. On activation both sources emit, so
            // onChange may run twice.
            addSource(mapImage) { onChange() }
            addSource(imageSource) { onChange() }
        }
    }

    // Selected coordinate info
    val coordinate: MutableLiveData<Coordinate?> = MutableLiveData<Coordinate?>(null)
    /**
     * Empty string when no coordinate is selected. The locale is read on each change, not cached.
     */
    val latitude: LiveData<String> = coordinate.map { it?.toLocalizedLatitudeString(app.currentLocale) ?: "" }
    val longitude: LiveData<String> = coordinate.map { it?.toLocalizedLongitudeString(app.currentLocale) ?: "" }

    // Weather info
    val weather: MutableLiveData<Weather?> = MutableLiveData<Weather?>(null)
    val weatherVisibility: LiveData<Int> = weather.map { if (it != null) View.VISIBLE else View.GONE }
    val weatherImage: LiveData<Drawable?> = weather.map { weather -> weather?.let { app.resources.drawable(it.weatherDrawable) } }
    val temperature: LiveData<String?> = weather.map { weather -> weather?.let { app.getString(R.string.share_temperature, it.temperature) } }
    val windSpeed: LiveData<String> = weather.map { weather -> weather?.run { wind } ?: "" }
    /**
     * A missing weather gives 0 degrees, the same as a real reading of 0.
     */
    val windDirection: LiveData<Float> = weather.map { weather -> weather?.run { windDirectionDegree.toFloat() } ?: 0f }
    val precipitation: LiveData<String> = weather.map { weather -> weather?.run { precipitation } ?: "" }

    // Info of which image source has been selected
    val useMapButtonIsSelected: LiveData<Boolean> = imageSource.map { it is MapImageSource }
    val takePhotoButtonIsSelected: LiveData<Boolean> = imageSource.map { it is CameraImageSource }
    val photoLibraryButtonIsSelected: LiveData<Boolean> = imageSource.map { it is LibraryImageSource }

    // Visibility of take photo button
    // Hidden on devices with no camera
    val takePhotoButtonVisibility: LiveData<Int> by lazy {
        MutableLiveData<Int>().apply {
            // Checked once when first read. The value never changes afterwards.
            value = if (app.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) View.VISIBLE else View.GONE
        }
    }

    // Visibility of the loading indicator on image preview
    val loadingOverlayVisibility: LiveData<Int> = state.map {
        when (it) {
            // IDLE and any other state hide the overlay.
            ShareViewModel.State.LOADING -> View.VISIBLE
            else -> View.GONE
        }
    }

    // Visibility of the image progress bar
    // Shown while no image is available for the preview
    val imageProgressBarVisibility: LiveData<Int> = image.map {
        // A map source whose image has not arrived also counts as no image, so the progress bar
        // shows.
        if (it == null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // Whether share button should be enabled
    // Enabled only once an image is available
    val shareButtonEnabled: LiveData<Boolean> = image.map { it != null }

    fun onUseMapButtonClicked() {
        imageSource.value = MapImageSource
    }

    /**
     * Only posts an event and leaves imageSource unchanged. Just the map button sets the source
     * directly.
     */
    fun onTakePhotoButtonClicked() {
        EventBus.getDefault().post(TakePhotoClickedEvent)
    }

    fun onPhotoLibraryButtonClicked() {
        EventBus.getDefault().post(PhotoLibraryClickedEvent)
    }

    fun onShareButtonClicked() {
        EventBus.getDefault().post(ShareClickedEvent)
    }

}
