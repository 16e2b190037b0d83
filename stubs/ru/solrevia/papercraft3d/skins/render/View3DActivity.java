// Stand-in for the 3D skin viewer, which is not rebuilt: it shows the skin from EXTRA_FILE flat,
// titled with EXTRA_FILENAME, and nothing when EXTRA_FILE is null.
package ru.solrevia.papercraft3d.skins.render;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class View3DActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("EXTRA_FILENAME"));
        ImageView imageView = new ImageView(this);
        byte[] skin = getIntent().getByteArrayExtra("EXTRA_FILE");
        if (skin != null) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(skin, 0, skin.length));
        }
        setContentView(imageView);
    }
}
