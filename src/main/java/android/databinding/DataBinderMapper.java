/*
 * DataBindingUtil creates this class itself (new DataBinderMapper()). Each call is handed on to
 * DataBinderMapperImpl, which holds the app's layouts and overrides all four methods.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  /**
   * ViewDataBinding reads this to choose its attach-state listener; it is the manifest's
   * minSdkVersion.
   */
  static final int TARGET_MIN_SDK = 16;
  private DataBinderMapper mImpl;

  private DataBinderMapper impl() {
    if (mImpl == null) {
      mImpl = new DataBinderMapperImpl();
    }
    return mImpl;
  }

  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return impl().getDataBinder(component, view, layoutId);
  }

  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return impl().getDataBinder(component, views, layoutId);
  }

  public int getLayoutId(String tag) {
    return impl().getLayoutId(tag);
  }

  public String convertBrIdToString(int localId) {
    return impl().convertBrIdToString(localId);
  }
}
