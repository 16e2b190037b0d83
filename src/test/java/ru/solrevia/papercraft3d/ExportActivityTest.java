/*
 * Robolectric tests of the export screen. Each test launches MainActivity, clicks its papercraft
 * button and starts ExportActivity from the captured intent. It then checks the drawn sheet,
 * saving with the permission flow, printing and sharing. Static state is cleared through
 * Skins.clearStatics before every test. The sheet is read back as the bitmap of the export_view
 * ImageView, and pixels are sampled at the centres of 14 px grid cells, so a face's position can
 * be checked without matching its exact borders.
 */
package ru.solrevia.papercraft3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.Settings;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * A marker colour set on chosen skin pixels; finding it in a cell shows where that skin pixel
     * lands on the sheet.
     */
    private static final int MARK = 0xFFFF00FF;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Cleared so that state left by one test's activities does not leak into the next test.
        Skins.clearStatics();
    }

    /** Opens the export screen with the intent that the main screen's papercraft button starts. */
    private ExportActivity openExport(MainActivity main) {
        // Under Robolectric the click only records the started intent, so the helper checks that
        // intent's target and then starts the screen from that same intent.
        main.findViewById(R.id.btn_export).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), intent.getComponent().getClassName());
        return Skins.start(ExportActivity.class, intent);
    }

    private static Bitmap sheet(ExportActivity export) {
        return ((BitmapDrawable) ((ImageView) export.findViewById(R.id.export_view)).getDrawable()).getBitmap();
    }

    /** The pixel at the centre of a 14 px grid cell of the sheet. */
    private static int cell(Bitmap sheet, int x, int y) {
        // Worked example: cell(sheet, 12, 14) reads pixel (12*14+7, 14*14+7), which is (175, 203).
        return sheet.getPixel(x * 14 + 7, y * 14 + 7);
    }

    @Test
    public void papercraftButtonDrawsTheSheet() throws Exception {
        Bitmap sheet = sheet(openExport(Skins.launch(context)));
        assertEquals(1040, sheet.getWidth());
        assertEquals(1554, sheet.getHeight());
        // Cell (12, 14) is expected to hold the colour that MainActivityTest checks at the centre
        // of the default skin's head.
        assertEquals(0xFFF0C896, cell(sheet, 12, 14));
    }

    @Test
    public void papercraftOpensAtOnceWithoutALoadedInterstitial() throws Exception {
        MainActivity main = Skins.launch(context);
        // Nulling the interstitial covers the case with no loaded ad, in which the export screen
        // must still open on the first click.
        AdManager.getInstance().interstitialAd = null;
        assertEquals(1040, sheet(openExport(main)).getWidth());
    }

    @Test
    public void sheetFacesStandAtTheirCells() throws Exception {
        Bitmap skin = Skins.skin(64);
        skin.setPixel(8, 8, MARK);   // head front, top left
        skin.setPixel(44, 20, MARK); // right arm front, top left
        skin.setPixel(31, 25, MARK); // body left side, right edge, row 5
        File file = Skins.write(context, "marked.png", skin);
        Bitmap sheet = sheet(openExport(Skins.start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)))));
        // The head-front mark at skin pixel (8, 8) lands in cell (11, 13), while the neighbouring
        // cell (12, 13) keeps the head colour, so the mark does not spread.
        assertEquals(MARK, cell(sheet, 11, 13));
        assertEquals(Skins.HEAD, cell(sheet, 12, 13));
        assertEquals(Skins.HEAD, cell(sheet, 12, 6));
        assertEquals(Skins.BODY, cell(sheet, 54, 20));
        assertEquals(MARK, cell(sheet, 61, 18));
        assertEquals(Skins.RIGHT_LEG, cell(sheet, 12, 70));
        // The right sleeve as it is, the left sleeve mirrored.
        assertEquals(MARK, cell(sheet, 11, 37));
        assertEquals(Skins.RIGHT_ARM, cell(sheet, 12, 37));
        assertEquals(MARK, cell(sheet, 46, 37));
        assertEquals(Skins.RIGHT_ARM, cell(sheet, 45, 37));
        // The corner cell lies outside every face and is expected to be white background.
        assertEquals(Color.WHITE, cell(sheet, 0, 0));
    }

    @Test
    public void saveWritesTheSheet() throws Exception {
        // Granting up front skips the permission request, so a single click saves the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        ExportActivity export = openExport(Skins.launch(context));
        export.findViewById(R.id.btn_save).performClick();
        // Expected file: a Papercraft folder in external storage, and a name made of print_ plus
        // the skin name, which is Steve for the default skin.
        File file = new File(Environment.getExternalStorageDirectory(), "Papercraft/print_Steve.png");
        assertEquals(context.getString(R.string.skin_saved, file.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        assertEquals(1554, BitmapFactory.decodeFile(file.getPath()).getHeight());
    }

    @Test
    public void saveAsksForThePermission() throws Exception {
        ExportActivity export = openExport(Skins.launch(context));
        export.findViewById(R.id.btn_save).performClick();
        // Without the grant, the click only requests code 103 and writes nothing.
        assertEquals(103, shadowOf(export).getLastRequestedPermission().requestCode);
        File file = new File(Environment.getExternalStorageDirectory(), "Papercraft/print_Steve.png");
        assertFalse(file.exists());
        // The test passes the grant to the callback itself, and the callback saves the file right
        // away without another click.
        export.onRequestPermissionsResult(103, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(file.exists());

        // A denial shows a dialog whose negative button only closes it and leaves the activity
        // running.
        export.onRequestPermissionsResult(103, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Skins.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(export.isFinishing());

        // An empty result array also brings up the dialog; its positive button opens the app
        // settings page and finishes the activity.
        export.onRequestPermissionsResult(103, new String[]{WRITE}, new int[0]);
        Skins.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(export).getNextStartedActivity().getAction());
        assertTrue(export.isFinishing());
    }

    @Test
    @Config(shadows = RecordingPrintManager.class)
    public void printSendsTheSheetScaledToFit() throws Exception {
        ExportActivity export = openExport(Skins.launch(context));
        export.findViewById(R.id.btn_print).performClick();
        assertEquals("model print", RecordingPrintManager.jobName);
        // Reads private adapter fields by reflection, so this test depends on those field names;
        // the test name takes mode 1 to mean scaled to fit.
        assertEquals(1, field(RecordingPrintManager.adapter, "mFittingMode"));
        // assertSame shows that the very bitmap object on screen is the one handed to print.
        assertSame(sheet(export), field(RecordingPrintManager.adapter, "mBitmap"));
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField searches only the object's own class and not its superclasses, so the
        // field must be declared on the adapter's concrete class.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Records the job that reaches the print system. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static because Robolectric creates shadow instances itself; the values hold the last job
         * and are not reset between tests.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            // No PrintJob is returned; the test only reads the recorded name and adapter.
            return null;
        }
    }

    @Test
    public void shareSendsTheSheetThroughTheFileProvider() throws Exception {
        ExportActivity export = openExport(Skins.launch(context));
        export.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(export).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a file provider content URI for a file in cache/images, and that file is
        // decoded to check that it holds the full 1040 px width.
        assertEquals(Uri.parse("content://ru.solrevia.papercraft3d/images/shared_image.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1040, BitmapFactory.decodeFile(new File(context.getCacheDir(), "images/shared_image.png").getPath()).getWidth());
    }

    @Test
    public void shareWithoutASheetSendsNothing() throws Exception {
        // What the papercraft button sends while no skin has been shown yet.
        Intent intent = new Intent(context, ExportActivity.class).putExtra("EXTRA_SKIN", (byte[]) null).putExtra("EXTRA_FILENAME", "Steve");
        ExportActivity export = Skins.start(ExportActivity.class, intent);
        export.findViewById(R.id.btn_share).performClick();
        // With no sheet to share, the click starts no activity at all.
        assertNull(shadowOf(export).getNextStartedActivity());
    }
}
