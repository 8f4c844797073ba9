// Stand-in for snappysmoothscroller (not served): only the members this app calls.
package com.nshmura.snappysmoothscroller;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class SnappyLinearLayoutManager extends LinearLayoutManager {
    public SnappyLinearLayoutManager(Context context) {
        super(context);
    }
}
