/*
 * Binds the share screen's layout to a ShareViewModel. Twelve LiveData values from the view model
 * drive the text, images, visibility, enabled state and rotation of the views, and four buttons
 * pass their clicks back to view-model methods. A bitmask, mDirtyFlags, read and written under the
 * object's lock, records what has changed: LiveData observers set bits 0 to 11 through
 * onFieldChange, setViewModel sets bit 12, and invalidateAll sets bit 13. Each change asks for a
 * rebind. executeBindings then takes and clears the mask, re-reads and re-registers only the
 * LiveData whose bits are set, and pushes those values into the views. The constructor locates the
 * views, builds the click callbacks and calls invalidateAll, so the first pass binds everything.
 */
package com.welrovel.loisto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.loisto.R;

public class ShareActivityBindingImpl extends ShareActivityBinding implements com.welrovel.loisto.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings gets null for them. sViewsWithIds gives array
     * slots to views that have an ID but no bound expression.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry places a view with an ID into slot 14 to 22 of the bindings array. Slots 0 to
        // 13 hold the root and the thirteen views that executeBindings writes to, so the array
        // needs 23 entries, the count passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_start, 14);
        sViewsWithIds.put(R.id.guideline_end, 15);
        sViewsWithIds.put(R.id.guideline_bottom, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.share_image_root, 18);
        sViewsWithIds.put(R.id.banner, 19);
        sViewsWithIds.put(R.id.logo, 20);
        sViewsWithIds.put(R.id.barrier1, 21);
        sViewsWithIds.put(R.id.progress_bar, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each callback carries the source ID that _internalCallbackOnClick switches on: 1 is use-map,
     * 2 is take-photo, 3 is photo-library and 4 is share. The button each one is attached to is
     * chosen in executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ShareActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 23-slot array of views, which the
        // private constructor then casts and hands to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ShareActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 is the number of observed field slots, which match localFieldId 0 to 11 in
        // onFieldChange and the registration indexes in executeBindings. Each cast must match the
        // view type in its slot; if a layout change moves a view to another slot, the cast throws
        // ClassCastException.
        super(bindingComponent, root, 12
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.Barrier) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[11]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.Button) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[17]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // The tags that were used to locate the bound views are cleared here. setRootTag then
        // marks the root so the binding can be looked up from it.
        this.imageProgressBar.setTag(null);
        this.latitude.setTag(null);
        this.loadingOverlay.setTag(null);
        this.longitude.setTag(null);
        // Slot 0 is the layout root. It is kept in this class rather than in the superclass, and
        // like the other views its tag is cleared.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.photoLibraryButton.setTag(null);
        this.shareButton.setTag(null);
        this.shareImage.setTag(null);
        this.takePhotoButton.setTag(null);
        this.temperatureText.setTag(null);
        this.useMapButton.setTag(null);
        this.weather.setTag(null);
        this.wind.setTag(null);
        this.windText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 3);
        // This call must come last. It sets bit 13 and requests a rebind, and the first
        // executeBindings pass then reads every LiveData and attaches the four callbacks, which
        // must already exist by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The mask is replaced with bit 13, not ORed with it. Every field mask in executeBindings
        // includes 0x2000, so this one bit makes the next pass refresh all views and re-attach the
        // click listeners.
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means the views are stale. That includes a bit set by a change that arrived
        // after the last executeBindings cleared the mask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable ID 12 is handled, and it is routed to setViewModel. For any other ID the
        // value is ignored and false is returned, so the caller knows the variable was not taken.
        // A value of the wrong type throws ClassCastException.
        if (12 == variableId) {
            setViewModel((com.welrovel.loisto.ui.ShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.welrovel.loisto.ui.ShareViewModel ViewModel) {
        // The reference is stored before the bit is set, so a rebind triggered by this call reads
        // the new model. Bit 12 is part of every LiveData mask in executeBindings, so swapping the
        // model re-reads all twelve LiveData and moves their observers. It does not re-attach the
        // click listeners, which read mViewModel at click time anyway.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, so
        // slot n maps to bit 1<<n; for example, slot 3 maps to 0x8, longitude. A true result means
        // a bit was set and a rebind is wanted. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoadingOverlayVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelWindSpeed((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLatitude((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelLongitude((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelWeatherVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelImageProgressBarVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelWeatherImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 7 :
                return onChangeViewModelImage((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 8 :
                return onChangeViewModelWindDirection((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 9 :
                return onChangeViewModelShareButtonEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelTakePhotoButtonVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelTemperature((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoadingOverlayVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelLoadingOverlayVisibility, int fieldId) {
        // Only fieldId 0 sets the flag, because LiveData observers report their changes with field
        // ID 0. Any other ID leaves the mask untouched and returns false. Every handler below
        // follows the same rule with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWindSpeed(androidx.lifecycle.LiveData<java.lang.String> ViewModelWindSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLatitude(androidx.lifecycle.LiveData<java.lang.String> ViewModelLatitude, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLongitude(androidx.lifecycle.LiveData<java.lang.String> ViewModelLongitude, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWeatherVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelWeatherVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageProgressBarVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelImageProgressBarVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWeatherImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelWeatherImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImage(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ViewModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWindDirection(androidx.lifecycle.LiveData<java.lang.Float> ViewModelWindDirection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShareButtonEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelShareButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTakePhotoButtonVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelTakePhotoButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTemperature(androidx.lifecycle.LiveData<java.lang.String> ViewModelTemperature, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed under the lock. A change that arrives while the views are
        // being updated then sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mViewModel is read once, so the whole pass works from this one reference.
        com.welrovel.loisto.ui.ShareViewModel viewModel = mViewModel;
        // When a block is skipped, or the model or its LiveData is null, these locals keep their
        // defaults: visibility 0 (View.VISIBLE), enabled false, rotation 0f, and null text or
        // drawable. A skipped block's locals are never written to views, because each view update
        // below checks the same mask as the block that fills its value.
        int viewModelLoadingOverlayVisibilityGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelLoadingOverlayVisibility = null;
        int viewModelImageProgressBarVisibilityGetValueViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable viewModelWeatherImage1 = null;
        java.lang.String viewModelWindSpeedGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelWindSpeed = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLatitude = null;
        int viewModelTakePhotoButtonVisibilityGetValueViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable viewModelImage1 = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelLongitude = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelWeatherVisibility = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelWeatherImage = null;
        java.lang.String viewModelLatitudeGetValue = null;
        int viewModelWeatherVisibilityGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> viewModelImage = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelImageProgressBarVisibility = null;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelWindDirection = null;
        float viewModelWindDirectionGetValueUnboxFloat1 = 0f;
        boolean viewModelShareButtonEnabledGetValueUnboxBoolean = false;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelTakePhotoButtonVisibility = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelShareButtonEnabled = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTemperature = null;
        java.lang.String viewModelTemperatureGetValue = null;
        java.lang.String viewModelLongitudeGetValue1 = null;

        // 0x3fff covers bits 0 to 13. Each inner mask is one LiveData bit plus 0x1000 (new model)
        // and 0x2000 (invalidateAll). For example, if only latitude changes, the mask is 0x4: only
        // the 0x3004 block runs, it re-reads latitude, and the later 0x3004 check sets its text,
        // leaving every other view as it was.
        if ((dirtyFlags & 0x3fffL) != 0) {


            if ((dirtyFlags & 0x3001L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.loadingOverlayVisibility()
                        viewModelLoadingOverlayVisibility = viewModel.getLoadingOverlayVisibility();
                    }
                    // Registration runs even when the LiveData is null. With a null model it drops
                    // the observer in slot 0, and with a new model it moves the observer to the
                    // new LiveData, so later changes keep reaching onFieldChange.
                    updateLiveDataRegistration(0, viewModelLoadingOverlayVisibility);


                    // read ViewModel.loadingOverlayVisibility().getValue()
                    viewModelLoadingOverlayVisibilityGetValueViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingOverlayVisibility != null ? viewModelLoadingOverlayVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x3002L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.windSpeed()
                        viewModelWindSpeed = viewModel.getWindSpeed();
                    }
                    updateLiveDataRegistration(1, viewModelWindSpeed);


                    // If the LiveData is null, the string stays null and setText below clears
                    // windText.
                    if (viewModelWindSpeed != null) {
                        // read ViewModel.windSpeed().getValue()
                        viewModelWindSpeedGetValue = viewModelWindSpeed.getValue();
                    }
            }
            if ((dirtyFlags & 0x3004L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.latitude()
                        viewModelLatitude = viewModel.getLatitude();
                    }
                    updateLiveDataRegistration(2, viewModelLatitude);


                    if (viewModelLatitude != null) {
                        // read ViewModel.latitude().getValue()
                        viewModelLatitudeGetValue = viewModelLatitude.getValue();
                    }
            }
            if ((dirtyFlags & 0x3008L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.longitude()
                        viewModelLongitude = viewModel.getLongitude();
                    }
                    updateLiveDataRegistration(3, viewModelLongitude);


                    if (viewModelLongitude != null) {
                        // read ViewModel.longitude().getValue()
                        viewModelLongitudeGetValue1 = viewModelLongitude.getValue();
                    }
            }
            if ((dirtyFlags & 0x3010L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.weatherVisibility()
                        viewModelWeatherVisibility = viewModel.getWeatherVisibility();
                    }
                    updateLiveDataRegistration(4, viewModelWeatherVisibility);


                    // read ViewModel.weatherVisibility().getValue()
                    viewModelWeatherVisibilityGetValueViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWeatherVisibility != null ? viewModelWeatherVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x3020L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.imageProgressBarVisibility()
                        viewModelImageProgressBarVisibility = viewModel.getImageProgressBarVisibility();
                    }
                    updateLiveDataRegistration(5, viewModelImageProgressBarVisibility);


                    // read ViewModel.imageProgressBarVisibility().getValue()
                    viewModelImageProgressBarVisibilityGetValueViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelImageProgressBarVisibility != null ? viewModelImageProgressBarVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x3040L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.weatherImage()
                        viewModelWeatherImage = viewModel.getWeatherImage();
                    }
                    updateLiveDataRegistration(6, viewModelWeatherImage);


                    // A null LiveData or value leaves the drawable null, so setImageDrawable below
                    // clears the weather image.
                    if (viewModelWeatherImage != null) {
                        // read ViewModel.weatherImage().getValue()
                        viewModelWeatherImage1 = viewModelWeatherImage.getValue();
                    }
            }
            if ((dirtyFlags & 0x3080L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.image()
                        viewModelImage = viewModel.getImage();
                    }
                    updateLiveDataRegistration(7, viewModelImage);


                    if (viewModelImage != null) {
                        // read ViewModel.image().getValue()
                        viewModelImage1 = viewModelImage.getValue();
                    }
            }
            if ((dirtyFlags & 0x3100L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.windDirection()
                        viewModelWindDirection = viewModel.getWindDirection();
                    }
                    // safeUnbox gives 0f for a missing Float, so wind is turned back to 0 degrees.
                    updateLiveDataRegistration(8, viewModelWindDirection);


                    // read ViewModel.windDirection().getValue()
                    viewModelWindDirectionGetValueUnboxFloat1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWindDirection != null ? viewModelWindDirection.getValue() : null);
            }
            if ((dirtyFlags & 0x3200L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.shareButtonEnabled()
                        viewModelShareButtonEnabled = viewModel.getShareButtonEnabled();
                    }
                    // A missing Boolean unboxes to false, which leaves shareButton disabled until
                    // the model supplies true.
                    updateLiveDataRegistration(9, viewModelShareButtonEnabled);


                    // read ViewModel.shareButtonEnabled().getValue()
                    viewModelShareButtonEnabledGetValueUnboxBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShareButtonEnabled != null ? viewModelShareButtonEnabled.getValue() : null);
            }
            if ((dirtyFlags & 0x3400L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.takePhotoButtonVisibility()
                        viewModelTakePhotoButtonVisibility = viewModel.getTakePhotoButtonVisibility();
                    }
                    updateLiveDataRegistration(10, viewModelTakePhotoButtonVisibility);


                    // read ViewModel.takePhotoButtonVisibility().getValue()
                    viewModelTakePhotoButtonVisibilityGetValueViewVISIBLEViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(viewModelTakePhotoButtonVisibility != null ? viewModelTakePhotoButtonVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x3800L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.temperature()
                        viewModelTemperature = viewModel.getTemperature();
                    }
                    updateLiveDataRegistration(11, viewModelTemperature);


                    if (viewModelTemperature != null) {
                        // read ViewModel.temperature().getValue()
                        viewModelTemperatureGetValue = viewModelTemperature.getValue();
                    }
            }
        }
        // Views are written only after all reads are done. Each write is gated by the same mask
        // that filled its value, and each reads only its own local, so the order among the views
        // does not matter.
        if ((dirtyFlags & 0x3020L) != 0) {

            this.imageProgressBar.setVisibility(viewModelImageProgressBarVisibilityGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.latitude, viewModelLatitudeGetValue);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            this.loadingOverlay.setVisibility(viewModelLoadingOverlayVisibilityGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.longitude, viewModelLongitudeGetValue1);
        }
        // Click listeners depend only on bit 13, so they are attached on the first pass and after
        // each invalidateAll, but not when the model changes.
        if ((dirtyFlags & 0x2000L) != 0) {

            this.photoLibraryButton.setOnClickListener(mCallback3);
            this.shareButton.setOnClickListener(mCallback4);
            this.takePhotoButton.setOnClickListener(mCallback2);
            this.useMapButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            this.shareButton.setEnabled(viewModelShareButtonEnabledGetValueUnboxBoolean);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shareImage, viewModelImage1);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            this.takePhotoButton.setVisibility(viewModelTakePhotoButtonVisibilityGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.temperatureText, viewModelTemperatureGetValue);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.weather, viewModelWeatherImage1);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            // weatherVisibility drives both the weather image and the wind view, so one LiveData
            // shows or hides both.
            this.weather.setVisibility(viewModelWeatherVisibilityGetValueViewVISIBLEViewGONE);
            this.wind.setVisibility(viewModelWeatherVisibilityGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            // View.setRotation exists only from API level 11, so older runtimes skip this step and
            // wind keeps its default rotation.
            if (getBuildSdkInt() >= 11) {

                this.wind.setRotation(viewModelWindDirectionGetValueUnboxFloat1);
            }
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            // Last of the view updates: windText shows the wind-speed string as given, and null
            // clears it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.windText, viewModelWindSpeedGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.welrovel.loisto.ui.ShareViewModel viewModel = mViewModel;



        // sourceId is the number each callback was built with in the constructor. Every branch
        // reads mViewModel at click time and does nothing when it is null. An ID outside 1 to 4
        // matches no case and has no effect.
        switch(sourceId) {
            case 2: {
                // ViewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // ViewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onTakePhotoButtonClicked();
                }
                break;
            }
            case 1: {
                // ViewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // ViewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onUseMapButtonClicked();
                }
                break;
            }
            case 4: {
                // ViewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // ViewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onShareButtonClicked();
                }
                break;
            }
            case 3: {
                // ViewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // ViewModel != null
                if (viewModelJavaLangObjectNull) {




                    viewModel.onPhotoLibraryButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loadingOverlayVisibility()
        flag 1 (0x2L): viewModel.windSpeed()
        flag 2 (0x4L): viewModel.latitude()
        flag 3 (0x8L): viewModel.longitude()
        flag 4 (0x10L): viewModel.weatherVisibility()
        flag 5 (0x20L): viewModel.imageProgressBarVisibility()
        flag 6 (0x40L): viewModel.weatherImage()
        flag 7 (0x80L): viewModel.image()
        flag 8 (0x100L): viewModel.windDirection()
        flag 9 (0x200L): viewModel.shareButtonEnabled()
        flag 10 (0x400L): viewModel.takePhotoButtonVisibility()
        flag 11 (0x800L): viewModel.temperature()
        flag 12 (0x1000L): viewModel
        flag 13 (0x2000L): null
    flag mapping end*/
}
