/*
 * Maps the fragment_customize layout, whose root is a ScrollView, onto fourteen typed child
 * fields. Inflating builds the tree and passes the root to bind. bind walks the IDs in a fixed
 * alphabetical order, stops at the first one not found and throws with its resource name, and
 * otherwise hands every found view to the private constructor. Because the constructor is
 * reachable only through bind, each public field is non-null once a binding exists.
 */
package com.ralravex.wallcraft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralravex.wallcraft.R;

@SuppressWarnings("deprecation")
public final class FragmentCustomizeBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot returns the scroll container directly; bind casts to this
   * type, so a different root type fails with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnApplyChanges;

  @NonNull
  public final Chip chipFast;

  @NonNull
  public final Chip chipNormal;

  @NonNull
  public final Chip chipSlow;

  @NonNull
  public final Chip chipWeatherNone;

  @NonNull
  public final Chip chipWeatherRain;

  @NonNull
  public final Chip chipWeatherSnow;

  @NonNull
  public final Chip chipWeatherStars;

  @NonNull
  public final TextView customizeTitle;

  @NonNull
  public final RecyclerView paletteRecycler;

  @NonNull
  public final TextView selectedWallpaperName;

  @NonNull
  public final ChipGroup speedChips;

  @NonNull
  public final SwitchMaterial switchParallax;

  @NonNull
  public final ChipGroup weatherChips;

  /**
   * Private; only bind calls it, after confirming that all fourteen child views exist.
   */
  private FragmentCustomizeBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnApplyChanges, @NonNull Chip chipFast, @NonNull Chip chipNormal,
      @NonNull Chip chipSlow, @NonNull Chip chipWeatherNone, @NonNull Chip chipWeatherRain,
      @NonNull Chip chipWeatherSnow, @NonNull Chip chipWeatherStars,
      @NonNull TextView customizeTitle, @NonNull RecyclerView paletteRecycler,
      @NonNull TextView selectedWallpaperName, @NonNull ChipGroup speedChips,
      @NonNull SwitchMaterial switchParallax, @NonNull ChipGroup weatherChips) {
    this.rootView = rootView;
    this.btnApplyChanges = btnApplyChanges;
    this.chipFast = chipFast;
    this.chipNormal = chipNormal;
    this.chipSlow = chipSlow;
    this.chipWeatherNone = chipWeatherNone;
    this.chipWeatherRain = chipWeatherRain;
    this.chipWeatherSnow = chipWeatherSnow;
    this.chipWeatherStars = chipWeatherStars;
    this.customizeTitle = customizeTitle;
    this.paletteRecycler = paletteRecycler;
    this.selectedWallpaperName = selectedWallpaperName;
    this.speedChips = speedChips;
    this.switchParallax = switchParallax;
    this.weatherChips = weatherChips;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the returned ScrollView has no layout parameters from a container
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the call return the inflated ScrollView itself rather than the parent;
    // attaching happens on the next line, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomizeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      // With several IDs missing, only the first in this order is reported, for example
      // btn_apply_changes before weather_chips, and later lookups are never attempted.
      id = R.id.btn_apply_changes;
      MaterialButton btnApplyChanges = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyChanges == null) {
        break missingId;
      }

      id = R.id.chip_fast;
      Chip chipFast = ViewBindings.findChildViewById(rootView, id);
      if (chipFast == null) {
        break missingId;
      }

      id = R.id.chip_normal;
      Chip chipNormal = ViewBindings.findChildViewById(rootView, id);
      if (chipNormal == null) {
        break missingId;
      }

      id = R.id.chip_slow;
      Chip chipSlow = ViewBindings.findChildViewById(rootView, id);
      if (chipSlow == null) {
        break missingId;
      }

      id = R.id.chip_weather_none;
      Chip chipWeatherNone = ViewBindings.findChildViewById(rootView, id);
      if (chipWeatherNone == null) {
        break missingId;
      }

      id = R.id.chip_weather_rain;
      Chip chipWeatherRain = ViewBindings.findChildViewById(rootView, id);
      if (chipWeatherRain == null) {
        break missingId;
      }

      id = R.id.chip_weather_snow;
      Chip chipWeatherSnow = ViewBindings.findChildViewById(rootView, id);
      if (chipWeatherSnow == null) {
        break missingId;
      }

      id = R.id.chip_weather_stars;
      Chip chipWeatherStars = ViewBindings.findChildViewById(rootView, id);
      if (chipWeatherStars == null) {
        break missingId;
      }

      id = R.id.customize_title;
      TextView customizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (customizeTitle == null) {
        break missingId;
      }

      id = R.id.palette_recycler;
      RecyclerView paletteRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paletteRecycler == null) {
        break missingId;
      }

      id = R.id.selected_wallpaper_name;
      TextView selectedWallpaperName = ViewBindings.findChildViewById(rootView, id);
      if (selectedWallpaperName == null) {
        break missingId;
      }

      id = R.id.speed_chips;
      ChipGroup speedChips = ViewBindings.findChildViewById(rootView, id);
      if (speedChips == null) {
        break missingId;
      }

      id = R.id.switch_parallax;
      // The generic lookup is cast by this assignment, so a view with this ID that is not a
      // SwitchMaterial fails here with a ClassCastException rather than being reported as missing.
      SwitchMaterial switchParallax = ViewBindings.findChildViewById(rootView, id);
      if (switchParallax == null) {
        break missingId;
      }

      id = R.id.weather_chips;
      ChipGroup weatherChips = ViewBindings.findChildViewById(rootView, id);
      if (weatherChips == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view, so every constructor argument is
      // non-null.
      return new FragmentCustomizeBinding((ScrollView) rootView, btnApplyChanges, chipFast,
          chipNormal, chipSlow, chipWeatherNone, chipWeatherRain, chipWeatherSnow,
          chipWeatherStars, customizeTitle, paletteRecycler, selectedWallpaperName, speedChips,
          switchParallax, weatherChips);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "com.ralravex.wallcraft:id/weather_chips", and the NullPointerException message carries
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised as a NullPointerException although nothing was dereferenced, so code
    // guarding against a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
