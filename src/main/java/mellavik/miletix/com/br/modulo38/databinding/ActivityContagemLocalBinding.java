/*
 * Maps the activity_contagem_local layout to typed fields: a confirm button, a counts container, a
 * location layout with its RecyclerView, and three CardViews. inflate creates the tree with a
 * RelativeLayout root and delegates to bind. bind resolves the seven children by id in a fixed
 * order and throws as soon as one of them cannot be found. The resulting holder keeps the root and
 * every child for direct access, with no further lookups.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import mellavik.miletix.com.br.modulo38.R;

public final class ActivityContagemLocalBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button confirmar;

    @NonNull
    public final RelativeLayout contagens;

    @NonNull
    public final LinearLayout layoutLocal;

    @NonNull
    public final RecyclerView listLocais;

    @NonNull
    public final CardView primeira;

    @NonNull
    public final CardView segunda;

    @NonNull
    public final CardView terceira;

    private ActivityContagemLocalBinding(@NonNull RelativeLayout rootView,
            @NonNull Button confirmar, @NonNull RelativeLayout contagens,
            @NonNull LinearLayout layoutLocal, @NonNull RecyclerView listLocais,
            @NonNull CardView primeira, @NonNull CardView segunda, @NonNull CardView terceira) {
        this.rootView = rootView;
        this.confirmar = confirmar;
        this.contagens = contagens;
        this.layoutLocal = layoutLocal;
        this.listLocais = listLocais;
        this.primeira = primeira;
        this.segunda = segunda;
        this.terceira = terceira;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContagemLocalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContagemLocalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; the separate addView call decides attachment,
        // and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_contagem_local, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContagemLocalBinding bind(@NonNull View rootView) {
        // id is declared outside the labelled block so that it is still in scope for the exception
        // path after a break.
        int id;
        missingId: {
            id = R.id.confirmar;
            Button confirmar = ViewBindings.findChildViewById(rootView, id);
            if (confirmar == null) {
                break missingId;
            }

            id = R.id.contagens;
            RelativeLayout contagens = ViewBindings.findChildViewById(rootView, id);
            if (contagens == null) {
                break missingId;
            }

            id = R.id.layoutLocal;
            LinearLayout layoutLocal = ViewBindings.findChildViewById(rootView, id);
            if (layoutLocal == null) {
                break missingId;
            }

            id = R.id.listLocais;
            RecyclerView listLocais = ViewBindings.findChildViewById(rootView, id);
            if (listLocais == null) {
                break missingId;
            }

            // The three CardViews are looked up after listLocais. If primeira and terceira were
            // both absent, id would stop at primeira, and only that name would reach the
            // exception.
            id = R.id.primeira;
            CardView primeira = ViewBindings.findChildViewById(rootView, id);
            if (primeira == null) {
                break missingId;
            }

            id = R.id.segunda;
            CardView segunda = ViewBindings.findChildViewById(rootView, id);
            if (segunda == null) {
                break missingId;
            }

            id = R.id.terceira;
            CardView terceira = ViewBindings.findChildViewById(rootView, id);
            if (terceira == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root; a root of any other type throws
            // ClassCastException instead of the missing-view error.
            return new ActivityContagemLocalBinding((RelativeLayout) rootView, confirmar,
                    contagens, layoutLocal, listLocais, primeira, segunda, terceira);
        }
        // This is reached only through a break, since success returns from inside the block; the
        // exception carries the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
