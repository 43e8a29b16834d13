/*
 * Stand-in for androidx.viewbinding.ViewBinding (the library is not served by Maven Central):
 * only the member that the app's binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
