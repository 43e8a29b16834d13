/*
 * Maps the activity_auditoria layout to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up the pager and the frame by id and returns a
 * holder that keeps the root and both children. The holder never searches the tree again, so its
 * fields keep pointing at the views found at bind time. Callers install the tree through getRoot
 * and reach the children through the public fields.
 */
package mellavik.miletix.com.br.modulo38.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.miletix.mellavik.modulo38.mobile.ui.components.PcViewPager;

import mellavik.miletix.com.br.modulo38.R;

public final class ActivityAuditoriaBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final PcViewPager content;

    @NonNull
    public final FrameLayout frameContent;

    private ActivityAuditoriaBinding(@NonNull CoordinatorLayout rootView,
            @NonNull PcViewPager content, @NonNull FrameLayout frameContent) {
        this.rootView = rootView;
        this.content = content;
        this.frameContent = frameContent;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAuditoriaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAuditoriaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching is done on the next lines instead, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_auditoria, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAuditoriaBinding bind(@NonNull View rootView) {
        // id always holds the last resource looked up, so when a lookup returns null the break
        // leaves it naming the first absent view for the error message.
        int id;
        missingId: {
            id = R.id.content;
            PcViewPager content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.frameContent;
            FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
            if (frameContent == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CoordinatorLayout; any other root type
            // throws ClassCastException here.
            return new ActivityAuditoriaBinding((CoordinatorLayout) rootView, content,
                    frameContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
