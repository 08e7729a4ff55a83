/*
 * Wraps the TV main layout, whose root FrameLayout doubles as the browse container, so the holder
 * has no children to look up. inflate builds the tree, and bind only checks for null and casts.
 * getRoot and tvBrowseContainer return the same object.
 */
package com.telmevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telmevex.app.R;

@SuppressWarnings("unused")
public final class ActivityTvMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout tvBrowseContainer;

  private ActivityTvMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout tvBrowseContainer) {
    this.rootView = rootView;
    this.tvBrowseContainer = tvBrowseContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tv_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTvMainBinding bind(@NonNull View rootView) {
    // No child lookup exists here that could fail, so a null input is caught by this check and
    // reported as rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the browse container.
    FrameLayout tvBrowseContainer = (FrameLayout) rootView;

    // A root that is not a FrameLayout has already thrown ClassCastException at the earlier cast,
    // so this cast cannot fail.
    return new ActivityTvMainBinding((FrameLayout) rootView, tvBrowseContainer);
  }
}
