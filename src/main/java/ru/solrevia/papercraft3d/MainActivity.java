/*
 * Main screen that loads a skin image and shows its front faces, split into body parts with a
 * separate clothing overlay layer, and routes buttons to export, 3D view, sharing and companion
 * apps. A skin arrives from the launch intent, from the image picker result (request 102) or from
 * the bundled default asset; these go through loadSkinFromIntent or loadDefaultSkin into
 * handleSkin, which normalizes the size, and then showSkin, which fills the views. skinBytes and
 * skinFileName are the shared state later handed to export, the 3D view and companion apps. Banner
 * and interstitial ads follow the activity lifecycle through AdManager.
 */
package ru.solrevia.papercraft3d;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.solrevia.papercraft3d.skins.render.View3DActivity;
import android.support.v4.content.res.ResourcesCompat;

public class MainActivity extends Activity {
    private ImageView headView;
    private ImageView bodyView;
    private ImageView leftArmView;
    private ImageView rightArmView;
    private ImageView leftLegView;
    private ImageView rightLegView;
    private ImageView headClothesView;
    private ImageView bodyClothesView;
    private ImageView leftArmClothesView;
    private ImageView rightArmClothesView;
    private ImageView leftLegClothesView;
    private ImageView rightLegClothesView;
    /**
     * Launch counter: the stored NUMBER_RUNNINGS value plus one, written back only when back is
     * pressed; its parity picks which dialog back shows.
     */
    private int runCount;
    /**
     * PNG encoding of the skin currently displayed, set only by showSkin; it stays null until a
     * skin has been shown, in which case shareToPackage does nothing and the 3D and export screens
     * get a null extra.
     */
    private byte[] skinBytes;
    /**
     * Name of the current skin: Steve for the bundled asset, otherwise the intent's EXTRA_FILENAME
     * or the picked file's name without .png.
     */
    private String skinFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Views must be bound before any skin is shown, because handleSkin below writes into them.
        initViews();
        loadAds();
        runCount = PrefsHelper.loadInt(this, "NUMBER_RUNNINGS", 0) + 1;
        // Accepts both the standard view action and the app's own VIEW action; any other launch,
        // the launcher included, shows the default skin.
        if ((getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW))
                || "ru.solrevia.papercraft3d.VIEW".equals(getIntent().getAction())) {
            Bitmap bitmap = loadSkinFromIntent(getIntent());
            // Null covers a missing data URI, a read error, an oversized or non-PNG image, or a
            // permission request now pending; the default skin is shown meanwhile.
            if (bitmap == null) {
                loadDefaultSkin();
            } else {
                handleSkin(bitmap);
            }
        } else {
            loadDefaultSkin();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 103 resumes pickImage after the grant; 105 is requested by loadSkinFromIntent after a
        // SecurityException and retries reading the activity's launch intent, not a picker result.
        if (requestCode == 103 || requestCode == 105) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 103) {
                    pickImage();
                } else {
                    Bitmap bitmap = loadSkinFromIntent(getIntent());
                    if (bitmap == null) {
                        loadDefaultSkin();
                    } else {
                        handleSkin(bitmap);
                    }
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogUtils.showPermissionDialog(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick from pickImage is handled; a cancelled picker leaves the current
        // skin on screen.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = loadSkinFromIntent(data);
            if (bitmap == null) {
                loadDefaultSkin();
            } else {
                handleSkin(bitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Even counts show the exit dialog, odd counts the rating prompt; e.g. a stored 3 gives
        // runCount 4 and the exit dialog.
        if (runCount % 2 == 0) {
            DialogUtils.showExitDialog(this);
        } else {
            DialogUtils.showRatePromptDialog(this);
        }
        // Because the count is saved here and not in onCreate, a launch only counts once back is
        // pressed, and repeated presses in one session save the same value.
        PrefsHelper.saveInt(this, "NUMBER_RUNNINGS", runCount);
    }

    private void initViews() {
        headView = findViewById(R.id.iv_head);
        bodyView = findViewById(R.id.iv_body);
        leftArmView = findViewById(R.id.iv_left_arm);
        rightArmView = findViewById(R.id.iv_right_arm);
        leftLegView = findViewById(R.id.iv_left_leg);
        rightLegView = findViewById(R.id.iv_right_leg);
        headClothesView = findViewById(R.id.iv_head_clothes);
        bodyClothesView = findViewById(R.id.iv_body_clothes);
        leftArmClothesView = findViewById(R.id.iv_left_arm_clothes);
        rightArmClothesView = findViewById(R.id.iv_right_arm_clothes);
        leftLegClothesView = findViewById(R.id.iv_left_leg_clothes);
        rightLegClothesView = findViewById(R.id.iv_right_leg_clothes);
        // Icons are set in code through ResourcesCompat so each drawable resolves against the
        // activity theme.
        ImageView imageViewOpen = findViewById(R.id.iv_open);
        imageViewOpen.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_folder_open, getTheme()));
        ImageView imageViewShare = findViewById(R.id.iv_share);
        imageViewShare.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_share, getTheme()));
        ImageView imageViewSite = findViewById(R.id.iv_site);
        imageViewSite.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_globe, getTheme()));
        ImageView imageViewEditor = findViewById(R.id.iv_editor);
        imageViewEditor.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_edit, getTheme()));
        ImageView imageViewApps = findViewById(R.id.iv_apps);
        imageViewApps.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_google_play, getTheme()));
        ImageView imageViewWardrobe = findViewById(R.id.iv_wardrobe);
        imageViewWardrobe.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_hanger, getTheme()));
        ImageView image3D = findViewById(R.id.iv_3d);
        image3D.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_3d_rotation_black_24dp, getTheme()));
        Button buttonExport = findViewById(R.id.btn_export);
        buttonExport.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_content_cut_black_24dp, getTheme()), null, null, null);
        LinearLayout buttonOpen = findViewById(R.id.btn_open);
        LinearLayout button3D = findViewById(R.id.btn_3d);
        LinearLayout buttonShare = findViewById(R.id.btn_share);
        LinearLayout buttonSite = findViewById(R.id.btn_site);
        LinearLayout buttonEditor = findViewById(R.id.btn_editor);
        LinearLayout buttonApps = findViewById(R.id.btn_apps);
        LinearLayout buttonWardrobe = findViewById(R.id.btn_wardrobe);
        // The click listeners hold this activity; the final package-level methods below (export,
        // openEditor, openWardrobe, open3DView, openWebsite, shareApp, pickImage) are the actions
        // they can reach.
        buttonExport.setOnClickListener(new ExportClickListener(this));
        buttonOpen.setOnClickListener(new OpenSkinClickListener(this));
        buttonApps.setOnClickListener(new MoreAppsClickListener(this));
        buttonShare.setOnClickListener(new ShareAppClickListener(this));
        buttonSite.setOnClickListener(new WebsiteClickListener(this));
        button3D.setOnClickListener(new View3DClickListener(this));
        buttonEditor.setOnClickListener(new EditorClickListener(this));
        buttonWardrobe.setOnClickListener(new WardrobeClickListener(this));
    }

    /**
     * Sends the current skin to the companion app whose intent action and package id come from
     * string resources; openWardrobe does the same for its app.
     */
    final void openEditor() {
        shareToPackage(getString(R.string.editor_intent), getString(R.string.editor_id));
    }

    final void openWardrobe() {
        shareToPackage(getString(R.string.wardrobe_intent), getString(R.string.wardrobe_id));
    }

    /**
     * Hands the current skin to another app: if the package is not installed an install dialog is
     * shown instead; otherwise the skin is re-encoded as PNG into cache/images/shared_image.png
     * and sent as a FileProvider content URI with read permission granted.
     */
    private void shareToPackage(String intentAction, String packageName) {
        try {
            PackageManager manager = getPackageManager();
            // Called only for its NameNotFoundException; the returned info is not used.
            manager.getPackageInfo(packageName, 0);
            Intent intent = new Intent(intentAction);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(getCacheDir(), "images");
            // mkdirs does nothing if the folder exists; the same file name is overwritten on every
            // share.
            file.mkdirs();
            File imageFile = new File(file, "shared_image.png");
            // With no skin shown yet, nothing is written and no activity starts.
            if (skinBytes != null) {
                FileOutputStream stream = new FileOutputStream(imageFile);
                try {
                    // skinBytes is decoded and compressed again; PNG is lossless, so the quality
                    // value of 100 has no effect.
                    BitmapFactory.decodeByteArray(skinBytes, 0, skinBytes.length).compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
                // The authority string has to match the FileProvider declared for this app, or
                // getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(this, "ru.solrevia.papercraft3d", imageFile);
                intent.setDataAndType(contentUri, "image/png");
                // If no app handles the action, the share is dropped without a message.
                if (intent.resolveActivity(manager) != null) {
                    startActivity(intent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            DialogUtils.showInstallDialog(this, packageName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadAds() {
        // Posting to a Handler created on the main thread defers the banner load until after
        // onCreate returns and the layout holding ad_view is in place.
        new Handler().post(new AdViewLoader(this));
    }

    @Override
    protected void onResume() {
        // A fresh MainAdListener holding this activity is attached on every resume, along with a
        // new interstitial load.
        AdManager.getInstance().resumeBanner();
        AdManager.getInstance().loadInterstitialWithListener(this, new MainAdListener(this));
        super.onResume();
    }

    @Override
    protected void onPause() {
        AdManager.getInstance().pauseBanner();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroying the banner here pairs with the pause and resume calls above at the end of the
        // activity's life.
        AdManager.getInstance().destroyBanner();
        super.onDestroy();
    }

    final void open3DView() {
        // The 3D screen receives the raw PNG bytes and the name, not the Bitmap.
        Intent intent = new Intent(this, View3DActivity.class);
        intent.putExtra("EXTRA_FILE", skinBytes);
        intent.putExtra("EXTRA_FILENAME", skinFileName);
        startActivity(intent);
    }

    final void openWebsite() {
        Uri webPage = Uri.parse(getString(R.string.website));
        Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
        // resolveActivity guards against devices with no browser, where startActivity would throw
        // ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.error_missing_browser), Toast.LENGTH_LONG).show();
        }
    }

    final void shareApp() {
        String appHashTag = getString(R.string.app_hash_tag);
        String content = getString(R.string.about_share);
        // The share text is the share_app_default_text format filled with the hash tag as first
        // argument and the about text as second, offered through a system chooser.
        ShareCompat.IntentBuilder.from(this)
                .setText(String.format(getString(R.string.share_app_default_text), appHashTag, content))
                .setType("text/plain")
                .setChooserTitle(R.string.share_via)
                .startChooser();
    }

    /**
     * Reads assets/steve.png; skinFileName becomes Steve before loading, so it stays Steve even if
     * the read or decode then fails and the previous skin stays on screen.
     */
    private void loadDefaultSkin() {
        Bitmap decodedSkin = null;
        skinFileName = "Steve";
        try {
            InputStream inputStream = getAssets().open("steve.png");
            decodedSkin = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            Toast.makeText(this, R.string.download_skin_error, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        if (decodedSkin == null) {
            return;
        }
        handleSkin(decodedSkin);
    }

    /**
     * Reads the image at the intent's data URI and returns it only if both sides are at most 64
     * pixels and a name can be found, setting skinFileName on success. It returns null without
     * changing the name when there is no data URI, or on an IO error, out-of-memory, a security
     * error, an oversized image or a picked file whose name lacks .png.
     */
    private Bitmap loadSkinFromIntent(Intent intent) {
        Bitmap bitmap = null;
        String fileName;
        if (intent.getData() != null) {
            try {
                Uri selectedImageUri = intent.getData();
                try {
                    // getBitmap decodes the whole image into memory, so an OutOfMemoryError is
                    // caught and reported rather than ending the app.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.error_oom, Toast.LENGTH_LONG).show();
                    return null;
                }
                if (bitmap != null) {
                    // Larger images are refused with the out-of-memory message; smaller ones pass
                    // and are checked for exact sizes in handleSkin, e.g. a 32x32 image passes
                    // here but is rejected there.
                    if (bitmap.getHeight() <= 64 && bitmap.getWidth() <= 64) {
                        String selectedImagePath = "temp.png";
                        // An explicit EXTRA_FILENAME wins over the URI's path and is used as is,
                        // extension included.
                        if (intent.hasExtra("EXTRA_FILENAME")) {
                            selectedImagePath = intent.getStringExtra("EXTRA_FILENAME");
                            fileName = selectedImagePath;
                        } else {
                            try {
                                // If resolvePath throws, the path stays temp.png, which yields the
                                // name temp.
                                selectedImagePath = PapercraftRenderer.resolvePath(this, selectedImageUri);
                            } catch (IllegalArgumentException ignored) {
                            }
                            if (selectedImagePath != null) {
                                // Keeps the text after the last slash and cuts at the first .png;
                                // e.g. /storage/skins/alex.png gives alex, while
                                // /storage/skins/alex.jpg is rejected.
                                fileName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
                                if (fileName.contains(".png")) {
                                    fileName = fileName.substring(0, fileName.indexOf(".png"));
                                } else {
                                    Toast.makeText(this, R.string.error_file_extension, Toast.LENGTH_LONG).show();
                                    return null;
                                }
                            } else {
                                // resolvePath returned null, so the skin name becomes null.
                                fileName = selectedImagePath;
                            }
                        }
                        Toast.makeText(this, getString(R.string.opened_file, selectedImagePath), Toast.LENGTH_LONG).show();
                        skinFileName = fileName;
                        return bitmap;
                    } else {
                        Toast.makeText(this, R.string.error_oom, Toast.LENGTH_LONG).show();
                        return null;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
                // A SecurityException on the URI starts a storage permission request with code
                // 105; this call still returns null, and onRequestPermissionsResult reloads from
                // the launch intent once access is granted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
            }
        }
        return null;
    }

    private void handleSkin(Bitmap bitmap) {
        // Only two sizes are accepted: 64x64 is shown as is, and 64x32 is first widened to 64x64
        // by convertOldSkin; anything else gets an error toast and the screen keeps its previous
        // skin.
        if (bitmap.getHeight() == 64 && bitmap.getWidth() == 64) {
            showSkin(bitmap);
        } else if (bitmap.getHeight() == 32 && bitmap.getWidth() == 64) {
            showSkin(convertOldSkin(bitmap));
        } else {
            Toast.makeText(this, R.string.error_open_skin, Toast.LENGTH_LONG).show();
        }
    }

    // Expands a 64x32 skin to 64x64 by filling the lower half with mirrored copies of the leg and arm faces.
    private Bitmap convertOldSkin(Bitmap bitmap) {
        // ARGB_8888 with alpha keeps transparency, so the parts of the lower half not covered by
        // the copied strips stay see-through.
        Bitmap result = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.TRANSPARENT);
        try {
            // Copies the whole 64x32 source unchanged into the top half.
            canvas.drawBitmap(bitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Leg group: four 4x16 strips taken at x 0, 4, 8 and 12, y 16 are each mirrored and
            // laid side by side from x 16 at y 48 in the same order; e.g. the strip at x 0 lands
            // at x 16..19.
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(bitmap, 0, 16, 4, 16)), 16, 48, null);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(bitmap, 4, 16, 4, 16)), 20, 48, null);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(bitmap, 8, 16, 4, 16)), 24, 48, null);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(bitmap, 12, 16, 4, 16)), 28, 48, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each group has its own try, so a failure in the leg group still lets the arm group draw.
        try {
            // Arm group: strips at x 40, 44, 48 and 52, y 16 are mirrored into x 32..47 at y 48.
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(bitmap, 40, 16, 4, 16)), 32, 48, null);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(bitmap, 44, 16, 4, 16)), 36, 48, null);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(bitmap, 48, 16, 4, 16)), 40, 48, null);
            canvas.drawBitmap(flipHorizontal(Bitmap.createBitmap(bitmap, 52, 16, 4, 16)), 44, 48, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    final void export() {
        // When an interstitial is ready it is shown instead of opening export; on close,
        // InterstitialAdListener loads the next one and forwards the close to the MainAdListener
        // attached in onResume.
        if (AdManager.getInstance().isInterstitialLoaded()) {
            AdManager.getInstance().showInterstitial();
        } else {
            openExport();
        }
    }

    final void openExport() {
        Intent intent = new Intent(this, ExportActivity.class);
        // Export takes the PNG bytes under EXTRA_SKIN, while the 3D screen reads the same bytes
        // under EXTRA_FILE.
        intent.putExtra("EXTRA_SKIN", skinBytes);
        intent.putExtra("EXTRA_FILENAME", skinFileName);
        startActivity(intent);
    }

    public Bitmap flipHorizontal(Bitmap source) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors left to right; createBitmap with this matrix returns a bitmap of
        // the same size with the mirrored pixels, and true turns on filtering.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private void showSkin(Bitmap skin) {
        // skinBytes is updated before the views, so export, the 3D view and sharing use the last
        // skin shown.
        skinBytes = PapercraftRenderer.toPngBytes(skin);
        Bitmap headBitmap = ImageCropper.cropHeadFront(skin);
        Bitmap bodyBitmap = ImageCropper.cropBodyFront(skin);
        Bitmap leftArmBitmap = ImageCropper.cropLeftArmFront(skin);
        Bitmap rightArmBitmap = ImageCropper.cropRightArmFront(skin);
        Bitmap leftLegBitmap = ImageCropper.cropLeftLegFront(skin);
        Bitmap rightLegBitmap = ImageCropper.cropRightLegFront(skin);
        Bitmap headOverlayBitmap = ImageCropper.cropHatFront(skin);
        Bitmap bodyOverlayBitmap = ImageCropper.cropBodyOverlay(skin);
        Bitmap leftArmOverlayBitmap = ImageCropper.cropLeftArmOverlay(skin);
        Bitmap rightArmOverlayBitmap = ImageCropper.cropRightArmOverlay(skin);
        Bitmap leftLegOverlayBitmap = ImageCropper.cropLeftLegOverlay(skin);
        Bitmap rightLegOverlayBitmap = ImageCropper.cropRightLegOverlay(skin);
        headView.setImageBitmap(headBitmap);
        bodyView.setImageBitmap(bodyBitmap);
        // Crops named left go to the right-side views and right crops to the left-side views, for
        // both layers; changing this pairing swaps the limbs shown.
        rightArmView.setImageBitmap(leftArmBitmap);
        leftArmView.setImageBitmap(rightArmBitmap);
        rightLegView.setImageBitmap(leftLegBitmap);
        leftLegView.setImageBitmap(rightLegBitmap);
        // The clothes views receive the overlay-layer crops that match each base part.
        headClothesView.setImageBitmap(headOverlayBitmap);
        bodyClothesView.setImageBitmap(bodyOverlayBitmap);
        rightArmClothesView.setImageBitmap(leftArmOverlayBitmap);
        leftArmClothesView.setImageBitmap(rightArmOverlayBitmap);
        rightLegClothesView.setImageBitmap(leftLegOverlayBitmap);
        leftLegClothesView.setImageBitmap(rightLegOverlayBitmap);
    }

    final void pickImage() {
        try {
            Intent selectImageIntent = new Intent();
            selectImageIntent.setType("image/*");
            selectImageIntent.setAction(Intent.ACTION_GET_CONTENT);
            // The result returns to onActivityResult with request code 102.
            startActivityForResult(selectImageIntent, 102);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_open_file, Toast.LENGTH_LONG).show();
        }
    }
}
