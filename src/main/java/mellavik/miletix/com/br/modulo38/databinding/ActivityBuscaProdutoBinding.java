/*
 * Maps the activity_busca_produto layout to typed fields for its two labels, the barcode text
 * field, the barcode action button and the branch spinner. inflate turns the layout resource into
 * a view tree with a LinearLayout root and passes that root to bind. bind resolves all five
 * children by id and builds the holder only when every one of them is found; otherwise it throws
 * with the name of the first id that could not be resolved. The fields are final, so a holder is
 * tied to one tree, and a new tree needs a new bind call.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import mellavik.miletix.com.br.modulo38.R;

public final class ActivityBuscaProdutoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView activityBuscaProdutoCodigoDeBarra;

    @NonNull
    public final AppCompatEditText activityBuscaProdutoEdtBarcode;

    @NonNull
    public final FloatingActionButton activityBuscaProdutoFabBarcode;

    @NonNull
    public final TextView activityBuscaProdutoFilial;

    @NonNull
    public final AppCompatSpinner activityBuscaProdutoSpinnerFilial;

    /**
     * The constructor is private, so every instance comes from bind and therefore holds five
     * non-null children.
     */
    private ActivityBuscaProdutoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView activityBuscaProdutoCodigoDeBarra,
            @NonNull AppCompatEditText activityBuscaProdutoEdtBarcode,
            @NonNull FloatingActionButton activityBuscaProdutoFabBarcode,
            @NonNull TextView activityBuscaProdutoFilial,
            @NonNull AppCompatSpinner activityBuscaProdutoSpinnerFilial) {
        this.rootView = rootView;
        this.activityBuscaProdutoCodigoDeBarra = activityBuscaProdutoCodigoDeBarra;
        this.activityBuscaProdutoEdtBarcode = activityBuscaProdutoEdtBarcode;
        this.activityBuscaProdutoFabBarcode = activityBuscaProdutoFabBarcode;
        this.activityBuscaProdutoFilial = activityBuscaProdutoFilial;
        this.activityBuscaProdutoSpinnerFilial = activityBuscaProdutoSpinnerFilial;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBuscaProdutoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container during inflation, and
        // nothing is attached; the caller places getRoot somewhere itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBuscaProdutoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false for the inflater. When attaching is wanted, the root is
        // added with addView after inflation, and bind still receives the inflated root rather
        // than the parent.
        View root = inflater.inflate(R.layout.activity_busca_produto, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBuscaProdutoBinding bind(@NonNull View rootView) {
        // The labelled block gives one shared exit for every failed lookup: each break skips the
        // constructor and falls through to the exception built from id.
        int id;
        missingId: {
            id = R.id.activity_busca_produto_codigo_de_barra;
            TextView activityBuscaProdutoCodigoDeBarra = ViewBindings.findChildViewById(rootView, id);
            if (activityBuscaProdutoCodigoDeBarra == null) {
                break missingId;
            }

            // Lookups run in declaration order. For example, if the barcode label is found but
            // this field is not, id stays at activity_busca_produto_edtBarcode, and the message
            // names it even if later views are also absent.
            id = R.id.activity_busca_produto_edtBarcode;
            AppCompatEditText activityBuscaProdutoEdtBarcode = ViewBindings.findChildViewById(rootView, id);
            if (activityBuscaProdutoEdtBarcode == null) {
                break missingId;
            }

            id = R.id.activity_busca_produto_fabBarcode;
            FloatingActionButton activityBuscaProdutoFabBarcode = ViewBindings.findChildViewById(rootView, id);
            if (activityBuscaProdutoFabBarcode == null) {
                break missingId;
            }

            id = R.id.activity_busca_produto_filial;
            TextView activityBuscaProdutoFilial = ViewBindings.findChildViewById(rootView, id);
            if (activityBuscaProdutoFilial == null) {
                break missingId;
            }

            id = R.id.activity_busca_produto_spinner_filial;
            AppCompatSpinner activityBuscaProdutoSpinnerFilial = ViewBindings.findChildViewById(rootView, id);
            if (activityBuscaProdutoSpinnerFilial == null) {
                break missingId;
            }

            // The cast assumes the root passed in is a LinearLayout; a different root type throws
            // ClassCastException after all five lookups have succeeded.
            return new ActivityBuscaProdutoBinding((LinearLayout) rootView,
                    activityBuscaProdutoCodigoDeBarra, activityBuscaProdutoEdtBarcode,
                    activityBuscaProdutoFabBarcode, activityBuscaProdutoFilial,
                    activityBuscaProdutoSpinnerFilial);
        }
        // getResourceName turns the integer id into its full package:type/entry form, so the
        // message names the view instead of showing a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
