/*
 * Bottom card that shows one track's distance, date, duration and editable name, and turns button
 * taps into EventBus events. setCurrentTrack subscribes to the track's changes, and each change
 * refreshes the views. The first change also stores a detached copy in currentTrack, which the
 * name field edits and the save and delete events carry. unselectTrack drops the copy and disposes
 * the subscription, and setCurrentTrack calls it first so only one track is followed at a time.
 */
package com.welrovel.loisto.ui.views

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.welrovel.loisto.R
import com.welrovel.loisto.database.Track
import com.welrovel.loisto.events.TrackClosedEvent
import com.welrovel.loisto.events.TrackDeleteEvent
import com.welrovel.loisto.events.TrackSaveEvent
import com.welrovel.loisto.managers.MapManager
import com.welrovel.loisto.util.subscribeChanges
import com.mapbox.mapboxsdk.geometry.LatLng
import io.reactivex.disposables.Disposable
import java.text.DateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus

class TrackCardView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    /**
     * These are all assigned in init, which every constructor runs, so they are ready once
     * construction ends.
     */
    lateinit var trackLengthTimeView : TextView
    lateinit var trackDateView : TextView
    lateinit var trackLengthDistanceView : TextView
    lateinit var trackSave: LinearLayout
    lateinit var trackDeleteButton: LinearLayout
    lateinit var trackDiscardButton: LinearLayout
    lateinit var trackNameEditTextView : EditText
    lateinit var closeButton: ImageButton
    /**
     * An unmanaged copy made with copyFromRealm, so the name can change outside a Realm write
     * transaction.
     */
    private var currentTrack: Track ?= null
    private var changeSubscription: Disposable ?= null

    private fun init() {
        inflate(context, R.layout.view_bottom_track, this)
        trackLengthTimeView = findViewById(R.id.trackLengthTimeView)
        trackDateView = findViewById(R.id.trackCreationTimeView)
        trackLengthDistanceView = findViewById(R.id.trackLengthDistanceView)
        trackDeleteButton = findViewById(R.id.trackDeleteButton)
        trackDiscardButton = findViewById(R.id.trackDiscardButton)
        trackSave = findViewById(R.id.trackSave)
        trackNameEditTextView = findViewById(R.id.trackNameEditTextView)
        closeButton = findViewById(R.id.closeButton)
        // Each edit writes the name onto currentTrack, and an edit is dropped when no track is
        // selected. The setText call in setCurrentTrack also fires this, copying the stored name
        // onto the copy.
        trackNameEditTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentTrack?.let {
                    it.name = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Save and delete send the current copy and do nothing when no track is selected, while
        // discard and close always post TrackClosedEvent.
        trackSave.setOnClickListener {
            currentTrack?.let {
                EventBus.getDefault().post(TrackSaveEvent(it))
            }
        }
        trackDeleteButton.setOnClickListener {
            currentTrack?.let {
                EventBus.getDefault().post(TrackDeleteEvent(it))
            }
        }
        trackDiscardButton.setOnClickListener {
            EventBus.getDefault().post(TrackClosedEvent())
        }
        closeButton.setOnClickListener {
            EventBus.getDefault().post(TrackClosedEvent())
        }
    }

    fun setCurrentTrack(newTrack: Track, mapManager: MapManager) {
            // The previous subscription is disposed before a new one is made, so an old track can
            // no longer overwrite these views.
            unselectTrack()

            changeSubscription = newTrack.subscribeChanges { track, changes ->
                when {
                    // A deleted track clears the copy, but the views keep their last values and
                    // the subscription stays open. A null changes value falls through to the
                    // refresh branch.
                    changes?.isDeleted == true -> {
                        currentTrack = null
                    }
                    else -> {
                        // The copy is taken only once, so later emissions refresh the views
                        // without replacing it.
                        if (currentTrack == null) {
                            currentTrack = track.realm.copyFromRealm(track)
                        }

                        // Each point is converted to a LatLng in stored order so MapManager can
                        // measure the path.
                        trackLengthDistanceView.text = mapManager.getDistanceLatLng(
                                track.points.map {
                                    LatLng(it.latitude, it.longitude)
                                }
                        )
                        // The date comes from the first point's timestamp, which Date reads as
                        // epoch milliseconds. A track with no points shows the unknown-duration
                        // string instead.
                        val creationTime = track.points.firstOrNull()?.timestamp
                        trackDateView.text =
                        if (creationTime != null) {
                            DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(creationTime))
                        } else {
                            resources.getString(R.string.unknown_estimated_duration)
                        }
                        trackLengthTimeView.text = mapManager.getTimeDurationRoute(track.points)
                        trackNameEditTextView.setText(track.name)
                    }
                }
            }

    }

    /**
     * With nothing selected, this just leaves both fields null, and any later change from a
     * disposed subscription no longer reaches the card.
     */
    fun unselectTrack() {
        currentTrack = null
        if (changeSubscription != null) {
            changeSubscription!!.dispose()
        }
        changeSubscription = null
    }

}
