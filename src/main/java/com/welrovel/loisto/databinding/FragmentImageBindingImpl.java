package com.welrovel.loisto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.loisto.R;

/**
 * Binds the image screen: the progress bar shows while the model is loading, and the close button
 * calls the handler. Dirty bits are 0x1 model, 0x2 handler, 0x4 model.loading and 0x8 rebind
 * everything; 0x10 and 0x20 carry the two branches of the loading condition.
 */
public class FragmentImageBindingImpl extends FragmentImageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The image has no bound expressions; it takes slot 3, after the bound views 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_image, 3);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final android.widget.ImageButton mboundView2;
    // variables
    @Nullable
    private com.welrovel.loisto.databinding.FragmentImageBindingImpl.OnClickListenerImpl mHandlerOnCloseButtonClickedAndroidViewViewOnClickListener;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the model, an Observable whose loading property the progress bar follows.
        super(bindingComponent, root, 1
            , (com.ortiz.touchview.TouchImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // 1 is the variable id of handler and 5 that of model.
        if (1 == variableId) {
            setHandler((com.welrovel.loisto.ui.ImageFragmentEventHandler) variable);
        }
        else if (5 == variableId) {
            setModel((com.welrovel.loisto.ui.ImageFragmentModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandler(@Nullable com.welrovel.loisto.ui.ImageFragmentEventHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable com.welrovel.loisto.ui.ImageFragmentModel Model) {
        // The model is observed in slot 0, so its property changes reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.welrovel.loisto.ui.ImageFragmentModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.welrovel.loisto.ui.ImageFragmentModel Model, int fieldId) {
        // fieldId 0 (_all) means any property may have changed; 4 is the loading property.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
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
            mDirtyFlags = 0;
        }
        com.welrovel.loisto.ui.ImageFragmentModel model = mModel;
        boolean modelLoading = false;
        int modelLoadingViewVISIBLEViewGONE = 0;
        com.welrovel.loisto.ui.ImageFragmentEventHandler handler = mHandler;
        com.welrovel.loisto.databinding.FragmentImageBindingImpl.OnClickListenerImpl handlerOnCloseButtonClickedAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xdL) != 0) {



                if (model != null) {
                    // read model.loading
                    modelLoading = model.getLoading();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(modelLoading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read model.loading ? View.VISIBLE : View.GONE
                modelLoadingViewVISIBLEViewGONE = ((modelLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null handler the listener stays null, so the close click is cleared.
                if (handler != null) {
                    // read handler::onCloseButtonClicked
                    handlerOnCloseButtonClickedAndroidViewViewOnClickListener = (((mHandlerOnCloseButtonClickedAndroidViewViewOnClickListener == null) ? (mHandlerOnCloseButtonClickedAndroidViewViewOnClickListener = new com.welrovel.loisto.databinding.FragmentImageBindingImpl.OnClickListenerImpl()) : mHandlerOnCloseButtonClickedAndroidViewViewOnClickListener).setValue(handler));
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            this.mboundView1.setVisibility(modelLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            this.mboundView2.setOnClickListener(handlerOnCloseButtonClickedAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.welrovel.loisto.ui.ImageFragmentEventHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            value.onCloseButtonClicked(arg0);
        }
        public OnClickListenerImpl setValue(com.welrovel.loisto.ui.ImageFragmentEventHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): handler
        flag 2 (0x4L): model.loading
        flag 3 (0x8L): null
        flag 4 (0x10L): model.loading ? View.VISIBLE : View.GONE
        flag 5 (0x20L): model.loading ? View.VISIBLE : View.GONE
    flag mapping end*/
}
