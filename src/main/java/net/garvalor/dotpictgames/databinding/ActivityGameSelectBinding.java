/*
 * Connects the chooser's four game image views to click handlers on a GameSelectActivity held as
 * the binding's view variable. setView, or setVariable with BR.view, stores the activity and sets
 * dirty bit 0x1; requestRebind then leads to executeBindings, which builds all four listeners from
 * the current activity, or clears them when it is null. The constructor's invalidateAll sets bit
 * 0x2, so the first pass installs listeners even before a view is given, in that case null ones.
 * mapBindings finds the views from the static id table, and bind checks the root's layout tag.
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
import android.widget.LinearLayout;

import net.garvalor.dotpictgames.BR;
import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.activity.GameSelectActivity;
import net.garvalor.dotpictgames.view.DotSquareImageView;

/**
 * Binds the views of the activity_game_select layout and its view variable: executeBindings sets
 * each game image's click listener to the matching GameSelectActivity handler.
 */
public class ActivityGameSelectBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids take slots 1 to 4; slot 0 is the root, matched by its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.game_inaba_image_view, 1);
        sViewsWithIds.put(R.id.game_cube_image_view, 2);
        sViewsWithIds.put(R.id.game_fish_image_view, 3);
        sViewsWithIds.put(R.id.game_music_image_view, 4);
    }
    @NonNull
    public final DotSquareImageView gameCubeImageView;
    @NonNull
    public final DotSquareImageView gameFishImageView;
    @NonNull
    public final DotSquareImageView gameInabaImageView;
    @NonNull
    public final DotSquareImageView gameMusicImageView;
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityGameSelectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is the root plus four ids and must stay above the highest slot in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.gameCubeImageView = (DotSquareImageView) bindings[2];
        this.gameFishImageView = (DotSquareImageView) bindings[3];
        this.gameInabaImageView = (DotSquareImageView) bindings[1];
        this.gameMusicImageView = (DotSquareImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once the tag is cleared, bind on this root throws.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Set in setView and read once per pass in executeBindings; null means the image views get no
     * click listener.
     */
    @Nullable
    private GameSelectActivity mView;
    /**
     * Bit 0x1 is the view variable; 0x2 stands for invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set, dropping a pending 0x1; executeBindings acts on either bit
                // and reads mView on every pass, so nothing is lost.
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
        // BR.view is the only id handled here; a value that is not a GameSelectActivity throws
        // ClassCastException at the cast, and any other id returns false.
        if (BR.view == variableId) {
            setView((GameSelectActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setView(@Nullable GameSelectActivity view) {
        // The field is written before the flag, so a pass that sees bit 0x1 under the lock also
        // sees the new activity.
        this.mView = view;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding; the listeners themselves
        // are only replaced by the rebind requested next.
        notifyPropertyChanged(BR.view);
        super.requestRebind();
    }

    @Nullable
    public GameSelectActivity getView() {
        return mView;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied once so all four listeners come from the same activity even if setView runs
        // during the pass.
        GameSelectActivity view = mView;
        View.OnClickListener viewOnClickGameInabaImageView = null;
        View.OnClickListener viewOnClickGameCubeImageView = null;
        View.OnClickListener viewOnClickGameFishImageView = null;
        View.OnClickListener viewOnClickGameMusicImageView = null;

        // 0x3 covers both bits: after setView the flags are 0x1, after the constructor 0x2, and
        // either rebuilds the listeners; with 0 the views keep what they have.
        if ((dirtyFlags & 0x3L) != 0) {
            // Without a view variable the listeners are cleared.
            if (view != null) {
                // Each reference is bound to this activity instance; another activity given later
                // replaces them only when the next pass runs.
                viewOnClickGameInabaImageView = view::onClickGameInabaImageView;
                viewOnClickGameCubeImageView = view::onClickGameCubeImageView;
                viewOnClickGameFishImageView = view::onClickGameFishImageView;
                viewOnClickGameMusicImageView = view::onClickGameMusicImageView;
            }
            this.gameInabaImageView.setOnClickListener(viewOnClickGameInabaImageView);
            this.gameCubeImageView.setOnClickListener(viewOnClickGameCubeImageView);
            this.gameFishImageView.setOnClickListener(viewOnClickGameFishImageView);
            this.gameMusicImageView.setOnClickListener(viewOnClickGameMusicImageView);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are declared, so every field change is reported as ignored.
        return false;
    }

    @NonNull
    public static ActivityGameSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGameSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityGameSelectBinding>inflate(inflater, net.garvalor.dotpictgames.R.layout.activity_game_select, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityGameSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGameSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(net.garvalor.dotpictgames.R.layout.activity_game_select, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityGameSelectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityGameSelectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from activity_game_select carries this tag; any other view, or a
        // root whose tag was cleared by an earlier bind, throws.
        if (!"layout/activity_game_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGameSelectBinding(bindingComponent, view);
    }
}
