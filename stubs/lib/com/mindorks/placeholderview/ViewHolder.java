/*
 * Stand-in for placeholderview's ViewHolder (the library is not served by Maven Central): the app
 * uses it only as a RecyclerView view holder base class.
 */
package com.mindorks.placeholderview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
