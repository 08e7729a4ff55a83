/*
 * Holds the logo image and the name and number texts of one channel card under a CardView root.
 * inflate creates the card, optionally adds it to a parent, and passes it to bind. bind looks up
 * the three children in order and throws, naming the first one that is absent.
 */
package com.telmevex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telmevex.app.R;

@SuppressWarnings("unused")
public final class ItemChannelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNumber;

  private ItemChannelBinding(@NonNull CardView rootView, @NonNull ImageView imgLogo,
      @NonNull TextView txtName, @NonNull TextView txtNumber) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.txtName = txtName;
    this.txtNumber = txtNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the card itself is returned and bound. Passing the parent lets the
    // card get layout params suited to it, while attaching stays under the control of
    // attachToParent.
    View root = inflater.inflate(R.layout.item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds the id that was looked up last.
    int id;
    // Order is imgLogo, then txtName, then txtNumber. If txtName is missing, imgLogo was found and
    // the thrown message names the resource of R.id.txtName.
    missingId: {
      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtNumber;
      TextView txtNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtNumber == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new ItemChannelBinding((CardView) rootView, imgLogo, txtName, txtNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
