package ru.solrevia.papercraft3d;

import android.view.View;

class ShareClickListener implements View.OnClickListener{
    final MainActivity activity;

    ShareClickListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Only forwards the click to MainActivity.open3DView; the view is ignored.
        activity.open3DView();


    }
}
