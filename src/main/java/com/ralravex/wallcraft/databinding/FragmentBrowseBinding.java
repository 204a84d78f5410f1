/*
 * Maps the fragment_browse layout onto typed fields for its ConstraintLayout root and five
 * required children. inflate creates the view tree and hands the root to bind, which looks each
 * child up by ID and builds the binding only when every lookup succeeds. A missing child ends the
 * block early and becomes a NullPointerException naming that ID, so no caller ever holds a binding
 * with a null field.
 */
package com.ralravex.wallcraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.ralravex.wallcraft.R;

@SuppressWarnings("deprecation")
public final class FragmentBrowseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView browseTitle;

  @NonNull
  public final ChipGroup categoryChips;

  @NonNull
  public final HorizontalScrollView categoryScroll;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final RecyclerView wallpaperGrid;

  private FragmentBrowseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView browseTitle,
      @NonNull ChipGroup categoryChips, @NonNull HorizontalScrollView categoryScroll,
      @NonNull TextView emptyState, @NonNull RecyclerView wallpaperGrid) {
    this.rootView = rootView;
    this.browseTitle = browseTitle;
    this.categoryChips = categoryChips;
    this.categoryScroll = categoryScroll;
    this.emptyState = emptyState;
    this.wallpaperGrid = wallpaperGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater derive layout parameters while still
    // returning the inflated root rather than the parent; when attachToParent is true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      // IDs are checked in alphabetical order, so with both browse_title and wallpaper_grid
      // absent, the message names browse_title.
      id = R.id.browse_title;
      TextView browseTitle = ViewBindings.findChildViewById(rootView, id);
      if (browseTitle == null) {
        break missingId;
      }

      id = R.id.category_chips;
      ChipGroup categoryChips = ViewBindings.findChildViewById(rootView, id);
      if (categoryChips == null) {
        break missingId;
      }

      id = R.id.category_scroll;
      HorizontalScrollView categoryScroll = ViewBindings.findChildViewById(rootView, id);
      if (categoryScroll == null) {
        break missingId;
      }

      id = R.id.empty_state;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.wallpaper_grid;
      RecyclerView wallpaperGrid = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperGrid == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root, so binding some other view type that still
      // contains all five IDs fails here with a ClassCastException.
      return new FragmentBrowseBinding((ConstraintLayout) rootView, browseTitle, categoryChips,
          categoryScroll, emptyState, wallpaperGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
