/*
 * Keeps typed references to the views of the barcode_scanner_activity layout: a RelativeLayout
 * root with a CompoundBarcodeView and a FloatingActionButton named fabFlash. bind looks up both
 * views and returns an instance only when both exist; otherwise it throws a NullPointerException
 * naming the missing id.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import mellavik.miletix.com.br.modulo38.R;

public final class BarcodeScannerActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CompoundBarcodeView barcodeView;

  @NonNull
  public final FloatingActionButton fabFlash;

  private BarcodeScannerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull CompoundBarcodeView barcodeView, @NonNull FloatingActionButton fabFlash) {
    this.rootView = rootView;
    this.barcodeView = barcodeView;
    this.fabFlash = fabFlash;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScannerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScannerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the RelativeLayout root that bind casts.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.barcode_scanner_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScannerActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // barcodeView is checked first, so when both views are missing the message names barcodeView.
    missingId: {
      id = R.id.barcodeView;
      CompoundBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeView == null) {
        break missingId;
      }

      id = R.id.fabFlash;
      FloatingActionButton fabFlash = ViewBindings.findChildViewById(rootView, id);
      if (fabFlash == null) {
        break missingId;
      }

      // Reached only with both views present; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new BarcodeScannerActivityBinding((RelativeLayout) rootView, barcodeView, fabFlash);
    }
    // Converts the numeric id left by the failed lookup into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
