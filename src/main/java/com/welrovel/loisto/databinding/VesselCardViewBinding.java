/*
 * Base for the vessel card layout binding: it exposes the card's title text and data list, and it
 * holds the bindable view model that a subclass pushes into the views. Every inflate and bind
 * overload ends in ViewDataBinding's inflateInternal or bind with the vessel_card_view layout; the
 * overloads without a component pass DataBindingUtil's default component.
 */
package com.welrovel.loisto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.loisto.R;
import com.welrovel.loisto.ui.views.VesselCardViewModel;

public abstract class VesselCardViewBinding extends ViewDataBinding {
    @NonNull
    public final TextView vesselCardViewTitle;
    @NonNull
    public final RecyclerView vesselDataRecyclerView;
    @Bindable
    protected VesselCardViewModel mViewModel;

    protected VesselCardViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView vesselCardViewTitle, RecyclerView vesselDataRecyclerView) {
        // _localFieldCount tells the base class how many observable slots the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.vesselCardViewTitle = vesselCardViewTitle;
        this.vesselDataRecyclerView = vesselDataRecyclerView;
    }

    @NonNull
    public static VesselCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VesselCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the inflated view
        // is not added to it.
        return ViewDataBinding.<VesselCardViewBinding>inflateInternal(inflater, R.layout.vessel_card_view, root, attachToRoot, component);
    }

    @NonNull
    public static VesselCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VesselCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root view's layout parameters from the layout file are not applied.
        return ViewDataBinding.<VesselCardViewBinding>inflateInternal(inflater, R.layout.vessel_card_view, null, false, component);
    }

    public static VesselCardViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VesselCardViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The result of the base bind is cast to this type, so a view that does not come from
        // vessel_card_view fails here.
        return (VesselCardViewBinding) bind(component, view, R.layout.vessel_card_view);
    }

    public abstract void setViewModel(@Nullable VesselCardViewModel viewModel);

    @Nullable
    public VesselCardViewModel getViewModel() {
        return mViewModel;
    }
}
