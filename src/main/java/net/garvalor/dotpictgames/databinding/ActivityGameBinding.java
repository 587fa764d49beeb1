/*
 * Exposes the activity_game layout's views as typed fields. mapBindings places each listed id in a
 * slot of the bindings array, and the constructor casts every slot to its field. After that the
 * binding only tracks a dirty flag, because there are no variables for executeBindings to apply.
 * Instances come from the inflate overloads, or from bind, which checks the root's layout tag
 * first.
 */
package net.garvalor.dotpictgames.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.inaba.InabaView;
import net.garvalor.dotpictgames.view.DotImageView;
import net.garvalor.dotpictgames.view.MisakiButton;
import net.garvalor.dotpictgames.view.MisakiTextView;

/**
 * Binds the views of the activity_game layout. There are no variables or expressions, so the
 * binding only holds view references.
 */
public class ActivityGameBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root is found by its tag, not by id, so it is absent here and takes slot 0; the
        // seven ids fill slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.game_view, 1);
        sViewsWithIds.put(R.id.game_image_title, 2);
        sViewsWithIds.put(R.id.game_text_start, 3);
        sViewsWithIds.put(R.id.game_text_count, 4);
        sViewsWithIds.put(R.id.game_container_result, 5);
        sViewsWithIds.put(R.id.game_button_share, 6);
        sViewsWithIds.put(R.id.game_button_continue, 7);
    }
    @NonNull
    public final MisakiButton gameButtonContinue;
    @NonNull
    public final MisakiButton gameButtonShare;
    @NonNull
    public final LinearLayout gameContainerResult;
    @NonNull
    public final DotImageView gameImageTitle;
    @NonNull
    public final MisakiTextView gameTextCount;
    @NonNull
    public final MisakiTextView gameTextStart;
    @NonNull
    public final InabaView gameView;
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityGameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots are the root plus seven ids; the length must exceed every slot in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout; a mismatch throws ClassCastException
        // here, at construction.
        this.gameButtonContinue = (MisakiButton) bindings[7];
        this.gameButtonShare = (MisakiButton) bindings[6];
        this.gameContainerResult = (LinearLayout) bindings[5];
        this.gameImageTitle = (DotImageView) bindings[2];
        this.gameTextCount = (MisakiTextView) bindings[4];
        this.gameTextStart = (MisakiTextView) bindings[3];
        this.gameView = (InabaView) bindings[1];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the root's layout tag makes any later bind on this root throw.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Replaced by invalidateAll at the end of the constructor, so hasPendingBindings sees 0x1
     * until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it at once.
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The swap happens under the lock shared with invalidateAll; nothing is bound afterwards
        // because the layout has no expressions.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call declares no observed fields, so no field change can mark this binding
        // dirty.
        return false;
    }

    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and picks the binding class for its
        // id through DataBinderMapper.
        return DataBindingUtil.<ActivityGameBinding>inflate(inflater, net.garvalor.dotpictgames.R.layout.activity_game, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated detached and passed to bind, so the tag check below applies to this path too.
        return bind(inflater.inflate(net.garvalor.dotpictgames.R.layout.activity_game, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityGameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The message shows the tag that was found, e.g. null for a root that has already been
        // bound.
        if (!"layout/activity_game_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGameBinding(bindingComponent, view);
    }
}
