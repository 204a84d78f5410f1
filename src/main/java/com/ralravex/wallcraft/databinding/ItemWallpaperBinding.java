/*
 * Maps the item_wallpaper layout, a MaterialCardView root with four required children, onto typed
 * fields. inflate builds the tree and passes the root to bind, which resolves each child by ID in
 * alphabetical order and returns a binding only when all four exist. The first missing one ends
 * the search and is raised as a NullPointerException.
 */
package com.ralravex.wallcraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralravex.wallcraft.R;

@SuppressWarnings("deprecation")
public final class ItemWallpaperBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView premiumBadge;

  @NonNull
  public final TextView wallpaperCategory;

  @NonNull
  public final TextView wallpaperName;

  /**
   * Bound as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View wallpaperPreview;

  private ItemWallpaperBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView premiumBadge, @NonNull TextView wallpaperCategory,
      @NonNull TextView wallpaperName, @NonNull View wallpaperPreview) {
    this.rootView = rootView;
    this.premiumBadge = premiumBadge;
    this.wallpaperCategory = wallpaperCategory;
    this.wallpaperName = wallpaperName;
    this.wallpaperPreview = wallpaperPreview;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the card comes back detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the card rather than the parent; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_wallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallpaperBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      // premium_badge is checked first, so if it and wallpaper_preview are both absent,
      // premium_badge is the ID reported.
      id = R.id.premium_badge;
      TextView premiumBadge = ViewBindings.findChildViewById(rootView, id);
      if (premiumBadge == null) {
        break missingId;
      }

      id = R.id.wallpaper_category;
      TextView wallpaperCategory = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperCategory == null) {
        break missingId;
      }

      id = R.id.wallpaper_name;
      TextView wallpaperName = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperName == null) {
        break missingId;
      }

      id = R.id.wallpaper_preview;
      View wallpaperPreview = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperPreview == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView fails at this cast with a ClassCastException instead
      // of the missing-view error.
      return new ItemWallpaperBinding((MaterialCardView) rootView, premiumBadge, wallpaperCategory,
          wallpaperName, wallpaperPreview);
    }
    // The resource name has the form "package:id/entry", e.g.
    // "com.ralravex.wallcraft:id/premium_badge", and the exception message carries it.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type thrown even though no reference was dereferenced, so
    // callers must catch that type to handle a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
