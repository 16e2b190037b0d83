/*
 * Builds and shows the app's alert dialogs, wiring each button to a small listener class.
 * Depending on the button, that listener dismisses the dialog, finishes the activity, opens the
 * Play Store or app settings, or saves the skin. Each method shows its dialog at once and keeps no
 * state between calls.
 */
package ru.solrevia.papercraft3d;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public abstract class DialogUtils
{
    public static void showSaveDialog(Activity activity, String initialText, byte[] skinData)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_save, null);
        builder.setView(view);
        builder.setTitle(R.string.dialog_save);
        final EditText filenameField = view.findViewById(R.id.et_filename);
        filenameField.setText(initialText);
        builder.setNegativeButton(R.string.extwo_n, new CloseDialogListener());
        builder.setPositiveButton(R.string.save, new NoOpDialogListener());
        final android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns null until the dialog is shown, so this runs after show(). Replacing
        // the button's own listener keeps the dialog open on a click, which lets SaveSkinListener
        // refuse an empty name and dismiss only after trying to save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new SaveSkinListener(filenameField, activity, skinData, dialog)
        );
    }

    static void showInstallDialog(Activity activity, String packageName)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.dialog_install);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton(R.string.install, new OpenMarketListener(packageName, activity));
        builder.setNegativeButton(R.string.cancel, new HideDialogListener());
        builder.create().show();
    }

    static void showRatePromptDialog(Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.extwo_t);
        builder.setMessage(R.string.extwo_a);
        builder.setPositiveButton(R.string.extwo_y, new RateAppListener(activity));
        // Declining the rating prompt finishes the activity rather than only closing the dialog.
        builder.setNegativeButton(R.string.extwo_n, new CloseAppListener(activity));
        builder.create().show();
    }

    static void showExitDialog(Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(R.string.ex_a);
        builder.setPositiveButton(R.string.ex_n, new ExitPromptPositiveListener(activity));
        // The positive button, labelled ex_n, goes to ExitPromptPositiveListener; the negative
        // one, labelled ex_y, finishes the activity.
        builder.setNegativeButton(R.string.ex_y, new ExitAppListener(activity));
        builder.create().show();
    }

    static void showPermissionDialog(final Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.permission_msg)
                .setPositiveButton(R.string.allow, new OpenAppSettingsListener(activity))
                .setNegativeButton(R.string.refuse, new DismissDialogListener());
        // Not cancelable, so back or a touch outside cannot close it. The user has to pick allow,
        // which finishes the activity and opens its settings page, or refuse.
        builder.setCancelable(false);
        builder.create().show();
    }

    static void openDeveloperMarket(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher"));
        // Checking for a handler first avoids ActivityNotFoundException on devices with no market
        // app; the toast reports that case instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null)
        {
            activity.startActivity(intent);
        }
        else
        {
            Toast.makeText(activity, R.string.error_missing_market, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
