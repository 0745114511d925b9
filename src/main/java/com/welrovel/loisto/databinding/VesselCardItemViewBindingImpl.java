/*
 * Binds five LiveData values to a list row that has a key label, a value text and a badge image.
 * Each setter registers its LiveData in its own local field slot (0–4), sets one dirty bit and
 * requests a rebind. Later changes from a registered LiveData arrive in onFieldChange, which sets
 * the same bit again. executeBindings takes and clears the dirty word under the lock, then reads
 * and applies only the values whose bit, or the refresh-all bit 0x20, is set. The dirty word is
 * shared with change callbacks from the LiveData, so every access to it is synchronized.
 */
package com.welrovel.loisto.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VesselCardItemViewBindingImpl extends VesselCardItemViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows it to 0x20. The bits are 0x1 value, 0x2 text colour, 0x4 badge icon,
     * 0x8 key, 0x10 badge visibility and 0x20 refresh-all.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public VesselCardItemViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 4 tagged views into an array indexed by binding index;
        // with no includes and no id map, tags alone locate them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VesselCardItemViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observable slots, matching the slot ids 0–4 passed to
        // updateLiveDataRegistration and switched on in onFieldChange; indices 2 and 3 become the
        // public badge image and value text.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that was used to locate each view once the view has been resolved.
        this.ivBadgeIcon.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvValue.setTag(null);
        setRootTag(root);
        // Sets only the refresh-all bit, so the first executeBindings writes every view even
        // though no variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 appears in every mask in executeBindings (0x21, 0x22, 0x24, 0x28, 0x30), so
                // this one bit forces all five reads and all view writes.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setValue((androidx.lifecycle.LiveData<java.lang.String>) variable);
        }
        else if (11 == variableId) {
            setValueTextColor((androidx.lifecycle.LiveData<java.lang.Integer>) variable);
        }
        else if (9 == variableId) {
            setValueBadgeIcon((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) variable);
        }
        else if (3 == variableId) {
            setKey((androidx.lifecycle.LiveData<java.lang.String>) variable);
        }
        else if (10 == variableId) {
            setValueBadgeVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setValue(@Nullable androidx.lifecycle.LiveData<java.lang.String> Value) {
        // Moves the observer from whatever LiveData occupied slot 0 to this one; passing null only
        // drops the old observer. Later emissions then reach onFieldChange with localFieldId 0.
        updateLiveDataRegistration(0, Value);
        this.mValue = Value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 8 that setVariable maps to this setter.
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setValueTextColor(@Nullable androidx.lifecycle.LiveData<java.lang.Integer> ValueTextColor) {
        updateLiveDataRegistration(1, ValueTextColor);
        this.mValueTextColor = ValueTextColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setValueBadgeIcon(@Nullable androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ValueBadgeIcon) {
        updateLiveDataRegistration(2, ValueBadgeIcon);
        this.mValueBadgeIcon = ValueBadgeIcon;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setKey(@Nullable androidx.lifecycle.LiveData<java.lang.String> Key) {
        updateLiveDataRegistration(3, Key);
        this.mKey = Key;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setValueBadgeVisibility(@Nullable androidx.lifecycle.LiveData<java.lang.Integer> ValueBadgeVisibility) {
        updateLiveDataRegistration(4, ValueBadgeVisibility);
        this.mValueBadgeVisibility = ValueBadgeVisibility;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeValue((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeValueTextColor((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeValueBadgeIcon((androidx.lifecycle.LiveData<android.graphics.drawable.Drawable>) object, fieldId);
            case 3 :
                return onChangeKey((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeValueBadgeVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeValue(androidx.lifecycle.LiveData<java.lang.String> Value, int fieldId) {
        // A LiveData emission is reported with fieldId 0; any other fieldId leaves the flags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueTextColor(androidx.lifecycle.LiveData<java.lang.Integer> ValueTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueBadgeIcon(androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> ValueBadgeIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeKey(androidx.lifecycle.LiveData<java.lang.String> Key, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeValueBadgeVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ValueBadgeVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags together under the lock means that a change arriving while
        // the views are being written sets fresh bits and causes another pass, instead of being
        // wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> value = mValue;
        androidx.lifecycle.LiveData<java.lang.Integer> valueTextColor = mValueTextColor;
        java.lang.String valueValueGet = null;
        androidx.lifecycle.LiveData<android.graphics.drawable.Drawable> valueBadgeIcon = mValueBadgeIcon;
        int valueBadgeVisibilityValueGet = 0;
        androidx.lifecycle.LiveData<java.lang.String> key = mKey;
        int valueTextColorValueGet = 0;
        android.graphics.drawable.Drawable valueBadgeIconValueGet = null;
        java.lang.String keyValueGet = null;
        androidx.lifecycle.LiveData<java.lang.Integer> valueBadgeVisibility = mValueBadgeVisibility;

        // Example: after only setKey, dirtyFlags is 0x8, so only the 0x28 read and write run; the
        // value text, colour and badge keep what they showed before.
        if ((dirtyFlags & 0x21L) != 0) {
            // read Value != null ? Value.getValue() : null
            valueValueGet = ((value) != null) ? value.getValue() : null;
        }
        // safeUnbox turns a null Integer into 0, so an unset colour LiveData, or one that holds
        // null, writes colour 0, which is fully transparent.
        if ((dirtyFlags & 0x22L) != 0) {
            // read ViewDataBinding.safeUnbox(ValueTextColor != null ? ValueTextColor.getValue() : null)
            valueTextColorValueGet = ViewDataBinding.safeUnbox((valueTextColor) != null ? valueTextColor.getValue() : null);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // read ValueBadgeIcon != null ? ValueBadgeIcon.getValue() : null
            valueBadgeIconValueGet = ((valueBadgeIcon) != null) ? valueBadgeIcon.getValue() : null;
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // read Key != null ? Key.getValue() : null
            keyValueGet = ((key) != null) ? key.getValue() : null;
        }
        // A null visibility unboxes to 0, which is View.VISIBLE, so the badge is shown when no
        // visibility value is available.
        if ((dirtyFlags & 0x30L) != 0) {
            // read ViewDataBinding.safeUnbox(ValueBadgeVisibility != null ? ValueBadgeVisibility.getValue() : null)
            valueBadgeVisibilityValueGet = ViewDataBinding.safeUnbox((valueBadgeVisibility) != null ? valueBadgeVisibility.getValue() : null);
        }
        // Every value is read before any view is written. Each write uses the same mask as its
        // read, so a view is only touched when its input was read in this pass.
        if ((dirtyFlags & 0x24L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivBadgeIcon, valueBadgeIconValueGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.ivBadgeIcon.setVisibility(valueBadgeVisibilityValueGet);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // mboundView1 is the key label, which has no public field on the base class.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, keyValueGet);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvValue, valueValueGet);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // The colour is written separately from the text, so a colour change alone does not
            // reset the text.
            this.tvValue.setTextColor(valueTextColorValueGet);
        }
    }
}
