/*
 * Maps the fragment_preview layout onto typed fields for its ConstraintLayout root and five
 * required children. Both inflate overloads funnel into bind, which resolves each child by ID in
 * alphabetical order and builds the binding only if none is missing. The first absent ID is
 * reported by its resource name in a NullPointerException.
 */
package com.ralravex.wallcraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralravex.wallcraft.R;

@SuppressWarnings("deprecation")
public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnCustomize;

  @NonNull
  public final LinearLayout buttonBar;

  /**
   * Typed as a plain View, so the binding offers only View methods on it and any subclass must be
   * cast by the caller.
   */
  @NonNull
  public final View previewSurface;

  @NonNull
  public final TextView previewWallpaperName;

  /**
   * Private; bind is its only caller and passes only non-null views.
   */
  private FragmentPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnApply, @NonNull MaterialButton btnCustomize,
      @NonNull LinearLayout buttonBar, @NonNull View previewSurface,
      @NonNull TextView previewWallpaperName) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCustomize = btnCustomize;
    this.buttonBar = buttonBar;
    this.previewSurface = previewSurface;
    this.previewWallpaperName = previewWallpaperName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent because attachToRoot is false;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      // If btn_apply and preview_wallpaper_name were both missing, the message would name
      // btn_apply, the first in this order.
      id = R.id.btn_apply;
      MaterialButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_customize;
      MaterialButton btnCustomize = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomize == null) {
        break missingId;
      }

      id = R.id.button_bar;
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.preview_surface;
      View previewSurface = ViewBindings.findChildViewById(rootView, id);
      if (previewSurface == null) {
        break missingId;
      }

      id = R.id.preview_wallpaper_name;
      TextView previewWallpaperName = ViewBindings.findChildViewById(rootView, id);
      if (previewWallpaperName == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails at this cast with a
      // ClassCastException instead of the missing-view error.
      return new FragmentPreviewBinding((ConstraintLayout) rootView, btnApply, btnCustomize,
          buttonBar, previewSurface, previewWallpaperName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
