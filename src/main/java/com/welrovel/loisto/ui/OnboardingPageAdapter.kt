/*
 * Turns the ordered list of OnboardingPage values into pager fragments. WELCOME, PLAN and NAVIGATE
 * become OnboardingPageFragment instances, each configured only through an arguments bundle.
 * SUBSCRIBE becomes OnboardingSubscribePageFragment.
 */
package com.welrovel.loisto.ui

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welrovel.loisto.R

class OnboardingPageAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * The setter calls notifyDataSetChanged, so the attached pager and tab mediator refresh after
     * each new list from the view model.
     */
    var pages: List<OnboardingPage> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun createFragment(position: Int): Fragment {
        // position must lie within pages. The when is an expression over the enum, so a new
        // constant will not compile until it has a branch here.
        return when (val page = pages[position]) {
            OnboardingPage.WELCOME -> createOnboardingPage(
                R.drawable.onboarding_welcome,
                R.string.onboarding_page_welcome_title,
                R.string.onboarding_page_welcome_text
            )
            OnboardingPage.PLAN -> createOnboardingPage(
                R.drawable.onboarding_plan,
                R.string.onboarding_page_plan_title,
                R.string.onboarding_page_plan_text
            )
            OnboardingPage.NAVIGATE -> createOnboardingPage(
                R.drawable.onboarding_navigate,
                R.string.onboarding_page_navigate_title,
                R.string.onboarding_page_navigate_text
            )
            OnboardingPage.SUBSCRIBE -> OnboardingSubscribePageFragment()
        }
    }

    private fun createOnboardingPage(@DrawableRes drawableId: Int, @StringRes titleId: Int,
                                     @StringRes textId: Int): Fragment {
        return OnboardingPageFragment().apply {
            // The values go into arguments rather than constructor parameters because the
            // framework recreates fragments with the no-argument constructor and restores only
            // this bundle.
            arguments = Bundle().apply {
                putInt(OnboardingPageFragment.KEY_DRAWABLE_ID, drawableId)
                putInt(OnboardingPageFragment.KEY_TITLE_ID, titleId)
                putInt(OnboardingPageFragment.KEY_TEXT_ID, textId)
            }
        }
    }
}
