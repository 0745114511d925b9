/*
 * Logs a separate Firebase Analytics event, with no parameters, for each onboarding page that is
 * viewed.
 */
package com.welrovel.loisto.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.welrovel.loisto.ui.OnboardingPage

class OnboardingReporter(private val firebaseAnalytics: FirebaseAnalytics) {

    fun report(page: OnboardingPage) {
        firebaseAnalytics.logEvent(page.toEventKey(), null)
    }

    /**
     * Because this when is used as an expression, it must cover every page, so adding a page fails
     * to compile until the page is given an event name.
     */
    private fun OnboardingPage.toEventKey(): String {
        return when (this) {
            OnboardingPage.WELCOME -> "view_onboarding_welcome"
            OnboardingPage.PLAN -> "view_onboarding_plan"
            OnboardingPage.NAVIGATE -> "view_onboarding_navigate"
            OnboardingPage.SUBSCRIBE -> "view_onboarding_subscribe"
        }
    }

}
