/*
 * Gives the activity_fish layout's views typed fields, filled from one walk of the view tree. The
 * static id table tells mapBindings which slot of the bindings array each view lands in. The
 * constructor copies the slots into fields, clears the root's layout tag and registers the binding
 * on the root. executeBindings has nothing to write, so the rebind cycle only clears flags and no
 * view is touched after construction. The inflate overloads and bind all end in the constructor.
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
import android.widget.RelativeLayout;

import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.fish.FishButton;
import net.garvalor.dotpictgames.view.DotImageView;
import net.garvalor.dotpictgames.view.MisakiTextView;

/**
 * Binds the views of the activity_fish layout. There are no variables or expressions, so the
 * binding only holds view references.
 */
public class ActivityFishBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; slot 0 is kept for the
        // root, which mapBindings matches by its layout tag, so the ids take slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.best_text_view, 1);
        sViewsWithIds.put(R.id.main_image_view, 2);
        sViewsWithIds.put(R.id.sao_image_view, 3);
        sViewsWithIds.put(R.id.sao_stop_image_view, 4);
        sViewsWithIds.put(R.id.sao_hit_image_view, 5);
        sViewsWithIds.put(R.id.time_text_view, 6);
        sViewsWithIds.put(R.id.game_start_text_view, 7);
        sViewsWithIds.put(R.id.fish_button, 8);
    }
    @NonNull
    public final MisakiTextView bestTextView;
    @NonNull
    public final FishButton fishButton;
    @NonNull
    public final MisakiTextView gameStartTextView;
    @NonNull
    public final DotImageView mainImageView;
    @NonNull
    public final DotImageView saoHitImageView;
    @NonNull
    public final DotImageView saoImageView;
    @NonNull
    public final DotImageView saoStopImageView;
    @NonNull
    public final MisakiTextView timeTextView;
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityFishBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The length 9 must stay one above the highest slot in the table; an id added at slot 9
        // without raising it would overflow the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.bestTextView = (MisakiTextView) bindings[1];
        this.fishButton = (FishButton) bindings[8];
        this.gameStartTextView = (MisakiTextView) bindings[7];
        this.mainImageView = (DotImageView) bindings[2];
        this.saoHitImageView = (DotImageView) bindings[5];
        this.saoImageView = (DotImageView) bindings[3];
        this.saoStopImageView = (DotImageView) bindings[4];
        this.timeTextView = (MisakiTextView) bindings[6];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // With its tag cleared, this root fails bind's tag check from now on, e.g. a second bind
        // reports "view tag isn't correct on view:null".
        this.mboundView0.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Runs after super() and before mapBindings; the invalidateAll call at the end of the
     * constructor turns -1 into 0x1, so a new binding has pending bindings until its first
     * executeBindings.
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
        // Read and cleared under the same lock that invalidateAll writes under, so a flag set
        // meanwhile is not lost; the copy goes unused because no view depends on a variable.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call declares 0 observed fields, so nothing can make the binding dirty this
        // way.
        return false;
    }

    @NonNull
    public static ActivityFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityFishBinding>inflate(inflater, net.garvalor.dotpictgames.R.layout.activity_fish, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityFishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFishBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and handed to bind, so this path also goes through the tag
        // check.
        return bind(inflater.inflate(net.garvalor.dotpictgames.R.layout.activity_fish, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityFishBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityFishBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_fish carries this tag; any other view throws.
        if (!"layout/activity_fish_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFishBinding(bindingComponent, view);
    }
}
