/*
 * Turns skin image bytes passed in the intent into a printable papercraft sheet that can be saved,
 * printed or shared. onCreate decodes the EXTRA_SKIN bytes and hands them, with EXTRA_FILENAME, to
 * SkinParser. It then calls buildExportBitmap, which paints fold flaps, face pixels, letter labels
 * and a footer onto one 1040 by 1554 bitmap laid out on a 14 px grid. That bitmap and fileName are
 * read later by saveToStorage, printModel and shareImage, which are package-visible. Saving also
 * runs from the permission result handler. A failed parse shows an error and closes the screen.
 */
package ru.solrevia.papercraft3d;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.print.PrintHelper;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportActivity extends Activity {
    private ImageView exportView;
    private SkinParser skin;
    private Bitmap exportBitmap;
    /**
     * Taken from EXTRA_FILENAME and used both by SkinParser and as the stem of the saved file
     * name. It may be null.
     */
    private String fileName;
    /**
     * Number of cells across the sheet: 1040 / 70 truncates to a 14 px cell.
     */
    private int gridSize = 70;
    /**
     * A value of 0 means not yet computed. buildExportBitmap sets it only while it is 0, so later
     * calls keep the first value.
     */
    private int pixelSize = 0;
    /**
     * Shared by every draw helper. buildExportBitmap swaps in new Paint objects between parts, and
     * the helpers read the field on each call, so they follow each swap.
     */
    private Paint paint = new Paint();
    /**
     * Scratch bounds that drawCenteredText overwrites on every call.
     */
    private final Rect textBounds = new Rect();

    /**
     * exactCenterX and exactCenterY give the centre of the text's ink relative to the draw origin
     * and baseline, so subtracting them puts that centre on cx, cy. Because glyphs sit above the
     * baseline, the y centre is negative and the baseline moves down.
     */
    public void drawCenteredText(Canvas c, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        c.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // FLAG_FULLSCREEN hides the status bar while this window is shown.
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout has to be set before bindViews, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.activity_export);
        bindViews();
        loadAds();

        // With no extras, or no EXTRA_SKIN bytes, skin and exportBitmap stay null and the image
        // view stays empty.
        if (getIntent().getExtras() != null) {
            byte[] imageData = getIntent().getByteArrayExtra("EXTRA_SKIN");
            fileName = getIntent().getStringExtra("EXTRA_FILENAME");

            if (imageData != null) {
                // decodeByteArray returns null for bytes it cannot decode, and SkinParser then
                // receives null. Any exception from the parse or the drawing lands in the catch
                // below.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

                try
                {
                    skin = new SkinParser(bitmap, fileName);
                    buildExportBitmap();

                }
                catch (Exception e)
                {
                    // A failure is shown and the screen closes, as it has no sheet to offer.
                    e.printStackTrace();
                    Toast.makeText(this, R.string.download_skin_error, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }


    /**
     * Outlines a glue flap above a horizontal face edge at row yStart. The outer line sits
     * cutoffBack cells above the edge and is inset cutoffFront cells at each end, and two slants
     * join its ends back to the edge 1 px inside xStart and xEnd. With (11, 19, 5, 2, 2) and 14 px
     * cells, the outer line runs from 182,42 to 238,42 and the slants end at 155,70 and 265,70.
     */
    private void drawFoldTop(int xStart, int xEnd, int yStart, int cutoffFront, int cutoffBack, Canvas canvas) {
        canvas.drawLine((xStart + cutoffFront) * pixelSize, (yStart - cutoffBack) * pixelSize, (xEnd - cutoffFront) * pixelSize, (yStart - cutoffBack) * pixelSize, paint);      //Main flap line

        canvas.drawLine((xStart * pixelSize + 1), yStart * pixelSize, (xStart + cutoffFront) * pixelSize, (yStart - cutoffBack) * pixelSize, paint);                                                //Left line

        canvas.drawLine((xEnd - cutoffFront) * pixelSize, (yStart - cutoffBack) * pixelSize, xEnd * pixelSize - 1, yStart * pixelSize, paint);                                                        //Right line
    }

    /**
     * Mirror of drawFoldTop below row yStart. For example, (27, 35, 21, 2, 2) draws the outer line
     * from 406,322 to 462,322, with slants back up to 379,294 and 489,294.
     */
    private void drawFoldBottom(int xStart, int xEnd, int yStart, int cutoffFront, int cutoffBack, Canvas canvas) {
        canvas.drawLine((xStart + cutoffFront) * pixelSize, (yStart + cutoffBack) * pixelSize, (xEnd - cutoffFront) * pixelSize, (yStart + cutoffBack) * pixelSize, paint);      //Main flap line

        canvas.drawLine((xStart * pixelSize + 1), yStart * pixelSize, (xStart + cutoffFront) * pixelSize, (yStart + cutoffBack) * pixelSize, paint);                                                //Left line

        canvas.drawLine((xEnd - cutoffFront) * pixelSize, (yStart + cutoffBack) * pixelSize, xEnd * pixelSize - 1, yStart * pixelSize, paint);                                                        //Right line
    }

    /**
     * Flap to the right of a vertical edge at column xStart. Here cutoffFront is the depth outward
     * and cutoffBack the inset from each end, the reverse of the top and bottom helpers. (13, 21,
     * 35, 2, 2) draws the outer line at x 518 from y 210 to 266, slanting back to 490,183 and
     * 490,293.
     */
    private void drawFoldRight(int yStart, int yEnd, int xStart, int cutoffFront, int cutoffBack, Canvas canvas) {
        canvas.drawLine((xStart + cutoffFront) * pixelSize, (yStart + cutoffBack) * pixelSize, (xStart + cutoffFront) * pixelSize, (yEnd - cutoffBack) * pixelSize, paint);      //Main flap line

        canvas.drawLine(xStart * pixelSize, yStart * pixelSize + 1, (xStart + cutoffFront) * pixelSize, (yStart + cutoffBack) * pixelSize, paint);                                                //Top line

        canvas.drawLine(xStart * pixelSize, yEnd * pixelSize - 1, (xStart + cutoffFront) * pixelSize, (yEnd - cutoffBack) * pixelSize, paint);                                                        //Bottom line
    }

    /**
     * Same as drawFoldRight but to the left of column xStart, with the outer line at xStart -
     * cutoffFront. The body's call (25, 29, 62, 2, 1) puts that line at x 840, running from y 364
     * to 392.
     */
    private void drawFoldLeft(int yStart, int yEnd, int xStart, int cutoffFront, int cutoffBack, Canvas canvas) {
        canvas.drawLine((xStart - cutoffFront) * pixelSize, (yStart + cutoffBack) * pixelSize, (xStart - cutoffFront) * pixelSize, (yEnd - cutoffBack) * pixelSize, paint);      //Main flap line

        canvas.drawLine((xStart - cutoffFront) * pixelSize, (yStart + cutoffBack) * pixelSize, xStart * pixelSize, yStart * pixelSize + 1, paint);                                     //Top line

        canvas.drawLine((xStart - cutoffFront) * pixelSize, (yEnd - cutoffBack) * pixelSize, xStart * pixelSize, yEnd * pixelSize - 1, paint);     //Bottom line
    }

    /**
     * Reverses each row, so the grid flips left to right as drawPixels lays it out, with the first
     * index as the row. A row a b c d comes back as d c b a. Every row is sized from grid[0], so
     * an empty grid throws there.
     */
    private int[][] mirrorGrid(int[][] grid) {
        int[][] newGrid = new int[grid.length][grid[0].length];
        for (int x = 0; x < grid.length; x++)
            for (int y = 0; y < grid[0].length; y++)
                newGrid[x][y] = grid[x][grid[0].length - 1 - y];
        return newGrid;
    }

    /**
     * Fills one pixelSize square per entry, with row i going down and column k going across from
     * cell x, y. For example, entry [0][0] drawn at (11, 5) fills 154,70 to 168,84. The shared
     * paint is left holding the last entry's colour.
     */
    private void drawPixels(Canvas canvas, int[][] pixelGrid, int x, int y) {
        for (int i = 0; i < pixelGrid.length; i++)
            for (int k = 0; k < pixelGrid[0].length; k++) {
                paint.setColor(pixelGrid[i][k]);
                canvas.drawRect(k * pixelSize + x * pixelSize, i * pixelSize + y * pixelSize, (k + 1) * pixelSize + x * pixelSize, (i + 1) * pixelSize + y * pixelSize, paint);
            }
    }

    /**
     * Text height grows in proportion to text size, so one measurement at 48 gives the size for
     * any target. If the text measured 35 px tall at 48, a 28 px target gives 48 * 28 / 35 = 38.4.
     */
    private static void fitTextSize(Paint paint, float desiredHeight, String text) {
        final float testTextSize = 48f;
        paint.setTextSize(testTextSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float desiredTextSize = testTextSize * desiredHeight / bounds.height();
        paint.setTextSize(desiredTextSize);
    }

    /**
     * White size x size cell square, inset 2 px per side, with text two cells tall centred in
     * it. For example, (13, 23, 4) fills 184,324 to 236,376 and centres the text on 210,350. size
     * / 2 is integer division.
     */
    private void drawLabelBox(int xStart, int yStart, int size, String labelText, Canvas canvas) {
        paint.setColor(Color.WHITE);
        // Drawn after the face pixels, this white fill covers them except for a 2 px border on
        // each side.
        canvas.drawRect(xStart * pixelSize + 2, yStart * pixelSize + 2, xStart * pixelSize + size * pixelSize - 2, yStart * pixelSize + size * pixelSize - 2, paint);
        paint.setColor(Color.BLACK);
        fitTextSize(paint, pixelSize * 2, labelText);
        drawCenteredText(canvas, paint, labelText, xStart * pixelSize + (size / 2) * pixelSize, yStart * pixelSize + (size / 2) * pixelSize);
    }

    /**
     * Unlike drawLabelBox there is no backing box. x and y are the text centre in cells, and size
     * is its height in cells.
     */
    private void drawLabel(String text, int size, int x, int y, int color, Canvas canvas) {
        paint.setColor(color);
        fitTextSize(paint, pixelSize * size, text);
        drawCenteredText(canvas, paint, text, x * pixelSize, y * pixelSize);
    }

    private void buildExportBitmap() {

        // The canvas size is fixed, so the sheet is the same on every device. 1554 / 14 gives 111
        // rows, and 1040 / 14 gives 74 whole columns.
        exportBitmap = Bitmap.createBitmap(1040, 1554, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(exportBitmap);
        canvas.drawColor(Color.WHITE);


        // Every coordinate below is a cell index multiplied by this value, so changing gridSize
        // rescales the whole layout.
        if (pixelSize == 0)
            pixelSize = canvas.getWidth() / gridSize;


        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);

        //Head
        drawFoldTop(11, 19, 5, 2, 2, canvas);
        // Besides the flap above the top face, flaps go above the right and left faces, below and
        // to the right of the back face, and on both sides of the bottom face.
        drawFoldTop(3, 11, 13, 2, 2, canvas);
        drawFoldTop(19, 27, 13, 2, 2, canvas);
        drawFoldBottom(27, 35, 21, 2, 2, canvas);
        drawFoldRight(13, 21, 35, 2, 2, canvas);
        drawFoldRight(21, 29, 19, 2, 2, canvas);
        drawFoldLeft(21, 29, 11, 2, 2, canvas);

        // Head faces form a cross. The top is at column 11, row 5. The right, front, left and back
        // faces run along row 13 at columns 3, 11, 19 and 27, and the bottom is at row 21 under
        // the front.
        drawPixels(canvas, skin.getHeadTop(), 11, 5);
        drawPixels(canvas, skin.getHeadRight(), 3, 13);
        drawPixels(canvas, skin.getHeadFront(), 11, 13);
        drawPixels(canvas, skin.getHeadLeft(), 19, 13);
        drawPixels(canvas, skin.getHeadBack(), 27, 13);
        drawPixels(canvas, skin.getHeadBottom(), 11, 21);

        // A fresh Paint drops the colour and stroke set earlier, so each following part
        // sets colour and stroke again.
        paint = new Paint();                                                                                                                    //Text Labels

        drawLabelBox(13, 23, 4, "A", canvas);

        //Body
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);

        // Body faces run along row 13: right at column 46, front at 50, left at 58 and back at 62.
        // The top is at row 9 and the bottom at row 25 under the back. The 4-cell side spans use
        // an inset of 1 instead of 2.
        drawFoldLeft(13, 25, 46, 2, 2, canvas);
        drawFoldTop(46, 50, 13, 1, 2, canvas);
        drawFoldTop(50, 58, 9, 2, 2, canvas);
        drawFoldTop(58, 62, 13, 1, 2, canvas);
        drawFoldBottom(50, 58, 25, 2, 2, canvas);
        drawFoldLeft(25, 29, 62, 2, 1, canvas);
        drawFoldRight(25, 29, 70, 2, 1, canvas);

        drawPixels(canvas, skin.getBodyTop(), 50, 9);
        drawPixels(canvas, skin.getBodyRight(), 46, 13);
        drawPixels(canvas, skin.getBodyFront(), 50, 13);
        drawPixels(canvas, skin.getBodyLeft(), 58, 13);
        drawPixels(canvas, skin.getBodyBack(), 62, 13);
        drawPixels(canvas, skin.getBodyBottom(), 62, 25);

        paint = new Paint();                                                                                                                    //Text Labels

        // Each letter A to E appears twice on the sheet: once here on the body, and once on the
        // head, a sleeve or a leg.
        drawLabelBox(52, 9, 4, "A", canvas);
        drawLabelBox(46, 13, 4, "B", canvas);
        drawLabelBox(58, 13, 4, "C", canvas);
        drawLabelBox(62, 25, 4, "D", canvas);
        drawLabelBox(66, 25, 4, "E", canvas);

        //Right Sleeve
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);

        drawFoldLeft(37, 49, 7, 2, 2, canvas);
        drawFoldTop(7, 11, 37, 1, 2, canvas);
        drawFoldTop(15, 19, 37, 1, 2, canvas);
        drawFoldTop(19, 23, 37, 1, 2, canvas);
        drawFoldBottom(7, 11, 49, 1, 2, canvas);
        drawFoldBottom(11, 15, 49, 1, 2, canvas);
        drawFoldBottom(19, 23, 49, 1, 2, canvas);

        // Sleeve faces run along row 37: outer at column 7, front at 11, inner at 15 and back at
        // 19. The top is at row 33 above the front, and the bottom is at row 49 under the inner
        // face.
        drawPixels(canvas, skin.getRightArmTop(), 11, 33);
        drawPixels(canvas, skin.getRightArmOuter(), 7, 37);
        drawPixels(canvas, skin.getRightArmFront(), 11, 37);
        drawPixels(canvas, skin.getRightArmInner(), 15, 37);
        drawPixels(canvas, skin.getRightArmBack(), 19, 37);
        drawPixels(canvas, skin.getRightArmBottom(), 15, 49);

        paint = new Paint();                                                                                                                    //Text Labels

        drawLabelBox(15, 37, 4, "B", canvas);

        //Left Sleeve
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);

        drawFoldRight(37, 49, 51, 2, 2, canvas);
        drawFoldTop(35, 39, 37, 1, 2, canvas);
        drawFoldTop(39, 43, 37, 1, 2, canvas);
        drawFoldTop(47, 51, 37, 1, 2, canvas);
        drawFoldBottom(35, 39, 49, 1, 2, canvas);
        drawFoldBottom(43, 47, 49, 1, 2, canvas);
        drawFoldBottom(47, 51, 49, 1, 2, canvas);

        // Reuses the getRightArm grids, each flipped by mirrorGrid and laid out in reverse order
        // from back at column 35 to outer at 47. The result is a mirror image of the sleeve at
        // columns 7 to 23.
        drawPixels(canvas, mirrorGrid(skin.getRightArmTop()), 43, 33);
        drawPixels(canvas, mirrorGrid(skin.getRightArmBack()), 35, 37);
        drawPixels(canvas, mirrorGrid(skin.getRightArmInner()), 39, 37);
        drawPixels(canvas, mirrorGrid(skin.getRightArmFront()), 43, 37);
        drawPixels(canvas, mirrorGrid(skin.getRightArmOuter()), 47, 37);
        drawPixels(canvas, mirrorGrid(skin.getRightArmBottom()), 39, 49);

        paint = new Paint();                                                                                                                    //Text Labels

        drawLabelBox(39, 37, 4, "C", canvas);

        //Left leg
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);

        drawFoldLeft(61, 73, 7, 2, 2, canvas);
        drawFoldTop(7, 11, 61, 1, 2, canvas);
        drawFoldTop(15, 19, 61, 1, 2, canvas);
        drawFoldTop(19, 23, 61, 1, 2, canvas);
        drawFoldBottom(7, 11, 73, 1, 2, canvas);
        drawFoldBottom(11, 15, 73, 1, 2, canvas);
        drawFoldBottom(19, 23, 73, 1, 2, canvas);

        // Draws the getRightLeg grids unmirrored, in the same layout as the first sleeve moved
        // down 24 rows.
        drawPixels(canvas, skin.getRightLegTop(), 11, 57);
        drawPixels(canvas, skin.getRightLegOuter(), 7, 61);
        drawPixels(canvas, skin.getRightLegFront(), 11, 61);
        drawPixels(canvas, skin.getRightLegInner(), 15, 61);
        drawPixels(canvas, skin.getRightLegBack(), 19, 61);
        drawPixels(canvas, skin.getRightLegBottom(), 15, 73);

        paint = new Paint();                                                                                                                    //Text Labels

        drawLabelBox(11, 57, 4, "D", canvas);

        //Right leg
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);

        drawFoldRight(61, 73, 51, 2, 2, canvas);
        drawFoldTop(35, 39, 61, 1, 2, canvas);
        drawFoldTop(39, 43, 61, 1, 2, canvas);
        drawFoldTop(47, 51, 61, 1, 2, canvas);
        drawFoldBottom(35, 39, 73, 1, 2, canvas);
        drawFoldBottom(43, 47, 73, 1, 2, canvas);
        drawFoldBottom(47, 51, 73, 1, 2, canvas);

        // The mirrored copy of the same leg grids, placed like the second sleeve 24 rows lower.
        drawPixels(canvas, mirrorGrid(skin.getRightLegTop()), 43, 57);
        drawPixels(canvas, mirrorGrid(skin.getRightLegBack()), 35, 61);
        drawPixels(canvas, mirrorGrid(skin.getRightLegInner()), 39, 61);
        drawPixels(canvas, mirrorGrid(skin.getRightLegFront()), 43, 61);
        drawPixels(canvas, mirrorGrid(skin.getRightLegOuter()), 47, 61);
        drawPixels(canvas, mirrorGrid(skin.getRightLegBottom()), 39, 73);

        paint = new Paint();                                                                                                                    //Text Labels

        drawLabelBox(43, 57, 4, "E", canvas);

        paint = new Paint();                                                                                                                 //Text Labels
        // Footer text 2 cells (28 px) tall, centred on pixel 560,1162, below the lowest leg flaps,
        // which end at y 1050.
        drawLabel("Papercraft for Minecraft by paperfold.example", 2, 40, 83, Color.BLACK, canvas);

        // The view shows the finished bitmap, which is the same object that save, print and share
        // later read.
        exportView.setImageBitmap(exportBitmap);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 103 is handled. On refusal, the dialog appears only when
        // shouldShowRequestPermissionRationale is false, which the platform returns once the user
        // has chosen not to be asked again. Otherwise nothing happens.
        if (requestCode == 103) {
            // An empty result goes to the refusal branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                saveToStorage();
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                showPermissionDialog();
        }
    }

    /**
     * Only the save button gets a storage-permission listener. Share writes to the app's own cache
     * and print passes the bitmap directly, so neither needs storage access.
     */
    private void bindViews() {
        exportView = findViewById(R.id.export_view);

        LinearLayout saveBtn = findViewById(R.id.btn_save);
        LinearLayout printBtn = findViewById(R.id.btn_print);
        LinearLayout shareBtn = findViewById(R.id.btn_share);

        ImageView saveIv = findViewById(R.id.iv_save);
        ImageView printIv = findViewById(R.id.iv_print);
        ImageView shareIv = findViewById(R.id.iv_share);

        saveIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_save_black_24dp, getTheme()));
        printIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_print_black_24dp, getTheme()));
        shareIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_share, getTheme()));

        saveBtn.setOnClickListener(new ExportStoragePermissionListener(this));
        shareBtn.setOnClickListener(new ExportShareListener(this));
        printBtn.setOnClickListener(new ExportPrintListener(this));
    }

    /**
     * SCALE_MODE_FIT scales the whole sheet onto the page, keeping its aspect ratio so nothing is
     * cropped. "model print" is the job name.
     */
    final void printModel() {
        PrintHelper printHelper = new PrintHelper(this);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("model print", exportBitmap);
    }

    /**
     * Because the dialog is not cancelable, back or an outside tap cannot dismiss it, and it
     * closes only through its two buttons.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permission_msg)
                .setPositiveButton(R.string.allow, new ExportSettingsListener(this))
                .setNegativeButton(R.string.refuse, new ExportDismissListener(this));
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    final void shareImage() {
        // With no sheet built there is nothing to share.
        if (exportBitmap == null)
            return;
         Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // This grant lets the receiving app read the content URI without holding any storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file lives under images/ in the app cache, which the FileProvider path configuration
        // has to cover or getUriForFile throws.
        File file = new File(getCacheDir(), "images");

        try {
            file.mkdirs();
            // The name is fixed, so each share overwrites the previous file.
            file = new File(file, "shared_image.png");
            FileOutputStream out = new FileOutputStream(file);
            // close is in finally, so the stream is released even if compress throws. A failed
            // mkdirs surfaces as an IOException from the stream, caught at the end.
            try {
                exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // This authority has to equal the one declared for the FileProvider in the manifest.
            Uri uri = FileProvider.getUriForFile(this, "ru.solrevia.papercraft3d", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            try {
                // If no activity can take the intent, the exception is only logged and the user
                // sees nothing.
                startActivity(Intent.createChooser(intent, getString(R.string.share_via)));
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A Handler created on the main thread runs ExportBannerLoader on that thread after onCreate
     * returns.
     */
    private void loadAds() {
        new Handler().post(new ExportBannerLoader(this));
    }

    /**
     * Writes print_<fileName>.png into a Papercraft folder at the external storage root, replacing
     * any file of the same name. A null fileName yields print_null.png.
     */
    final void saveToStorage() {
        String fileNamePrint = "print_" + fileName + ".png";

        File saveDir = new File(Environment.getExternalStorageDirectory(), "Papercraft");
        // The result of mkdirs is not checked. If the folder is missing, the FileOutputStream
        // throws and the error toast shows.
        if (!saveDir.exists())
            saveDir.mkdirs();
        File file = new File(saveDir, fileNamePrint);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect. A null exportBitmap
            // throws here and is caught below.
            exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            String msg = getString(R.string.skin_saved, file.getAbsolutePath());
            // Scanning registers the new file with the media store so that gallery apps list it.
            // The null arguments leave the MIME type to the scanner and skip the completion
            // callback.
            MediaScannerConnection.scanFile(
                    this,
                    new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.error_save, Toast.LENGTH_LONG).show();
        } finally {
            // Closing in finally releases the file on both the success and error paths, and a
            // failing close is only logged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
