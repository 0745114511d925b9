/*
 * Connects the subscription page views to an OnboardingViewModel. The price is read from the model
 * whenever a rebind runs. Two click listeners, created once in the constructor, route clicks back
 * into _internalCallbackOnClick with source ids 4 and 5. setViewModel stores the model, sets its
 * dirty bit under the lock, notifies observers and schedules a rebind. executeBindings copies and
 * clears the bits, writes the price when any bit is set and attaches the listeners only on a full
 * rebind.
 */
package com.welrovel.loisto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the subscription page to the shared OnboardingViewModel: the price text, and the terms of
 * use and restore subscription clicks. Dirty bits are 0x1 view model and 0x2 rebind everything.
 */
public class OnboardingSubscribeFragmentBindingImpl extends OnboardingSubscribeFragmentBinding implements com.welrovel.loisto.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public OnboardingSubscribeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 4 tagged views into an array by binding index. The layout has
        // no includes and no views found by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OnboardingSubscribeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields: the price is a plain property, read when the view model is set.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.welrovel.loisto.generated.callback.OnClickListener(this, 4);
        // Runs after both listeners exist, so the first executeBindings, which is a full rebind,
        // can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the rebind-all bit. Because executeBindings tests 0x3 and 0x2, a full
                // pass writes the price and attaches both listeners.
                mDirtyFlags = 0x2L;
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
        // 12 is the id under which setViewModel reports its change; any other id returns false.
        if (12 == variableId) {
            setViewModel((com.welrovel.loisto.ui.OnboardingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.welrovel.loisto.ui.OnboardingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never marks bindings dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and cleared together under the lock, so a setViewModel during the
            // view updates gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welrovel.loisto.ui.OnboardingViewModel viewModel = mViewModel;
        // Stays null when the model is null, so a null model writes null into the price view.
        java.lang.String viewModelPrice = null;

        // Both tests use 0x3, so the price is read and written after setViewModel (0x1) or after a
        // full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.price
                    viewModelPrice = viewModel.getPrice();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelPrice);
        }
        // Listeners are set only on a full rebind. They still work after the model is replaced
        // because each click reads mViewModel again.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.mboundView2.setOnClickListener(mCallback4);
            this.mboundView3.setOnClickListener(mCallback5);
        }
    }
    // Lambda callbacks: the view model is read at click time, so a click while it is null does
    // nothing.
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.welrovel.loisto.ui.OnboardingViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        // An id other than 4 or 5 matches no case, and the click is ignored.
        switch(sourceId) {
            // Source id 5 is mCallback5, which executeBindings puts on the button.
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onRestoreSubscriptionClicked();
                }
                break;
            }
            // Source id 4 is mCallback4, which executeBindings puts on the second text view.
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onTermsOfUseClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
