/*
 * Binds a VesselCardViewModel to a card that has a collapsed header and an expanded body.
 * setViewModel only stores the model and sets bit 0x8; executeBindings then asks the model for its
 * name, collapsed-visibility and full-visibility LiveData, registers them in slots 0–2 so that
 * their changes return through onFieldChange, and writes their values and three click listeners
 * onto the views. The listener wrappers are created once, kept in fields and pointed at the
 * current model on each rebind. The dirty word is shared with change callbacks and is only read or
 * written under the lock.
 */
package com.welrovel.loisto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrovel.loisto.R;

public class VesselCardViewBindingImpl extends VesselCardViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is looked up by id, and it lands at binding index 7; the other
        // views are found by their binding tags.
        sViewsWithIds.put(R.id.vesselDataRecyclerView, 7);
    }

    /**
     * Each listener wrapper is created on first use, then reused on later rebinds with only its
     * target model replaced.
     */
    @Nullable
    private com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl1 mCloseClickListenerViewModelOnCloseClickedAndroidViewViewOnClickListener;
    @Nullable
    private com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl mCollapseClickListenerViewModelOnCollapseClickedAndroidViewViewOnClickListener;
    @Nullable
    private com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl2 mExpandClickListenerViewModelOnExpandClickedAndroidViewViewOnClickListener;
    /**
     * The bits are 0x1 full-view visibility, 0x2 name, 0x4 collapsed-view visibility, 0x8 view
     * model and 0x10 refresh-all; they start all set so that bindings are pending before the first
     * invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.ImageButton mboundView5;
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    public VesselCardViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 binding slots cover indices 0–7: six tagged views, the title at 4 and the list at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VesselCardViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots, one for each LiveData the model supplies; binding index 4 is the
        // title text and 7 the data list.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.ImageButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.vesselCardViewTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside every mask in executeBindings, so it forces every read and
                // every write.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the only variable id this layout accepts; any other id returns false.
        if (12 == variableId) {
            setViewModel((com.welrovel.loisto.ui.views.VesselCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welrovel.loisto.ui.views.VesselCardViewModel ViewModel) {
        // The model itself is not observed; only the LiveData it returns are registered, and that
        // happens in executeBindings, so a new model takes effect only after a rebind.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFullViewVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCollapsedViewVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFullViewVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelFullViewVisibility, int fieldId) {
        // Only fieldId 0, the LiveData emission, is acted on.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(androidx.lifecycle.LiveData<java.lang.String> ViewModelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCollapsedViewVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCollapsedViewVisibility, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags while holding the lock keeps changes made during the view writes
            // for the next pass.
            mDirtyFlags = 0;
        }
        com.welrovel.loisto.ui.views.VesselCardViewModel viewModel = mViewModel;
        int viewModelFullViewVisibilityValueGet = 0;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelFullViewVisibility = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelName = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCollapsedViewVisibility = null;
        java.lang.String viewModelNameValueGet = null;
        int viewModelCollapsedViewVisibilityValueGet = 0;
        com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl viewModelOnCollapseClickedAndroidViewViewOnClickListener = null;
        com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl2 viewModelOnExpandClickedAndroidViewViewOnClickListener = null;
        com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl1 viewModelOnCloseClickedAndroidViewViewOnClickListener = null;

        // 0x1f covers every bit, so this block runs whenever anything is dirty; the inner masks
        // decide which parts of the model are read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The listeners depend only on the model, so only a model change (0x8) or a refresh
            // (0x10) rebuilds them.
            if ((dirtyFlags & 0x18L) != 0) {
                    // With a null model the listener locals stay null, so the later write removes
                    // the click listeners from all three views.
                    if (viewModel != null) {
                        // read viewModel::onCollapseClicked
                        viewModelOnCollapseClickedAndroidViewViewOnClickListener = (((mCollapseClickListenerViewModelOnCollapseClickedAndroidViewViewOnClickListener == null) ? (mCollapseClickListenerViewModelOnCollapseClickedAndroidViewViewOnClickListener = new com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl()) : mCollapseClickListenerViewModelOnCollapseClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
                    if (viewModel != null) {
                        // read viewModel::onExpandClicked
                        viewModelOnExpandClickedAndroidViewViewOnClickListener = (((mExpandClickListenerViewModelOnExpandClickedAndroidViewViewOnClickListener == null) ? (mExpandClickListenerViewModelOnExpandClickedAndroidViewViewOnClickListener = new com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl2()) : mExpandClickListenerViewModelOnExpandClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
                    if (viewModel != null) {
                        // read viewModel::onCloseClicked
                        viewModelOnCloseClickedAndroidViewViewOnClickListener = (((mCloseClickListenerViewModelOnCloseClickedAndroidViewViewOnClickListener == null) ? (mCloseClickListenerViewModelOnCloseClickedAndroidViewViewOnClickListener = new com.welrovel.loisto.databinding.VesselCardViewBindingImpl.OnClickListenerImpl1()) : mCloseClickListenerViewModelOnCloseClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            // Example: replacing the model sets 0x8, which matches 0x18, 0x19, 0x1a and 0x1c, so
            // every LiveData is fetched again from the new model and re-registered.
            if ((dirtyFlags & 0x19L) != 0) {



                    // read viewModel != null ? viewModel.getFullViewVisibility() : null
                    viewModelFullViewVisibility = ((viewModel) != null) ? viewModel.getFullViewVisibility() : null;
                    // Moves the slot 0 observer to the new LiveData; when the model is null, null
                    // is passed and the old observer is dropped.
                    updateLiveDataRegistration(0, viewModelFullViewVisibility);


                    // read ViewDataBinding.safeUnbox(viewModelFullViewVisibility != null ? viewModelFullViewVisibility.getValue() : null)
                    viewModelFullViewVisibilityValueGet = ViewDataBinding.safeUnbox((viewModelFullViewVisibility) != null ? viewModelFullViewVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x1aL) != 0) {



                    // read viewModel != null ? viewModel.getName() : null
                    viewModelName = ((viewModel) != null) ? viewModel.getName() : null;
                    // As with slot 0, this keeps slot 1 observing the name LiveData of the current
                    // model.
                    updateLiveDataRegistration(1, viewModelName);


                    // read viewModelName != null ? viewModelName.getValue() : null
                    viewModelNameValueGet = ((viewModelName) != null) ? viewModelName.getValue() : null;
            }
            if ((dirtyFlags & 0x1cL) != 0) {



                    // read viewModel != null ? viewModel.getCollapsedViewVisibility() : null
                    viewModelCollapsedViewVisibility = ((viewModel) != null) ? viewModel.getCollapsedViewVisibility() : null;
                    // Re-registering in slot 2 means that a later emission sets only 0x4 and
                    // refreshes only the header visibility.
                    updateLiveDataRegistration(2, viewModelCollapsedViewVisibility);


                    // read ViewDataBinding.safeUnbox(viewModelCollapsedViewVisibility != null ? viewModelCollapsedViewVisibility.getValue() : null)
                    viewModelCollapsedViewVisibilityValueGet = ViewDataBinding.safeUnbox((viewModelCollapsedViewVisibility) != null ? viewModelCollapsedViewVisibility.getValue() : null);
            }
        }
        // Example: the collapsed-visibility LiveData emits, dirtyFlags is 0x4, and the only view
        // touched is the header's visibility.
        if ((dirtyFlags & 0x1cL) != 0) {

            this.mboundView1.setVisibility(viewModelCollapsedViewVisibilityValueGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // A tap on the collapsed header expands the card, the button mboundView5 collapses it,
            // and mboundView6 closes it.
            this.mboundView1.setOnClickListener(viewModelOnExpandClickedAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(viewModelOnCollapseClickedAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(viewModelOnCloseClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelNameValueGet);
            // The same name is shown both in the collapsed header and in the full-view title.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vesselCardViewTitle, viewModelNameValueGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView3.setVisibility(viewModelFullViewVisibilityValueGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * This is the model that the click is forwarded to; it is replaced on each rebind through
         * setValue.
         */
        private com.welrovel.loisto.ui.views.VesselCardViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // The value is non-null whenever a view holds this listener, because executeBindings
            // installs the wrapper only when setValue returned it.
            value.onCollapseClicked(arg0);
        }
        public OnClickListenerImpl setValue(com.welrovel.loisto.ui.views.VesselCardViewModel value) {
            this.value = value;
            // Returning null for a null model makes the caller install no listener rather than one
            // that would fail when clicked.
            return value == null ? null : this;
        }
    }
    /**
     * Forwards clicks on the mboundView6 layout to the model's onCloseClicked.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.welrovel.loisto.ui.views.VesselCardViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            value.onCloseClicked(arg0);
        }
        public OnClickListenerImpl1 setValue(com.welrovel.loisto.ui.views.VesselCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards clicks on the collapsed header to the model's onExpandClicked.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.welrovel.loisto.ui.views.VesselCardViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            value.onExpandClicked(arg0);
        }
        public OnClickListenerImpl2 setValue(com.welrovel.loisto.ui.views.VesselCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
