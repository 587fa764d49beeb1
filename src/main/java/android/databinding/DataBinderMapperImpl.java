/*
 * Maps five activity layouts and their root-view tags to their generated binding classes.
 * getDataBinder picks a binding by layout id and checks the view's tag; getLayoutId goes the other
 * way, from tag to id, through a map filled in a static block. convertBrIdToString turns a BR
 * index back into its name through a parallel array.
 */
package android.databinding;

import android.view.View;

import java.util.HashMap;

import net.garvalor.dotpictgames.R;
import net.garvalor.dotpictgames.databinding.ActivityFishBinding;
import net.garvalor.dotpictgames.databinding.ActivityGameBinding;
import net.garvalor.dotpictgames.databinding.ActivityGameSelectBinding;
import net.garvalor.dotpictgames.databinding.ActivityMusicGameBinding;
import net.garvalor.dotpictgames.databinding.ActivitySweeperBinding;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Each case accepts only its own layout's tag, so a view inflated from another layout throws
    // instead of getting the wrong binding class.
    switch(layoutId) {
      case  R.layout.activity_fish: {
        final Object tag = view.getTag();
        // A null tag throws first; equals is called on the literal, so a non-matching or
        // non-string tag falls through to the IllegalArgumentException.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_fish_0".equals(tag)) {
          return new ActivityFishBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fish is invalid. Received: " + tag);
      }
      case  R.layout.activity_game: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_game_0".equals(tag)) {
          return new ActivityGameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_game is invalid. Received: " + tag);
      }
      case  R.layout.activity_game_select: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_game_select_0".equals(tag)) {
          return new ActivityGameSelectBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_game_select is invalid. Received: " + tag);
      }
      case  R.layout.activity_music_game: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_music_game_0".equals(tag)) {
          return new ActivityMusicGameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_music_game is invalid. Received: " + tag);
      }
      case  R.layout.activity_sweeper: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/activity_sweeper_0".equals(tag)) {
          return new ActivitySweeperBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sweeper is invalid. Received: " + tag);
      }
    }
    // Layout ids outside the switch yield null rather than an exception.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-view overload always returns null, whatever the layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0: "layout/activity_fish_0" gives R.layout.activity_fish,
    // while "layout/activity_fish_1" gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The index is the BR constant: 1 returns "view", while -1 or 2 fall outside the two-entry
    // array and return null.
    if (localId < 0 || localId >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[localId];
  }

  /**
   * Order must match the BR constants, since an entry's position is its id.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"
      ,"view"};
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys repeat the tags getDataBinder checks, so both must change together.
     */
    static HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_sweeper_0", net.garvalor.dotpictgames.R.layout.activity_sweeper);
      sKeys.put("layout/activity_fish_0", net.garvalor.dotpictgames.R.layout.activity_fish);
      sKeys.put("layout/activity_game_0", net.garvalor.dotpictgames.R.layout.activity_game);
      sKeys.put("layout/activity_game_select_0", net.garvalor.dotpictgames.R.layout.activity_game_select);
      sKeys.put("layout/activity_music_game_0", net.garvalor.dotpictgames.R.layout.activity_music_game);
    }
  }
}
