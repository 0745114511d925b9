/*
 * Runs the onboarding flow. onCreate fills an activity-scoped view model with the page list.
 * onCreateView binds that model to a ViewPager2, a tab strip and the reporter, and onStart and
 * onStop hold the screen in portrait while the fragment is visible. The view model carries the
 * shared state: pages feeds the adapter, swipes write currentPageIndex, pageRequested moves the
 * pager, and each non-null currentPage is reported. The binders read viewModel and
 * onboardingReporter, so onCreate must run first.
 */
package com.welrovel.loisto.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welrovel.loisto.LoistoApplication
import com.welrovel.loisto.analytics.OnboardingReporter
import com.welrovel.loisto.databinding.OnboardingFragmentBinding
import javax.inject.Inject

/**
 * Fragment showing onboarding.
 */
class OnboardingFragment: Fragment() {

    companion object {
        /**
         * This key is read in onCreate. A missing bundle or a missing key counts as true, so the
         * subscription page appears unless the caller passes false.
         */
        const val KEY_SHOW_SUBSCRIPTION_PAGE = "show_subscription_page"
    }

    private lateinit var viewModel: OnboardingViewModel
    private lateinit var binding: OnboardingFragmentBinding
    /**
     * Holds the activity's orientation from onStart until onStop. Null means there is nothing to
     * restore.
     */
    private var previousOrientation: Int? = null

    @Inject
    lateinit var onboardingReporter: OnboardingReporter

    override fun onCreate(savedInstanceState: Bundle?) {
        requireActivity().apply {
            (application as LoistoApplication).apiComponent.inject(this@OnboardingFragment)
            super.onCreate(savedInstanceState)

            val showSubscriptionPage = arguments?.getBoolean(KEY_SHOW_SUBSCRIPTION_PAGE, true) ?: true

            // Inside apply, this is the activity, so the model is scoped to the activity.
            // OnboardingSubscribePageFragment gets the same instance.
            viewModel = ViewModelProvider(this)[OnboardingViewModel::class.java]
            val pages = listOf(OnboardingPage.WELCOME, OnboardingPage.PLAN, OnboardingPage.NAVIGATE)
            // Example: with the flag false, the list is WELCOME, PLAN, NAVIGATE, so the pager
            // shows three pages.
            viewModel.pages.value = if (showSubscriptionPage) {
                pages + OnboardingPage.SUBSCRIBE
            } else {
                pages
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OnboardingFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        bindViewPager(binding.viewPager)
        bindTabLayout(binding.viewPager, binding.tabLayout)
        bindReporter(onboardingReporter)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        previousOrientation = activity?.requestedOrientation
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onStop() {
        super.onStop()
        previousOrientation?.let { activity?.requestedOrientation = it }
        previousOrientation = null
    }

    private fun bindViewPager(viewPager: ViewPager2) {
        val adapter = OnboardingPageAdapter(this)
        viewModel.pages.observe(viewLifecycleOwner) { adapter.pages = it ?: emptyList() }
        viewPager.adapter = adapter
        // Seeds the index with the pager's current item, because onPageSelected only reports later
        // changes.
        viewModel.currentPageIndex.value = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                viewModel.currentPageIndex.value = position
            }
        })
        // A null request moves the pager to page 0.
        viewModel.pageRequested.observe(viewLifecycleOwner) {
            viewPager.setCurrentItem(it ?: 0, true)
        }
    }

    private fun bindTabLayout(viewPager: ViewPager2, tabLayout: TabLayout) {
        // The empty configurer leaves tabs without text or icon. The mediator still keeps one tab
        // per adapter item.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            // do nothing
        }.attach()
    }

    private fun bindReporter(reporter: OnboardingReporter) {
        viewModel.currentPage.observe(viewLifecycleOwner) { page ->
            page?.let { reporter.report(page) }
        }
    }
}
