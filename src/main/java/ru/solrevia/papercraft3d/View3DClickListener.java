/*
 * Lets a button start the 3D preview; the listener keeps its MainActivity for good and passes each
 * click on to it.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

class View3DClickListener implements View.OnClickListener{
    final MainActivity activity;

    View3DClickListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Only forwards the click to MainActivity.open3DView; the view is ignored.
        activity.open3DView();


    }
}
