/*
 * Tracks onboarding state: a page list and a current index together yield the current page and the
 * visibility of the next, subscribe and start buttons. Both sources start as an empty list and
 * index 0, and each derived value is recomputed whenever either changes. Clicks are published as
 * data-less LiveData events. The next click only posts a requested index; currentPageIndex changes
 * only when something writes it.
 */
package com.welrovel.loisto.ui

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import java.text.NumberFormat
import java.util.Currency
import kotlin.math.max
import kotlin.math.min

class OnboardingViewModel(app: Application) : AndroidViewModel(app) {

    val pages by lazy {
        MutableLiveData<List<OnboardingPage>>().apply { value = emptyList() }
    }

    val currentPageIndex by lazy {
        MutableLiveData<Int>().apply { value = 0 }
    }

    /**
     * Yields null when the index is outside the list, for example index 0 with no pages, so
     * observers must handle a missing page.
     */
    val currentPage: LiveData<OnboardingPage?> by lazy {
        MediatorLiveData<OnboardingPage?>().apply {
            addSource(currentPageIndex) { updateCurrentPageMediator(this) }
            addSource(pages) { updateCurrentPageMediator(this) }
            updateCurrentPageMediator(this)
        }
    }

    private val _pageRequested = MutableLiveData<Int>()
    /**
     * Mapping with the identity exposes a read-only view, so only this class can post requests.
     */
    val pageRequested: LiveData<Int> = _pageRequested.map { it }

    private val _termsOfUseClicked = MutableLiveData<Any?>()
    val termsOfUseClicked: LiveData<Any?> = _termsOfUseClicked.map { it }

    private val _restoreSubscriptionClicked = MutableLiveData<Any?>()
    val restoreSubscriptionClicked: LiveData<Any?> = _restoreSubscriptionClicked.map { it }

    private val _subscribeClicked = MutableLiveData<Any?>()
    val subscribeClicked: LiveData<Any?> = _subscribeClicked.map { it }

    private val _startClicked = MutableLiveData<Any?>()
    val startClicked: LiveData<Any?> = _startClicked.map { it }

    val nextButtonVisibility by lazy {
        MediatorLiveData<Int>().apply {
            addSource(currentPageIndex) { updateNextButtonVisibility(this) }
            addSource(pages) { updateNextButtonVisibility(this) }
            updateNextButtonVisibility(this)
        }
    }

    /**
     * Any page other than SUBSCRIBE, including null, hides the subscription button.
     */
    val subscriptionButtonVisibility: LiveData<Int> = currentPage.map { p ->
        if (p == OnboardingPage.SUBSCRIBE)
            View.VISIBLE
        else
            View.GONE
    }

    /**
     * This mapping reruns only when currentPage emits, but that mediator emits on every index or
     * list change, so the index read here is current. With 3 pages, index 2 shows the button
     * unless that page is SUBSCRIBE.
     */
    val startButtonVisibility: LiveData<Int> = currentPage.map { p ->
        if (p != null && p != OnboardingPage.SUBSCRIBE && currentPageIndex.value == ((pages.value?.size ?: 0) - 1)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateCurrentPageMediator(data: MediatorLiveData<OnboardingPage?>) {
        val pages = pages.value ?: emptyList()
        val currentPageIndex = currentPageIndex.value ?: 0
        data.value = if (currentPageIndex >= 0 && currentPageIndex < pages.size) {
            pages[currentPageIndex]
        } else {
            null
        }
    }

    private fun updateNextButtonVisibility(data: MediatorLiveData<Int>) {
        val numPages = pages.value?.size ?: 0
        val currentPageIndex = currentPageIndex.value ?: 0
        // With an empty list, numPages - 1 is -1, so index 0 hides the button.
        data.value = if (currentPageIndex >= numPages - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    val price: String
        get() {
            // Formatting follows the device's default locale, so the symbol's placement and the
            // decimal separator vary.
            val format = NumberFormat.getCurrencyInstance()
            format.currency = Currency.getInstance("EUR")
            return format.format(34.99)
        }

    fun onNextButtonClicked() {
        // Clamps index + 1 to the last page: with 3 pages at index 2 the request stays 2. With no
        // pages it is -1, and a null index requests 0.
        _pageRequested.value = currentPageIndex.value?.let { min(max(it + 1, 0), (pages.value?.size ?: 0) - 1) } ?: 0
    }

    /**
     * The null value carries nothing; setting it still notifies active observers on every call.
     */
    fun onTermsOfUseClicked() { _termsOfUseClicked.value = null }

    fun onRestoreSubscriptionClicked() { _restoreSubscriptionClicked.value = null }

    fun onSubscribeClicked() { _subscribeClicked.value = null }

    fun onStartClicked() { _startClicked.value = null }

}
