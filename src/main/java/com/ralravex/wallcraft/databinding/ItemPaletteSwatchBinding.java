/*
 * Maps the item_palette_swatch layout, a LinearLayout root with two required children, onto typed
 * fields. inflate creates the tree and bind resolves both children by ID, returning a binding only
 * when both exist and otherwise throwing with the first missing ID's resource name.
 */
package com.ralravex.wallcraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralravex.wallcraft.R;

@SuppressWarnings("deprecation")
public final class ItemPaletteSwatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView paletteLabel;

  /**
   * Bound as a plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View palettePreview;

  private ItemPaletteSwatchBinding(@NonNull LinearLayout rootView,
      @NonNull TextView paletteLabel, @NonNull View palettePreview) {
    this.rootView = rootView;
    this.paletteLabel = paletteLabel;
    this.palettePreview = palettePreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaletteSwatchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPaletteSwatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the swatch root itself; callers that keep
    // attachToParent false can hand it to a container that adds it later.
    View root = inflater.inflate(R.layout.item_palette_swatch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaletteSwatchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.palette_label;
      TextView paletteLabel = ViewBindings.findChildViewById(rootView, id);
      if (paletteLabel == null) {
        break missingId;
      }

      id = R.id.palette_preview;
      View palettePreview = ViewBindings.findChildViewById(rootView, id);
      if (palettePreview == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, so another root type throws a ClassCastException
      // here.
      return new ItemPaletteSwatchBinding((LinearLayout) rootView, paletteLabel, palettePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
