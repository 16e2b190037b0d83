/*
 * Binds a button to the editor action of one MainActivity, which the listener keeps for its whole
 * life and never replaces.
 */
package ru.solrevia.papercraft3d;

import android.view.View;

class EditorClickListener implements View.OnClickListener {
    final MainActivity activity;

    EditorClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click to MainActivity.openEditor; the view is ignored.
        activity.openEditor();

    }
}
