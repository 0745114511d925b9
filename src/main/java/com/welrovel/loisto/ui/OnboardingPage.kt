/*
 * Lists the page kinds that OnboardingFragment orders and OnboardingPageAdapter maps to fragments.
 */
package com.welrovel.loisto.ui

enum class OnboardingPage {
    WELCOME,
    PLAN,
    NAVIGATE,
    SUBSCRIBE
}
