/*
 * Robolectric tests of the main screen. They cover launching with the default skin or a given one,
 * the checks an opened file must pass, and the open button with its permission flow and a picker's
 * content URI. They also cover the buttons that hand the skin or the app to other apps or show
 * dialogs. Other apps are made to exist through Skins.install with intent filters, so each test
 * can check both the absent and the present case. Toasts and the latest dialog are read back
 * through Robolectric shadows, and dialog buttons are pressed with Skins.click.
 */
package ru.solrevia.papercraft3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The head colour of the default skin, checked at the centre of the head view and in encoded
     * PNGs.
     */
    private static final int DEFAULT_HEAD = 0xFFF0C896;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Cleared so that state left by earlier activities cannot change what a new launch shows.
        Skins.clearStatics();
    }

    private MainActivity view(String action, File file) {
        // A file URI carries the file's path, and the tests expect the skin name to be taken from
        // it.
        return Skins.start(MainActivity.class, new Intent(action, Uri.fromFile(file)));
    }

    private static Intent clicked(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing, as happens when no installed app can handle
        // the intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String string(int id, Object... args) {
        // Formats against the application's resources, so expected texts match exactly what the
        // activity shows.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void launchShowsDefaultSkinCrossedAndBanner() throws Exception {
        MainActivity activity = Skins.launch(context);
        assertEquals(DEFAULT_HEAD, Skins.centre(activity, R.id.iv_head));
        assertEquals(0xFF28A0DC, Skins.centre(activity, R.id.iv_body));
        // The right arm (orange) is shown in the left view, the left arm (red) in the right view.
        assertEquals(0xFFE6781E, Skins.centre(activity, R.id.iv_left_arm));
        assertEquals(0xFFC82828, Skins.centre(activity, R.id.iv_right_arm));
        // A value of 0 is a fully transparent pixel, so the default skin shows nothing on the head
        // clothing layer at its centre.
        assertEquals(0, Skins.centre(activity, R.id.iv_head_clothes));
        LinearLayout ad = activity.findViewById(R.id.ad_view);
        // The last child of the ad container is expected to be visible after launch.
        assertEquals(View.VISIBLE, ad.getChildAt(ad.getChildCount() - 1).getVisibility());
    }

    @Test
    public void viewIntentExpandsAnOldSkinAndNamesItFromThePath() throws Exception {
        // Skins.skin(32) is the old-format skin that the test name refers to, and the activity
        // must expand it to the full layout.
        File file = Skins.write(context, "old.png", Skins.skin(32));
        MainActivity activity = view(Intent.ACTION_VIEW, file);
        // The toast reports the path of the opened file.
        assertEquals(string(R.string.opened_file, file.getPath()), ShadowToast.getTextOfLatestToast());
        assertEquals(Skins.HEAD, Skins.centre(activity, R.id.iv_head));
        assertEquals(Skins.HAT, Skins.centre(activity, R.id.iv_head_clothes));
        // The lower half is filled from the right leg and arm, and crossed again for display.
        assertEquals(Skins.RIGHT_LEG, Skins.centre(activity, R.id.iv_right_leg));
        assertEquals(Skins.RIGHT_ARM, Skins.centre(activity, R.id.iv_right_arm));
        // With a plain view intent, the name is the file name without its extension, so old.png
        // gives old.
        assertEquals("old", clicked(activity, R.id.btn_3d).getStringExtra("EXTRA_FILENAME"));
    }

    @Test
    public void viewIntentRulesAndErrors() throws Exception {
        // A 65 by 64 image is rejected with the out-of-memory message.
        MainActivity activity = view(Intent.ACTION_VIEW, Skins.write(context, "big.png", Bitmap.createBitmap(65, 64, Bitmap.Config.ARGB_8888)));
        assertEquals(string(R.string.error_oom), ShadowToast.getTextOfLatestToast());
        // The default skin stays shown after a rejected file.
        assertEquals(DEFAULT_HEAD, Skins.centre(activity, R.id.iv_head));

        // A .bmp name is rejected by its extension even though the content is a valid skin.
        activity = view(Intent.ACTION_VIEW, Skins.write(context, "skin.bmp", Skins.skin(64)));
        assertEquals(string(R.string.error_file_extension), ShadowToast.getTextOfLatestToast());
        assertEquals(DEFAULT_HEAD, Skins.centre(activity, R.id.iv_head));

        // A 32 by 32 image opened through the app's own action fails with the open error.
        view("ru.solrevia.papercraft3d.VIEW", Skins.write(context, "small.png", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        assertEquals(string(R.string.error_open_skin), ShadowToast.getTextOfLatestToast());

        // The app's own action with an explicit name: the name wins over the path.
        Intent intent = new Intent("ru.solrevia.papercraft3d.VIEW", Uri.fromFile(Skins.write(context, "x.png", Skins.skin(64))));
        activity = Skins.start(MainActivity.class, intent.putExtra("EXTRA_FILENAME", "named"));
        // The right leg view shows the left leg colour, the same crossed display of limbs that the
        // launch test shows for the arms.
        assertEquals(Skins.LEFT_LEG, Skins.centre(activity, R.id.iv_right_leg));
        assertEquals("named", clicked(activity, R.id.btn_3d).getStringExtra("EXTRA_FILENAME"));
    }

    @Test
    public void openButtonPicksASkin() throws Exception {
        // Granting first makes the open button go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        MainActivity activity = Skins.launch(context);
        activity.findViewById(R.id.btn_open).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // 102 is the picker's request code, separate from the 103 used for the permission request.
        assertEquals(102, pick.requestCode);
        // A picker answers with a content URI; the name comes from the path its provider reports.
        Robolectric.setupContentProvider(PickedSkins.class, "picked.skins");
        Skins.write(context, "picked.png", Skins.skin(64));
        // receiveResult answers the recorded request, so the activity handles the picked content
        // URI as the result of its own pick.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.skins/1")));
        assertEquals(Skins.HEAD, Skins.centre(activity, R.id.iv_head));
        assertEquals("alex", clicked(activity, R.id.btn_3d).getStringExtra("EXTRA_FILENAME"));
    }

    /** A picker's provider: the skin in cache/picked.png, reported under the path /skins/alex.png. */
    public static class PickedSkins extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The only column is MediaStore's data column, the one a path lookup by
            // getColumnIndexOrThrow needs, and the single row lets moveToFirst succeed.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/skins/alex.png"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same cached file read-only, so the test must write picked.png
            // before it delivers the result.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "picked.png"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing, since the test only queries and opens files.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void openButtonAsksForThePermission() throws Exception {
        MainActivity activity = Skins.launch(context);
        activity.findViewById(R.id.btn_open).performClick();
        // Without the grant, the click only requests the permission with code 103.
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A grant reaching the callback opens the picker with code 102 without another click.
        activity.onRequestPermissionsResult(103, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(102, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // A denial shows a dialog whose negative button only dismisses it and keeps the activity.
        activity.onRequestPermissionsResult(103, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Skins.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The positive button of the denial dialog opens this app's details page in system
        // settings and finishes the activity.
        activity.onRequestPermissionsResult(103, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        Skins.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent's data is the package scheme followed by the app's package name.
        assertEquals("package:ru.solrevia.papercraft3d", settings.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void threeDButtonSendsTheShownSkin() throws Exception {
        Intent intent = clicked(Skins.launch(context), R.id.btn_3d);
        // The target is named by its class name string, so the 3D activity lives in another
        // package.
        assertEquals("ru.solrevia.papercraft3d.skins.render.View3DActivity", intent.getComponent().getClassName());
        byte[] png = intent.getByteArrayExtra("EXTRA_FILE");
        // The skin is sent as PNG bytes in EXTRA_FILE; pixel (8, 8) of the decoded image, the top
        // left of the head front, carries the default head colour.
        assertEquals(DEFAULT_HEAD, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(8, 8));
        // The default skin is named Steve.
        assertEquals("Steve", intent.getStringExtra("EXTRA_FILENAME"));
    }

    private static IntentFilter filter(String action, String scheme) {
        // A data scheme on the filter lets Skins.install register an app that matches view intents
        // for that scheme only.
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        return filter;
    }

    @Test
    public void editorMissingOffersTheInstall() throws Exception {
        MainActivity activity = Skins.launch(context);
        // With no market app installed, the positive button of the editor dialog only shows the
        // missing-market toast.
        activity.findViewById(R.id.btn_editor).performClick();
        Skins.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.error_missing_market), ShadowToast.getTextOfLatestToast());

        // Once a market app exists, pressing the positive button again opens the editor's market
        // page.
        Skins.install(context, "market.app", filter(Intent.ACTION_VIEW, "market"));
        Skins.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=example.paperfold.editor", shadowOf(activity).getNextStartedActivity().getDataString());

        // The negative button only closes the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Skins.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wardrobeInstalledGetsTheSkin() throws Exception {
        // The wardrobe app is registered for the wardrobe action with image/png, so the click
        // sends the skin straight to it and shows no dialog.
        IntentFilter filter = new IntentFilter(string(R.string.wardrobe_intent));
        filter.addDataType("image/png");
        Skins.install(context, string(R.string.wardrobe_id), filter);
        MainActivity activity = Skins.launch(context);
        Intent intent = clicked(activity, R.id.btn_wardrobe);
        assertEquals(string(R.string.wardrobe_intent), intent.getAction());
        // The skin goes out as a content URI to the shared cache file rather than as a file path.
        assertEquals("content://ru.solrevia.papercraft3d/images/shared_image.png", intent.getDataString());
        // The read grant flag lets the receiving app open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Bitmap sent = BitmapFactory.decodeFile(new File(context.getCacheDir(), "images/shared_image.png").getPath());
        assertEquals(DEFAULT_HEAD, sent.getPixel(8, 8));
        // No alert dialog is shown when the wardrobe app is installed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void websiteOpensInABrowserOrTellsThereIsNone() throws Exception {
        MainActivity activity = Skins.launch(context);
        // With no browser, the click starts nothing and shows a toast instead.
        assertNull(clicked(activity, R.id.btn_site));
        assertEquals(string(R.string.error_missing_browser), ShadowToast.getTextOfLatestToast());
        // After a browser that handles https view intents is installed, the click opens the
        // website string as a URI.
        Skins.install(context, "browser.app", filter(Intent.ACTION_VIEW, "https"));
        assertEquals(Uri.parse(string(R.string.website)), clicked(activity, R.id.btn_site).getData());
    }

    @Test
    public void shareButtonSharesTheAppText() throws Exception {
        Intent chooser = clicked(Skins.launch(context), R.id.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share is plain text built from one template filled with two other strings.
        assertEquals("text/plain", send.getType());
        assertEquals(string(R.string.share_app_default_text, string(R.string.app_hash_tag), string(R.string.about_share)),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheDeveloperInTheMarket() throws Exception {
        MainActivity activity = Skins.launch(context);
        // With no market app, the click starts nothing and shows a toast.
        assertNull(clicked(activity, R.id.btn_apps));
        assertEquals(string(R.string.error_missing_market), ShadowToast.getTextOfLatestToast());
        Skins.install(context, "market.app", filter(Intent.ACTION_VIEW, "market"));
        // With a market app present, the click opens a market search for the publisher.
        assertEquals("market://search?q=pub:Sample Publisher", clicked(activity, R.id.btn_apps).getDataString());
    }

    @Test
    public void backPromptsByRunCountAndSavesIt() throws Exception {
        // First run: odd count, the rate prompt; its yes opens the market, its no finishes.
        Skins.install(context, "market.app", filter(Intent.ACTION_VIEW, "market"));
        MainActivity activity = Skins.launch(context);
        activity.onBackPressed();
        // After the first back press, the stored run count is 1.
        assertEquals(1, context.getSharedPreferences("OldMainActivity", Context.MODE_PRIVATE).getInt("NUMBER_RUNNINGS", 0));
        // Rating opens a market URI and keeps the activity open.
        Skins.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertFalse(activity.isFinishing());
        // A second back press on the same run shows the rate prompt again, and its negative button
        // finishes the activity.
        activity.onBackPressed();
        Skins.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // Second run: even count, the exit dialog; no (positive) stays, yes (negative) finishes.
        activity = Skins.launch(context);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button carries the ex_n label, which matches the dismiss-only handling in
        // ExitPromptPositiveListener.
        assertEquals(string(R.string.ex_n), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Skins.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        Skins.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Each launch adds one to the saved count, so two launches give 2.
        assertEquals(2, context.getSharedPreferences("OldMainActivity", Context.MODE_PRIVATE).getInt("NUMBER_RUNNINGS", 0));
    }

    @Test
    public void saveDialogWritesTheRenderedSkin() throws Exception {
        MainActivity activity = Skins.launch(context);
        // An empty name is passed, so the first positive press must fail validation.
        DialogUtils.showSaveDialog(activity, "", PapercraftRenderer.toPngBytes(Skins.skin(64)));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        Skins.click(dialog, DialogInterface.BUTTON_POSITIVE);
        EditText name = dialog.findViewById(R.id.et_filename);
        // The empty field gets an error and the dialog stays open, so the positive button does not
        // dismiss on invalid input.
        assertEquals(string(R.string.error_field_empty), name.getError().toString());
        assertTrue(dialog.isShowing());

        name.setText("mine");
        Skins.click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Saved files go to the Papercraft folder in external storage, named after the typed text
        // plus .png.
        File file = new File(Environment.getExternalStorageDirectory(), "Papercraft/mine.png");
        assertEquals(string(R.string.skin_saved, file.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        // Reading one pixel back confirms that the PNG bytes passed to the dialog reached the
        // file.
        assertEquals(Skins.LEFT_LEG, BitmapFactory.decodeFile(file.getPath()).getPixel(20, 52));
        assertFalse(dialog.isShowing());

        // With empty bytes and a press on the negative button, the dialog closes and no file is
        // written.
        DialogUtils.showSaveDialog(activity, "other", new byte[0]);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        Skins.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Papercraft/other.png").exists());
    }
}
