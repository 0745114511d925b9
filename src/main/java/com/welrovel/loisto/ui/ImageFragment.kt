/*
 * Full-screen image viewer that fades in and out and uses Glide to load the image at the URL
 * passed under BUNDLE_IMAGE_URL into a zoomable view. It posts CloseOverlayEvent on the injected
 * EventBus when closed. Dependencies are injected in onAttach through MainActivity's component.
 * onCreateView binds the layout to this handler and to ImageFragmentModel, whose loading flag
 * stays true from the start of the request until Glide reports success or failure. onDestroyView
 * cancels the request and drops the binding.
 */
package com.welrovel.loisto.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.transition.TransitionInflater
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welrovel.loisto.R
import com.welrovel.loisto.databinding.FragmentImageBinding
import com.welrovel.loisto.events.CloseOverlayEvent
import javax.inject.Inject
import javax.inject.Provider
import org.greenrobot.eventbus.EventBus

class ImageFragment : Fragment(), ImageFragmentEventHandler {

    private val model = ImageFragmentModel()

    /**
     * Set only between onCreateView and onDestroyView, and null outside that window.
     */
    private var binding: FragmentImageBinding? = null

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var requestManagerProvider: Provider<RequestManager>

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as? MainActivity)
            ?.activityComponent
            ?.fragmentComponentFactory()
            ?.create(fragment = this)
            ?.inject(fragment = this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val transitionInflater = TransitionInflater.from(requireContext())
        enterTransition = transitionInflater.inflateTransition(R.transition.fade)
        exitTransition = transitionInflater.inflateTransition(R.transition.fade)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentImageBinding.inflate(inflater, container, false)
        this.binding = binding

        binding.handler = this
        binding.model = model
        binding.ivImage.apply {
            minZoom = -1f
            maxZoom = 2f
        }

        // Callers must supply the URL argument, and a missing value fails view creation with
        // IllegalArgumentException.
        val url: String =
            requireArguments().getString(BUNDLE_IMAGE_URL) ?: throw IllegalArgumentException("url was null")

        model.loading = true

        requestManagerProvider.get()
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Qualified because the listener's own model parameter shadows the fragment's
                    // field. Returning false lets Glide still run its default target handling.
                    this@ImageFragment.model.loading = false
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Returning false lets Glide still set the loaded drawable on the image view.
                    this@ImageFragment.model.loading = false
                    return false
                }
            })
            .into(binding.ivImage)

        return binding.root
    }

    override fun onDestroyView() {
        binding?.ivImage.also { imageView ->
            if (imageView != null) {
                // Clears the request tied to the view so a load still in flight does not target a
                // view that is being destroyed.
                requestManagerProvider.get().clear(imageView)
            }
        }

        binding = null
        super.onDestroyView()
    }

    override fun onCloseButtonClicked(view: View) {
        // Closing is not handled here; the event is left to whatever subscribes to
        // CloseOverlayEvent.
        eventBus.post(CloseOverlayEvent)
    }

    companion object {
        const val BUNDLE_IMAGE_URL = "if_image"
    }
}
