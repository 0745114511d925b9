/*
 * Keeps the onboarding buttons in step with an OnboardingViewModel. The constructor takes the
 * layout's views from six binding slots, makes one click callback per button and marks everything
 * dirty. setViewModel and LiveData changes, which arrive through onFieldChange, only set dirty
 * bits and schedule a rebind. executeBindings then takes and clears the bits under a lock,
 * re-reads and re-registers only the LiveData whose masks match, and updates only those buttons.
 * Clicks go through _internalCallbackOnClick, which picks the view model method by callback id.
 */
package com.welrovel.loisto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrovel.loisto.R;

/**
 * Binds the onboarding screen's next, start and subscribe buttons to an OnboardingViewModel: each
 * button's visibility follows a LiveData of the model and its click calls the model. Dirty bits are
 * 0x1 next button visibility, 0x2 start button visibility, 0x4 subscription button visibility,
 * 0x8 view model and 0x10 rebind everything.
 */
public class OnboardingFragmentBindingImpl extends OnboardingFragmentBinding implements com.welrovel.loisto.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The pager and the tabs have no bound expressions; they take slots 4 and 5, after the
        // bound views 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.tab_layout, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Next button: its visibility comes from LiveData slot 0 and its click from callback id 1.
     */
    @NonNull
    private final android.widget.Button mboundView1;
    /**
     * Start button: its visibility comes from LiveData slot 1 and its click from callback id 2.
     */
    @NonNull
    private final android.widget.Button mboundView2;
    /**
     * Subscription button: its visibility comes from LiveData slot 2 and its click from callback
     * id 3.
     */
    @NonNull
    private final android.widget.Button mboundView3;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Each callback carries the id that selects its case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public OnboardingFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 the root, 1 to 3 the buttons, 4 the pager and 5 the tabs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OnboardingFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per LiveData slot: 0 next, 1 start and 2 subscription button
        // visibility.
        super(bindingComponent, root, 3
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        // Links the root view to this binding, so bind on that view returns this object.
        setRootTag(root);
        // listeners
        mCallback1 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 1);
        // The ids must match the cases in _internalCallbackOnClick: 3 calls onSubscribeClicked and
        // 2 calls onStartClicked.
        mCallback3 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 2);
        // Sets 0x10, so the first executeBindings reads everything and attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, because every mask tested in
                // executeBindings (0x1f, 0x19, 0x1a, 0x1c, 0x10) includes 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the variable id of viewModel, the same id setViewModel passes to
        // notifyPropertyChanged.
        if (12 == variableId) {
            setViewModel((com.welrovel.loisto.ui.OnboardingViewModel) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welrovel.loisto.ui.OnboardingViewModel ViewModel) {
        // The view model itself is not observed; only its three LiveData are, and they are
        // registered in executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is part of the 0x19, 0x1a and 0x1c masks, so a new view model re-reads and
            // re-registers all three LiveData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        // Schedules executeBindings instead of running it now, so several changes close together
        // collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNextButtonVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelStartButtonVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelSubscriptionButtonVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelNextButtonVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelNextButtonVisibility, int fieldId) {
        // A LiveData reports a new value as fieldId 0; returning true asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartButtonVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelStartButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubscriptionButtonVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSubscriptionButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives during binding
        // sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welrovel.loisto.ui.OnboardingViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelNextButtonVisibility = null;
        int viewModelNextButtonVisibilityGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelStartButtonVisibility = null;
        int viewModelStartButtonVisibilityGetValue = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelSubscriptionButtonVisibility = null;
        int viewModelSubscriptionButtonVisibilityGetValue = 0;

        // 0x1f is every bit, so this block runs whenever anything is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is next visibility 0x1, view model 0x8 and full rebind 0x10; if only the start
            // LiveData changed (0x2), 0x19 & 0x2 is 0 and the next button is left alone.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nextButtonVisibility
                        viewModelNextButtonVisibility = viewModel.getNextButtonVisibility();
                    }
                    // Registering in slot 0, even with null, replaces the previous LiveData, so a
                    // replaced view model's LiveData no longer triggers rebinds.
                    updateLiveDataRegistration(0, viewModelNextButtonVisibility);


                    // read viewModel.nextButtonVisibility.getValue()
                    viewModelNextButtonVisibilityGetValue = ViewDataBinding.safeUnbox((viewModelNextButtonVisibility) != null ? viewModelNextButtonVisibility.getValue() : null);
            }
            // 0x1a is start visibility 0x2 with 0x8 and 0x10.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.startButtonVisibility
                        viewModelStartButtonVisibility = viewModel.getStartButtonVisibility();
                    }
                    updateLiveDataRegistration(1, viewModelStartButtonVisibility);


                    // read viewModel.startButtonVisibility.getValue()
                    viewModelStartButtonVisibilityGetValue = ViewDataBinding.safeUnbox((viewModelStartButtonVisibility) != null ? viewModelStartButtonVisibility.getValue() : null);
            }
            // 0x1c is subscription visibility 0x4 with 0x8 and 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subscriptionButtonVisibility
                        viewModelSubscriptionButtonVisibility = viewModel.getSubscriptionButtonVisibility();
                    }
                    updateLiveDataRegistration(2, viewModelSubscriptionButtonVisibility);


                    // read viewModel.subscriptionButtonVisibility.getValue()
                    viewModelSubscriptionButtonVisibilityGetValue = ViewDataBinding.safeUnbox((viewModelSubscriptionButtonVisibility) != null ? viewModelSubscriptionButtonVisibility.getValue() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback1);
            // Listeners are set only on a full rebind, because the callbacks are final and read
            // the view model when clicked.
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
        }
        // Uses the same mask as the read, so a button's visibility is set only when its value was
        // read again in this pass.
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            this.mboundView1.setVisibility(viewModelNextButtonVisibilityGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            this.mboundView2.setVisibility(viewModelStartButtonVisibilityGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            this.mboundView3.setVisibility(viewModelSubscriptionButtonVisibilityGetValue);
        }
    }
    // Lambda and method reference callbacks: the view model is read at click time, so a click
    // while it is null does nothing.
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Read at click time, so a click reaches whichever view model is bound at that moment.
        com.welrovel.loisto.ui.OnboardingViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        // Case 1 is the next button, 2 the start button and 3 the subscribe button, matching the
        // ids given in the constructor.
        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onNextButtonClicked();
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onSubscribeClicked();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onStartClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.nextButtonVisibility
        flag 1 (0x2L): viewModel.startButtonVisibility
        flag 2 (0x4L): viewModel.subscriptionButtonVisibility
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
