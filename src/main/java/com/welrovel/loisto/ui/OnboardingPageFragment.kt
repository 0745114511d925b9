/*
 * Shows one page with an image, a title and a text. Its resource IDs arrive in the arguments
 * bundle, written by OnboardingPageAdapter under the companion keys.
 */
package com.welrovel.loisto.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welrovel.loisto.databinding.OnboardingPageFragmentBinding
import com.welrovel.loisto.util.drawable

/**
 * Fragment showing a single onboarding page.
 */
class OnboardingPageFragment : Fragment() {

    companion object {
        val KEY_DRAWABLE_ID = "drawable-id"
        val KEY_TITLE_ID = "title-id"
        val KEY_TEXT_ID = "text-id"
    }

    private lateinit var binding: OnboardingPageFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingPageFragmentBinding.inflate(inflater, container, false)
        // Without arguments, nothing is bound and the layout keeps its defaults.
        arguments?.let {
            // getInt returns 0 for a missing key. The > 0 checks below turn such an ID into null,
            // so that view field stays empty and no resource lookup is made.
            val drawableId = it.getInt(KEY_DRAWABLE_ID)
            val titleId = it.getInt(KEY_TITLE_ID)
            val textId = it.getInt(KEY_TEXT_ID)
            binding.image = if (drawableId > 0)
                    resources.drawable(drawableId)
                else
                    null
            binding.title = if (titleId > 0) resources.getString(titleId) else null
            binding.text = if (textId > 0) resources.getString(textId) else null
        }
        return binding.root
    }

}
