/*
 * Robolectric shadow that sends MediaStore.Images.Media.getBitmap on to the framework's own code.
 * Robolectric's reflector builds a proxy of the nested interface, and because its method is
 * @Static and @Direct, calling it runs the real static method instead of any shadow.
 */
package ru.solrevia.papercraft3d;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Robolectric's own shadow answers MediaStore.Images.Media.getBitmap with a blank 100x100 bitmap;
 * this one (named in robolectric.properties) runs the framework's code, which decodes the image.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaBitmap {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
        // Without @Direct, the proxy call would reach this same shadow method again and recurse
        // without end.
        return reflector(Framework.class).getBitmap(resolver, uri);
    }

    @ForType(MediaStore.Images.Media.class)
    interface Framework {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }
}
