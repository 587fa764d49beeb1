/*
 * Binds the views of the activity_sweeper layout to typed fields. The constructor fills a 14-slot
 * array through mapBindings and casts each slot into its field. Slot 0 is the RelativeLayout root,
 * kept private, and slots 2 to 13 come from the id table, while adView fills slot 1 without an
 * entry there. As in the music binding, there are no variables or observed fields, so a rebind
 * only clears the dirty flag, and every factory method ends in the constructor, either after
 * inflation or after the tag check in bind.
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
import android.widget.RelativeLayout;

import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.sweeper.GameView;
import net.garvalor.dotpictgames.view.DotImageView;
import net.garvalor.dotpictgames.view.MisakiButton;

public class ActivitySweeperBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids are numbered from 2 because slot 0 is the root and slot 1 belongs to adView, which has
     * no entry here. The top slot, 13, gives the array size of 14.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_container, 2);
        sViewsWithIds.put(R.id.logo_image_view, 3);
        sViewsWithIds.put(R.id.game_view, 4);
        sViewsWithIds.put(R.id.swipe_image_view, 5);
        sViewsWithIds.put(R.id.clear_image_view, 6);
        sViewsWithIds.put(R.id.container_button, 7);
        sViewsWithIds.put(R.id.container_play_button, 8);
        sViewsWithIds.put(R.id.button_restart, 9);
        sViewsWithIds.put(R.id.button_undo, 10);
        sViewsWithIds.put(R.id.clear_button_container, 11);
        sViewsWithIds.put(R.id.button_share, 12);
        sViewsWithIds.put(R.id.button_next, 13);
    }
    @NonNull
    public final FrameLayout adView;
    @NonNull
    public final MisakiButton buttonNext;
    @NonNull
    public final MisakiButton buttonRestart;
    @NonNull
    public final MisakiButton buttonShare;
    @NonNull
    public final MisakiButton buttonUndo;
    @NonNull
    public final LinearLayout clearButtonContainer;
    @NonNull
    public final DotImageView clearImageView;
    @NonNull
    public final FrameLayout containerButton;
    @NonNull
    public final LinearLayout containerPlayButton;
    @NonNull
    public final GameView gameView;
    @NonNull
    public final LinearLayout infoContainer;
    @NonNull
    public final DotImageView logoImageView;
    /**
     * Private, unlike the music binding's public container, so callers reach this view through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final DotImageView swipeImageView;

    public ActivitySweeperBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills slots 0 to 13. A slot whose view is not found stays null, as in any new Object
        // array, and the casts below keep that null.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.adView = (FrameLayout) bindings[1];
        // Clears adView's tag, as is also done for the root below, so neither view keeps its
        // inflated tag after binding.
        this.adView.setTag(null);
        this.buttonNext = (MisakiButton) bindings[13];
        this.buttonRestart = (MisakiButton) bindings[9];
        this.buttonShare = (MisakiButton) bindings[12];
        this.buttonUndo = (MisakiButton) bindings[10];
        this.clearButtonContainer = (LinearLayout) bindings[11];
        this.clearImageView = (DotImageView) bindings[6];
        this.containerButton = (FrameLayout) bindings[7];
        this.containerPlayButton = (LinearLayout) bindings[8];
        this.gameView = (GameView) bindings[4];
        this.infoContainer = (LinearLayout) bindings[2];
        this.logoImageView = (DotImageView) bindings[3];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.swipeImageView = (DotImageView) bindings[5];
        // Attaches this binding to the root, so DataBindingUtil.getBinding can find it.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Follows the same cycle as the music binding: all bits set at the start, 0x1 after
     * invalidateAll, and 0 after executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ActivitySweeperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySweeperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySweeperBinding>inflate(inflater, net.garvalor.dotpictgames.R.layout.activity_sweeper, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivitySweeperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySweeperBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then passes through the tag check in bind.
        return bind(inflater.inflate(net.garvalor.dotpictgames.R.layout.activity_sweeper, null, false), bindingComponent);
    }
    @NonNull
    public static ActivitySweeperBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivitySweeperBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_sweeper_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySweeperBinding(bindingComponent, view);
    }
}
