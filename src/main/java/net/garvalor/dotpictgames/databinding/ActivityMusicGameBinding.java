/*
 * Binds the views of the activity_music_game layout to typed public fields, so callers reach them
 * without looking them up. The constructor walks the inflated tree once through mapBindings, which
 * fills a 44-slot array using the id-to-slot table built in the static block, and then casts each
 * slot into its field. The class holds no variable values or observed fields, so the dirty-flag
 * cycle of invalidateAll, hasPendingBindings and executeBindings only sets and clears a flag and
 * touches no view. Every static inflate and bind entry point ends in the constructor, and bind
 * insists that the root still carries the layout's generated tag.
 */
package net.garvalor.dotpictgames.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.music.MusicImageView;
import net.garvalor.dotpictgames.view.DotAutoHeightScaleImageView;
import net.garvalor.dotpictgames.view.DotImageView;
import net.garvalor.dotpictgames.view.MisakiButton;
import net.garvalor.dotpictgames.view.MisakiTextView;

public class ActivityMusicGameBinding extends ViewDataBinding  {

    /**
     * Set to null in the static block, so mapBindings is given no table of included layouts to
     * resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each R.id value to its slot in the bindings array. Slot 0 is kept for the root, so ids
     * start at 1, and the highest, 43, gives the array size of 44 used in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dot_image_view, 1);
        sViewsWithIds.put(R.id.spotlight_image_view, 2);
        sViewsWithIds.put(R.id.kyaku1_image_view, 3);
        sViewsWithIds.put(R.id.kyaku2_image_view, 4);
        sViewsWithIds.put(R.id.kyaku3_image_view, 5);
        sViewsWithIds.put(R.id.music_chara_image_view, 6);
        sViewsWithIds.put(R.id.logo_image_view, 7);
        sViewsWithIds.put(R.id.line_view, 8);
        sViewsWithIds.put(R.id.music_red_image_view_container, 9);
        sViewsWithIds.put(R.id.music_yellow_image_view_container, 10);
        sViewsWithIds.put(R.id.music_green_image_view_container, 11);
        sViewsWithIds.put(R.id.music_blue_image_view_container, 12);
        sViewsWithIds.put(R.id.music_red_image_view, 13);
        sViewsWithIds.put(R.id.music_yellow_image_view, 14);
        sViewsWithIds.put(R.id.music_green_image_view, 15);
        sViewsWithIds.put(R.id.music_blue_image_view, 16);
        sViewsWithIds.put(R.id.music_red_great_image_view, 17);
        sViewsWithIds.put(R.id.music_yellow_great_image_view, 18);
        sViewsWithIds.put(R.id.music_green_great_image_view, 19);
        sViewsWithIds.put(R.id.music_blue_great_image_view, 20);
        sViewsWithIds.put(R.id.music_red_text_view, 21);
        sViewsWithIds.put(R.id.music_yellow_text_view, 22);
        sViewsWithIds.put(R.id.music_green_text_view, 23);
        sViewsWithIds.put(R.id.music_blue_text_view, 24);
        sViewsWithIds.put(R.id.ready_container, 25);
        sViewsWithIds.put(R.id.start_easy_button, 26);
        sViewsWithIds.put(R.id.start_normal_button, 27);
        sViewsWithIds.put(R.id.start_hard_button, 28);
        sViewsWithIds.put(R.id.start_expert_button, 29);
        sViewsWithIds.put(R.id.current_score_text_view, 30);
        sViewsWithIds.put(R.id.combo_container, 31);
        sViewsWithIds.put(R.id.combo_100, 32);
        sViewsWithIds.put(R.id.combo_10, 33);
        sViewsWithIds.put(R.id.combo_1, 34);
        sViewsWithIds.put(R.id.combo_text_view, 35);
        sViewsWithIds.put(R.id.result_picko_image_view, 36);
        sViewsWithIds.put(R.id.result_button_container, 37);
        sViewsWithIds.put(R.id.share_button, 38);
        sViewsWithIds.put(R.id.retry_button, 39);
        sViewsWithIds.put(R.id.guideline_left, 40);
        sViewsWithIds.put(R.id.guideline_right, 41);
        sViewsWithIds.put(R.id.score_text_view, 42);
        sViewsWithIds.put(R.id.music_by_text_view, 43);
    }
    @NonNull
    public final DotImageView combo1;
    @NonNull
    public final DotImageView combo10;
    @NonNull
    public final DotImageView combo100;
    @NonNull
    public final LinearLayout comboContainer;
    @NonNull
    public final DotImageView comboTextView;
    /**
     * The root view comes from slot 0, and it is the only field not taken from the id table.
     */
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final MisakiTextView currentScoreTextView;
    @NonNull
    public final DotImageView dotImageView;
    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final Guideline guidelineRight;
    @NonNull
    public final DotAutoHeightScaleImageView kyaku1ImageView;
    @NonNull
    public final DotAutoHeightScaleImageView kyaku2ImageView;
    @NonNull
    public final DotAutoHeightScaleImageView kyaku3ImageView;
    @NonNull
    public final View lineView;
    @NonNull
    public final DotImageView logoImageView;
    @NonNull
    public final DotImageView musicBlueGreatImageView;
    @NonNull
    public final MusicImageView musicBlueImageView;
    @NonNull
    public final View musicBlueImageViewContainer;
    @NonNull
    public final DotImageView musicBlueTextView;
    @NonNull
    public final MisakiTextView musicByTextView;
    @NonNull
    public final DotImageView musicCharaImageView;
    @NonNull
    public final DotImageView musicGreenGreatImageView;
    @NonNull
    public final MusicImageView musicGreenImageView;
    @NonNull
    public final View musicGreenImageViewContainer;
    @NonNull
    public final DotImageView musicGreenTextView;
    @NonNull
    public final DotImageView musicRedGreatImageView;
    @NonNull
    public final MusicImageView musicRedImageView;
    @NonNull
    public final View musicRedImageViewContainer;
    @NonNull
    public final DotImageView musicRedTextView;
    @NonNull
    public final DotImageView musicYellowGreatImageView;
    @NonNull
    public final MusicImageView musicYellowImageView;
    @NonNull
    public final View musicYellowImageViewContainer;
    @NonNull
    public final DotImageView musicYellowTextView;
    @NonNull
    public final LinearLayout readyContainer;
    @NonNull
    public final LinearLayout resultButtonContainer;
    @NonNull
    public final DotAutoHeightScaleImageView resultPickoImageView;
    @NonNull
    public final MisakiButton retryButton;
    @NonNull
    public final MisakiTextView scoreTextView;
    @NonNull
    public final MisakiButton shareButton;
    @NonNull
    public final DotAutoHeightScaleImageView spotlightImageView;
    @NonNull
    public final MisakiButton startEasyButton;
    @NonNull
    public final MisakiButton startExpertButton;
    @NonNull
    public final MisakiButton startHardButton;
    @NonNull
    public final MisakiButton startNormalButton;

    /**
     * Expects root to be the top of an inflated activity_music_game tree. The 0 passed to super is
     * the count of observable local fields, which agrees with onFieldChange ignoring every change.
     */
    public ActivityMusicGameBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree under root and puts each view whose id is in sViewsWithIds at its mapped
        // slot. The casts below rely on the layout's views having these types; a mismatch throws
        // ClassCastException here, during construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds);
        this.combo1 = (DotImageView) bindings[34];
        this.combo10 = (DotImageView) bindings[33];
        this.combo100 = (DotImageView) bindings[32];
        this.comboContainer = (LinearLayout) bindings[31];
        this.comboTextView = (DotImageView) bindings[35];
        this.container = (ConstraintLayout) bindings[0];
        // Clears the root's generated tag, so this view no longer passes the tag check in bind.
        this.container.setTag(null);
        this.currentScoreTextView = (MisakiTextView) bindings[30];
        this.dotImageView = (DotImageView) bindings[1];
        this.guidelineLeft = (Guideline) bindings[40];
        this.guidelineRight = (Guideline) bindings[41];
        this.kyaku1ImageView = (DotAutoHeightScaleImageView) bindings[3];
        this.kyaku2ImageView = (DotAutoHeightScaleImageView) bindings[4];
        this.kyaku3ImageView = (DotAutoHeightScaleImageView) bindings[5];
        this.lineView = (View) bindings[8];
        this.logoImageView = (DotImageView) bindings[7];
        this.musicBlueGreatImageView = (DotImageView) bindings[20];
        this.musicBlueImageView = (MusicImageView) bindings[16];
        this.musicBlueImageViewContainer = (View) bindings[12];
        this.musicBlueTextView = (DotImageView) bindings[24];
        this.musicByTextView = (MisakiTextView) bindings[43];
        this.musicCharaImageView = (DotImageView) bindings[6];
        this.musicGreenGreatImageView = (DotImageView) bindings[19];
        this.musicGreenImageView = (MusicImageView) bindings[15];
        this.musicGreenImageViewContainer = (View) bindings[11];
        this.musicGreenTextView = (DotImageView) bindings[23];
        this.musicRedGreatImageView = (DotImageView) bindings[17];
        this.musicRedImageView = (MusicImageView) bindings[13];
        this.musicRedImageViewContainer = (View) bindings[9];
        this.musicRedTextView = (DotImageView) bindings[21];
        this.musicYellowGreatImageView = (DotImageView) bindings[18];
        this.musicYellowImageView = (MusicImageView) bindings[14];
        this.musicYellowImageViewContainer = (View) bindings[10];
        this.musicYellowTextView = (DotImageView) bindings[22];
        this.readyContainer = (LinearLayout) bindings[25];
        this.resultButtonContainer = (LinearLayout) bindings[37];
        this.resultPickoImageView = (DotAutoHeightScaleImageView) bindings[36];
        this.retryButton = (MisakiButton) bindings[39];
        this.scoreTextView = (MisakiTextView) bindings[42];
        this.shareButton = (MisakiButton) bindings[38];
        this.spotlightImageView = (DotAutoHeightScaleImageView) bindings[2];
        this.startEasyButton = (MisakiButton) bindings[26];
        this.startExpertButton = (MisakiButton) bindings[29];
        this.startHardButton = (MisakiButton) bindings[28];
        this.startNormalButton = (MisakiButton) bindings[27];
        // Stores this binding on the root view, so DataBindingUtil.getBinding can later return it
        // for that view.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind. Because executeBindings only resets the
        // flag, the scheduled pass changes no view.
        invalidateAll();
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll
     * runs. After that, 0x1 is the only value any method here writes other than 0.
     */
    private long mDirtyFlags = -1L;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock guards mDirtyFlags against executeBindings, which reads and clears it
                // under the same monitor. This replaces any earlier value, including the initial
                // -1, with the single invalidate bit.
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

    /**
     * Uses the default component. LayoutInflater gives the new view LayoutParams from root when
     * root is non-null, and adds the view to root only when attachToRoot is true.
     */
    @NonNull
    public static ActivityMusicGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMusicGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityMusicGameBinding>inflate(inflater, net.garvalor.dotpictgames.R.layout.activity_music_game, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityMusicGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMusicGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, so the root gets no LayoutParams from a parent.
        // It then goes through bind and its tag check.
        return bind(inflater.inflate(net.garvalor.dotpictgames.R.layout.activity_music_game, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityMusicGameBinding bind(@NonNull View view) {
        // Uses the default component for an existing view.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMusicGameBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a view from another layout, a view with a null tag, and a root this class has
        // already bound, since the constructor cleared that tag. The RuntimeException message
        // includes the tag that was found.
        if (!"layout/activity_music_game_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMusicGameBinding(bindingComponent, view);
    }
}
