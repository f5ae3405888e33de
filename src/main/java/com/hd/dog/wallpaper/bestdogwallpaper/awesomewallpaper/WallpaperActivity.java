/*
 * Shows a horizontal gallery of thumbnails and a large preview of the selected image, and offers
 * three actions on it: save it to Downloads, share it, or set it as wallpaper. Image and thumbnail
 * resource ids are resolved by name from two string arrays in onCreate, before the adapter is
 * attached, because the adapter sizes itself from the thumbnail list. Selecting an item starts a
 * background decode into the preview, and any earlier unfinished decode is cancelled first.
 * Settings and counters live in the "editorialspravir" SharedPreferences file. onCreate reads them
 * into fields, and the save and wallpaper actions update counters there before opening borough.
 * neural calls are gated by resumeCount and by pageCounter, which counts adapter getView calls.
 */
package com.hd.dog.wallpaper.bestdogwallpaper.awesomewallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {
    Activity activeActivity;
    String slotOne;
    String slotTwo;
    String slotThree;
    String packagePrefix;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String appName;
    String incidentalValue;
    String toleranceValue;
    String hairyValue;
    String pendingValue;
    AppCompatActivity activity;
    /**
     * Counts onResume calls since onCreate. The first resume follows onCreate directly, so
     * preloading begins only from the second resume.
     */
    long resumeCount;
    /**
     * Number of neural.show calls made from the adapter. It selects the getView threshold: more
     * than 32 calls before the first show, more than 25 after that.
     */
    long adsShown;
    /**
     * getView calls since the last neural.show. The count is reset to 0 on every resume and after
     * every show.
     */
    int pageCounter;
    String emptyString;
    String resourceType;
    /**
     * JPEG quality used by both saveBitmap and shareBitmap. It comes from Integer.parseInt on a
     * preference string, so that string must hold an int or onCreate throws.
     */
    int jpegQuality;
    /**
     * Full-size image ids, indexed by gallery position. The adapter counts thumbResIds instead, so
     * the two lists must resolve to the same number of entries in the same order.
     */
    private ArrayList<Integer> imageResIds;
    private ArrayList<Integer> thumbResIds;
    /**
     * Bitmap now shown in the preview. It is recycled when a newer decode replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * While true, selection changes start no decode.
     */
    boolean suppressLoad;
    private ImageView wallpaperPreview;
    private Gallery gallery;
    /**
     * Decode task in flight for the latest selection, or null once its result has been shown.
     */
    private ImageLoadTask currentLoad;

    /**
     * Looks up each name in both arrays with getIdentifier, using resourceType as the type. A
     * result of 0 means no such resource, and that name is skipped, which shifts every later
     * position. For example, if the second name is missing, position 1 then holds the third image.
     */
    private void loadResourceIds(Resources resources, String packageName, int longArrayId, int thumbArrayId) {
        String[] longKeys = resources.getStringArray(longArrayId);
        for (String key : longKeys) {
            int resId = resources.getIdentifier(key, resourceType, packageName);
            if (resId != 0) imageResIds.add(resId);
        }
        String[] thumbKeys = resources.getStringArray(thumbArrayId);
        for (String key : thumbKeys) {
            int resId = resources.getIdentifier(key, resourceType, packageName);
            if (resId != 0) thumbResIds.add(resId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        resumeCount = 0;
        adsShown = 0;

        // The neural setup runs first, before any preference is read.
        neural.loadSettings(this);
        neural.initAds(this);
        neural.start(this, false);
        prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
        editor = prefs.edit();

        // Used as the default for every string lookup, so an absent key yields "" rather than
        // null.
        emptyString = "";
        incidentalValue = prefs.getString("incidental", emptyString);
        slotOne = prefs.getString("loser", emptyString);
        slotThree = prefs.getString("threesomes", emptyString);
        toleranceValue = prefs.getString("williamson", emptyString);
        slotTwo = prefs.getString("seas", emptyString);
        hairyValue = prefs.getString("hairy", emptyString);
        // If "pendants" is absent, the "incidental" string is parsed instead.
        jpegQuality = Integer.parseInt(prefs.getString("pendants",
                incidentalValue));
        appName = prefs.getString("heavy", emptyString);
        // Strips the spaces from the app name for use as a file name prefix. For example, "Dog
        // Wallpaper" becomes "DogWallpaper".
        packagePrefix = appName.replace(" ", emptyString);
        pendingValue = prefs.getString("california", emptyString);
        resourceType = prefs.getString("plant", emptyString);

        pageCounter = 0;
        editor = prefs.edit();
        // Copies "california" into "baylor" and increments the "astm" count once per onCreate.
        // apply writes to disk asynchronously, but later reads from the same file see the new
        // values at once.
        editor.putString("baylor", pendingValue);
        editor.putLong("astm",prefs.getLong("astm",0)+1);
        editor.apply();
        prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);

        // 24 is only the starting capacity; both lists grow past it.
        imageResIds = new ArrayList<>(24);
        thumbResIds = new ArrayList<>(24);

        Resources resources = getResources();
        String packageName = getApplication().getPackageName();

        setContentView(R.layout.josephine);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Must run before setAdapter below, since getCount reads thumbResIds.
        loadResourceIds(resources, packageName, R.array.exporters, R.array.harley);

        gallery = findViewById(R.id.tennis);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks off during a fling, onItemSelected fires once, when the fling settles,
        // rather than starting a decode for every item passed.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.haze).setOnClickListener(this);
        findViewById(R.id.oman).setOnClickListener(this);
        findViewById(R.id.layouts).setOnClickListener(this);

        wallpaperPreview = findViewById(R.id.steven);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        if (currentLoad != null && currentLoad.getStatus() != AsyncTask.Status.FINISHED)
            currentLoad.cancelLoad();
        if (!suppressLoad)
            currentLoad = (ImageLoadTask) new ImageLoadTask(this).execute(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.haze:
                // The save action decodes the full image on the UI thread before asking for
                // permissions. It then builds the file name from packagePrefix, the "format"
                // value, the array key at this position and the "geoffrey" value, in that order.
                final int selectedPositionShare = gallery.getSelectedItemPosition();
                final String shareImageSuffix = prefs.getString("geoffrey", emptyString);
                final String shareImageExtension = prefs.getString("format", emptyString);
                final int shareResourceId = imageResIds.get(selectedPositionShare);
                final Bitmap shareBitmap = BitmapFactory.decodeStream(activity.getResources()
                        .openRawResource(shareResourceId));
                // This raw array is not filtered like imageResIds, so a key matches the image only
                // when every name in the array resolved.
                final String[] allImageKeys = getResources().getStringArray(R.array.exporters);
                final String targetFileName = packagePrefix + shareImageExtension + allImageKeys[selectedPositionShare] + shareImageSuffix;
                Dexter.withContext(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            // An empty folder makes saveBitmap write to the Downloads root. A
                            // failed write records nothing and stays on this screen.
                            if (!saveBitmap(shareBitmap, targetFileName, "")) return;
                            SharedPreferences sharedPrefs = activity.getSharedPreferences("editorialspravir", MODE_PRIVATE);
                            SharedPreferences.Editor sharedPrefEditor = sharedPrefs.edit();
                            // Stores the "worm" value followed by the saved file name under
                            // "respected", then opens borough.
                            sharedPrefEditor.putString("respected",
                                    prefs.getString("worm", emptyString) + targetFileName).apply();
                            activity.startActivity(new Intent(activity, borough.class));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            case R.id.layouts:
                // The share action likewise decodes on the UI thread, then needs both storage
                // permissions before writing through MediaStore.
                final int selectedPosition = gallery.getSelectedItemPosition();
                final int resourceId = imageResIds.get(selectedPosition);
                final Bitmap bitmap = BitmapFactory.decodeStream(activity.getResources()
                        .openRawResource(resourceId));
                Dexter.withContext(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            shareBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            case R.id.oman:
                // setBitmap with a screen flag needs API 24, so N and above get the dialog. Older
                // versions use setWallpaper, which takes the raw stream.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    showWallpaperDialog();
                } else {
                    int resId;
                    int position = gallery.getSelectedItemPosition();
                    try {
                        resId = imageResIds.get(position);
                        setWallpaper(getResources().openRawResource(resId));
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Log.e("funk", e.getMessage());
                    }
                    // These counter updates and the start of borough run even when setWallpaper
                    // threw, because the catch only logs.
                    editor = prefs.edit();
                    editor.putString("respected",
                            prefs.getString("praful", emptyString));
                    editor.putLong("logical", prefs.getLong("logical",0)+1);
                    editor.putLong("yang", prefs.getLong("yang",0)+1);
                    editor.apply();
                    prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
                    startActivity(new Intent(this, borough.class));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the unfinished decode so that onPostExecute, and the preview update it makes,
        // does not run after the activity is gone.
        if (currentLoad != null && currentLoad.getStatus() != AsyncTask.Status.FINISHED) {
            currentLoad.cancel(true);
            currentLoad = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageCounter = 0;
        resumeCount++;
        // Reparses the "cheek" JSON on each later resume and preloads with the three slot and
        // yeast pairs. The last argument is false.
        if (resumeCount > 1) {
            SharedPreferences sharedPrefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
            sharedPrefs.getString("baylor", "");
            String configJson = sharedPrefs.getString("cheek", "");
            Gson configGson = new Gson();
            AppConfig config = configGson.fromJson(configJson, AppConfig.class);
            neural.preload(activity, slotOne, config.yeast11, slotTwo, config.yeast12, slotThree, config.yeast13, false);
        }
    }


    /**
     * Decodes one full image off the UI thread and shows it in the preview. The shared options
     * object lets the decode be aborted from outside.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options = new BitmapFactory.Options();
        WallpaperActivity owner;

        ImageLoadTask(WallpaperActivity owner) {
            this.owner = owner;
            // Full 32-bit colour without dithering during decode; dithering is turned on for the
            // drawable instead.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * The cancel flag alone does not stop BitmapFactory mid-decode, so requestCancelDecode is
         * also sent to abort the work already running.
         */
        void cancelLoad() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Skips decoding when the task was cancelled before it started.
            if (isCancelled()) return null;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(owner.getResources(),
                        owner.imageResIds.get(params[0]), options);
            } catch (OutOfMemoryError error) {
                return null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) return;
            // mCancel is set by requestCancelDecode. A bitmap that finished anyway is recycled to
            // free its memory right away.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }
            // The old bitmap is recycled and the new one is set on the UI thread in one step, so
            // no draw can occur between them.
            if (owner.currentBitmap != null) owner.currentBitmap.recycle();
            ImageView view = owner.wallpaperPreview;
            view.setImageBitmap(bitmap);
            owner.currentBitmap = bitmap;
            Drawable drawable = view.getDrawable();
            // Filtering smooths the bitmap when the ImageView scales it.
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();
            // Clearing this tells onItemSelected that nothing remains to cancel.
            owner.currentLoad = null;
        }
    }

    /**
     * Decodes the selected image and sets it for the screens that mode names: "lock", "home" or
     * "home_and_lock". Any other string sets nothing. Each success increments "logical" and
     * "yang", copies "praful" into "respected" and opens borough. An IOException skips all of that
     * and shows its message as a toast.
     */
    private void applyWallpaper(String mode) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        int position = gallery.getSelectedItemPosition();
        int resId = imageResIds.get(position);
        Bitmap resImage = BitmapFactory.decodeStream(getResources()
                .openRawResource(resId));
        try {
            switch (mode) {
                case "lock":
                    // A null crop hint uses the whole bitmap, and false leaves the wallpaper out
                    // of backup.
                    wallpaperManager.setBitmap(resImage, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("logical", prefs.getLong("logical",0)+1);
                    editor.putLong("yang", prefs.getLong("yang",0)+1);
                    editor.putString("respected",
                            prefs.getString("praful", emptyString));
                    editor.apply();
                    prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
                    startActivity(new Intent(this, borough.class));
                    break;
                case "home":
                    wallpaperManager.setBitmap(resImage, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("yang", prefs.getLong("yang",0)+1);
                    editor.putString("respected",
                            prefs.getString("praful", emptyString));
                    editor.putLong("logical", prefs.getLong("logical",0)+1);
                    editor.apply();
                    prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
                    startActivity(new Intent(this, borough.class));
                    break;
                case "home_and_lock":
                    // Two separate calls. If the lock call throws, the home screen has already
                    // changed, and no counters are recorded.
                    wallpaperManager.setBitmap(resImage, null, false, WallpaperManager.FLAG_SYSTEM);
                    wallpaperManager.setBitmap(resImage, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putString("respected",
                            prefs.getString("praful", emptyString));
                    editor.putLong("logical", prefs.getLong("logical",0)+1);
                    editor.putLong("yang", prefs.getLong("yang",0)+1);
                    editor.apply();
                    prefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
                    startActivity(new Intent(this, borough.class));
                    break;
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as JPEG to Downloads, or to a subfolder of it, deleting any file of the
     * same name first. Returns true only after the stream closes; any exception gives false. For
     * example, folder "" writes Downloads/<mfile>, and folder "dogs" writes
     * Downloads/dogs/<mfile>.
     */
    private boolean saveBitmap(Bitmap mBitmap, String mfile, String folder) {
        String folderPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // null, empty and whitespace-only names all count as no folder.
        if (folder != null && !folder.equals("") && !folder.trim().equals("")) {
            folderPath = folderPath + '/' + folder;
        }
        File newFile = new File(folderPath);
        try {
            // mkdirs failing is not checked here; the write below then fails and returns false.
            if (!newFile.exists()) {
                newFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File cFile = new File(newFile, mfile);
            if (cFile.exists()) {
                cFile.delete();
            }
            FileOutputStream out = new FileOutputStream(cFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Feeds thumbnails to the gallery. Items and ids are just positions, which onItemSelected
     * passes on as indices into imageResIds.
     */
    private class ImageAdapter extends BaseAdapter {
        WallpaperActivity owner;


        ImageAdapter(WallpaperActivity context) {
            owner = context;
            inflater = context.getLayoutInflater();
        }

        public int getCount() {
            return owner.thumbResIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        private LayoutInflater inflater;

        public View getView(int position, View convertView,  ViewGroup parent) {
            // Every getView call counts. For example, with adsShown at 0, the 33rd call shows,
            // raises adsShown to 1 and resets the count, and the next show comes on the 26th call
            // after that.
            pageCounter = pageCounter + 1;
            if ((adsShown == 0 && owner.pageCounter > 32)
                    || (adsShown != 0 && owner.pageCounter > 25)) {
                SharedPreferences sharedPrefs = getSharedPreferences("editorialspravir", MODE_PRIVATE);
                String configJson = sharedPrefs.getString("cheek", "");
                Gson configGson = new Gson();
                AppConfig config = configGson.fromJson(configJson, AppConfig.class);
                neural.show(activity, slotOne, config.yeast11, slotTwo,
                        config.yeast12, slotThree, config.yeast13);
                adsShown = adsShown + 1;
                owner.pageCounter = 0;
            }

            int resId = owner.thumbResIds.get(position);
            ImageView view;
            // Reuses the recycled view when there is one, and inflates only otherwise.
            if (convertView == null) {
                view = (ImageView) inflater.inflate(R.layout.shashishekhar, parent, false);
            } else view = (ImageView) convertView;
            view.setImageResource(resId);
            Drawable d = view.getDrawable();
            // setImageResource leaves no drawable when the resource cannot be loaded, and that
            // case is logged instead.
            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("friends", String.format("shreshta", resId, position));
            }
            return view;
        }
    }

    /**
     * Inserts a new MediaStore image row, writes the JPEG into it and offers its URI through a
     * chooser. Each call adds another row. A failed write is only printed, and the chooser still
     * opens.
     */
    private void shareBitmap(Bitmap bitmap){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.TITLE, "title");

        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Shows a dialog with no title and a transparent background. It offers lock, home, or both
     * screens, plus a close icon. Each choice runs applyWallpaper and then dismisses the dialog;
     * the close icon, a back press or a touch outside only dismisses it.
     */
    private void showWallpaperDialog() {
        Dialog settingsDialog = new Dialog(this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(true);
        settingsDialog.setContentView(R.layout.makefile);
        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().
                getColor(android.R.color.transparent)));
        settingsDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        settingsDialog.show();

        Button lockScreen = settingsDialog.findViewById(R.id.lock_screen);
        Button bothScreen = settingsDialog.findViewById(R.id.home_and_lock_screen);
        ImageView cancelView = settingsDialog.findViewById(R.id.close);
        Button homeScreen = settingsDialog.findViewById(R.id.home_screen);

        lockScreen.setOnClickListener(v -> {
            applyWallpaper("lock");
            settingsDialog.dismiss();
        });

        bothScreen.setOnClickListener(v -> {
            applyWallpaper("home_and_lock");
            settingsDialog.dismiss();
        });

        cancelView.setOnClickListener(v -> settingsDialog.dismiss());

        homeScreen.setOnClickListener(v -> {
            applyWallpaper("home");
            settingsDialog.dismiss();
        });
    }
}
