/*
 * Inflates the subscription page and binds it to the OnboardingViewModel owned by the activity.
 * This is the same instance that OnboardingFragment fills, so both fragments share its state.
 */
package com.welrovel.loisto.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welrovel.loisto.databinding.OnboardingSubscribeFragmentBinding

/**
 * Onboarding subscription page bound to the activity-scoped [OnboardingViewModel].
 */
class OnboardingSubscribePageFragment: Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = OnboardingSubscribeFragmentBinding.inflate(inflater, container, false)
        // Passing requireActivity() instead of this is what makes the instance shared.
        binding.viewModel = ViewModelProvider(requireActivity())[OnboardingViewModel::class.java]
        return binding.root
    }

}
