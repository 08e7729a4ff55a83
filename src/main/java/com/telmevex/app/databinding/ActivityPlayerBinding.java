/*
 * Collects the twelve child views of the player screen under a FrameLayout root, among them the
 * media3 PlayerView, channelOverlay with etSearchOverlay and recyclerChannels, and the offlineView
 * panel. inflate creates the tree and passes it to bind, which looks each child up by id and
 * builds the holder only when none is missing. A missing child stops the lookups and raises a
 * NullPointerException naming that child's resource, so later children are never searched.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmevex.app.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final FrameLayout channelOverlay;

  @NonNull
  public final EditText etSearchOverlay;

  @NonNull
  public final LinearLayout offlineView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerChannels;

  /**
   * Typed as plain View, so callers get no widget-specific methods on scrim or tapCatcher without
   * a cast.
   */
  @NonNull
  public final View scrim;

  @NonNull
  public final View tapCatcher;

  @NonNull
  public final TextView txtChannelNumber;

  @NonNull
  public final TextView txtOfflineMac;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so bind is the only way in, and bind passes only views it has already checked to be
   * non-null.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull Button btnRetry,
      @NonNull FrameLayout channelOverlay, @NonNull EditText etSearchOverlay,
      @NonNull LinearLayout offlineView, @NonNull PlayerView playerView,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerChannels, @NonNull View scrim,
      @NonNull View tapCatcher, @NonNull TextView txtChannelNumber, @NonNull TextView txtOfflineMac,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.channelOverlay = channelOverlay;
    this.etSearchOverlay = etSearchOverlay;
    this.offlineView = offlineView;
    this.playerView = playerView;
    this.progress = progress;
    this.recyclerChannels = recyclerChannels;
    this.scrim = scrim;
    this.tapCatcher = tapCatcher;
    this.txtChannelNumber = txtChannelNumber;
    this.txtOfflineMac = txtOfflineMac;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself, which bind needs.
    // parent only supplies layout params here, and it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the id that was looked up last.
    int id;
    // The twelve lookups run in declaration order and stop at the first null. For instance, a
    // layout lacking scrim passes the first seven checks and reports com.telmevex.app:id/scrim.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.channelOverlay;
      FrameLayout channelOverlay = ViewBindings.findChildViewById(rootView, id);
      if (channelOverlay == null) {
        break missingId;
      }

      id = R.id.etSearchOverlay;
      EditText etSearchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (etSearchOverlay == null) {
        break missingId;
      }

      id = R.id.offlineView;
      LinearLayout offlineView = ViewBindings.findChildViewById(rootView, id);
      if (offlineView == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view with this id of a class other than PlayerView
      // fails this assignment with a ClassCastException rather than returning null.
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerChannels;
      RecyclerView recyclerChannels = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChannels == null) {
        break missingId;
      }

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.tapCatcher;
      View tapCatcher = ViewBindings.findChildViewById(rootView, id);
      if (tapCatcher == null) {
        break missingId;
      }

      id = R.id.txtChannelNumber;
      TextView txtChannelNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtChannelNumber == null) {
        break missingId;
      }

      id = R.id.txtOfflineMac;
      TextView txtOfflineMac = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineMac == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; otherwise this cast throws ClassCastException after all
      // twelve children were found.
      return new ActivityPlayerBinding((FrameLayout) rootView, btnRetry, channelOverlay,
          etSearchOverlay, offlineView, playerView, progress, recyclerChannels, scrim, tapCatcher,
          txtChannelNumber, txtOfflineMac, txtTitle);
    }
    // Only reachable by a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
