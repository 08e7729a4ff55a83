/*
 * Holds typed references to the views of the channel list layout, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree and hands it to bind. bind finds
 * each required child by id and returns a new holder only when all eight are present; otherwise it
 * throws with the missing id's resource name. Every reference is fixed at construction, and the
 * root is returned through getRoot.
 */
package com.telmevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmevex.app.R;

public final class ActivityChannelListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout offlineView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Spinner spCategory;

  @NonNull
  public final TextView txtEmpty;

  @NonNull
  public final TextView txtOfflineMac;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityChannelListBinding(@NonNull FrameLayout rootView, @NonNull Button btnRetry,
      @NonNull EditText etSearch, @NonNull LinearLayout offlineView,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler, @NonNull Spinner spCategory,
      @NonNull TextView txtEmpty, @NonNull TextView txtOfflineMac) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.etSearch = etSearch;
    this.offlineView = offlineView;
    this.progress = progress;
    this.recycler = recycler;
    this.spCategory = spCategory;
    this.txtEmpty = txtEmpty;
    this.txtOfflineMac = txtOfflineMac;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is false so that attaching is left to the next step, and the returned view is the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_channel_list, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. The
    // one-argument inflate passes a null parent with false, so that parent is never touched.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChannelListBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the id that was looked up last.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that failed. The
    // checks run in this fixed order and stop at the first miss. For example, if spCategory is
    // absent, the five lookups before it succeed and the message reads Missing required view with
    // ID: com.telmevex.app:id/spCategory.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.offlineView;
      LinearLayout offlineView = ViewBindings.findChildViewById(rootView, id);
      if (offlineView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.spCategory;
      Spinner spCategory = ViewBindings.findChildViewById(rootView, id);
      if (spCategory == null) {
        break missingId;
      }

      id = R.id.txtEmpty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      id = R.id.txtOfflineMac;
      TextView txtOfflineMac = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineMac == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout. Any other root type fails here with a
      // ClassCastException rather than a missing-view error.
      return new ActivityChannelListBinding((FrameLayout) rootView, btnRetry, etSearch, offlineView,
          progress, recycler, spCategory, txtEmpty, txtOfflineMac);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
