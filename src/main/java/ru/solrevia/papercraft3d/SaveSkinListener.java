/*
 * Click handler for the save dialog's positive button. It checks the filename and renders the skin
 * bytes to a PNG file in a Papercraft folder on external storage. It then announces the file to
 * the media scanner and reports the outcome in a toast.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveSkinListener implements View.OnClickListener
{
    final EditText filenameField;
    final Activity activity;
    final byte[] skinData;
    final AlertDialog dialog;

    SaveSkinListener(EditText filenameField, Activity activity, byte[] skinData, AlertDialog dialog)
    {
        this.filenameField = filenameField;
        this.activity = activity;
        this.skinData = skinData;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // An empty name marks the field with an error and returns before the try, so the dialog
        // stays open for another attempt.
        if (TextUtils.isEmpty(filenameField.getText().toString()))
        {
            filenameField.setError(activity.getString(R.string.error_field_empty));
            return;
        }
        // For example, the text skin becomes skin.png inside Papercraft; an existing file of that
        // name is overwritten.
        String filename = filenameField.getText() + ".png";
        File subfolder = new File(Environment.getExternalStorageDirectory(), "Papercraft");
        if (!subfolder.exists()) {
            subfolder.mkdirs();
        }
        File destination = new File(subfolder, filename);
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(destination);
            Bitmap skin = BitmapFactory.decodeByteArray(skinData, 0, skinData.length);
            PapercraftRenderer.render(skin)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
            String msg = activity.getString(R.string.skin_saved, destination.getAbsolutePath());
            // Scanning registers the new file so gallery and file apps can see it.
            MediaScannerConnection.scanFile(activity,
                    new String[] { destination.getAbsolutePath() }, null, null);
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
        catch (Exception e)
        {
            // Any failure, from opening the file to rendering or writing, lands here and shows the
            // generic error toast.
            e.printStackTrace();
            Toast.makeText(activity, R.string.error_save, Toast.LENGTH_LONG).show();
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // Dismissing in finally closes the dialog after both success and failure.
            dialog.dismiss();
        }
    }
}
