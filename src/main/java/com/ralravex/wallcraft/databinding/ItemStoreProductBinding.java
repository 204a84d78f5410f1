/*
 * Maps the item_store_product layout, a MaterialCardView root with three required children, onto
 * typed fields. inflate builds the tree and gives the root to bind, which looks each child up by
 * ID in alphabetical order. If all are found it returns the binding; otherwise it throws a
 * NullPointerException carrying the first missing ID's resource name.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ralravex.wallcraft.R;

@SuppressWarnings("deprecation")
public final class ItemStoreProductBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnBuy;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final TextView productName;

  private ItemStoreProductBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnBuy, @NonNull TextView productDescription,
      @NonNull TextView productName) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.productDescription = productDescription;
    this.productName = productName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the card is inflated detached and with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the card itself rather than the parent; attachToParent
    // true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_store_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreProductBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported.
    int id;
    missingId: {
      // btn_buy is checked first, so it is the ID reported when several are missing.
      id = R.id.btn_buy;
      MaterialButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.product_description;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so a root of another type fails with a
      // ClassCastException.
      return new ItemStoreProductBinding((MaterialCardView) rootView, btnBuy, productDescription,
          productName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
