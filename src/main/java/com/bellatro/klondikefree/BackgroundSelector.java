package com.bellatro.klondikefree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that list, download, shrink and store custom image assets. showThumbnailPicker
 * works on currentAssetType, so it must be set first.
 */
public abstract class BackgroundSelector {
    public static CustomImageKind currentAssetType;

    /**
     * The result can be larger than reqWidth x reqHeight, because the decoder rounds inSampleSize
     * down to a power of two. For example, 3000x2000 requested at 400x300 gives ratios 7.5→8 and
     * 6.67→7, so min 7, which the decoder applies as 4.
     */
    public static Bitmap decodeSampledBitmap(byte[] imageBytes, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight. No pixels are allocated and the call
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);

        // --- Calculate inSampleSize ---

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images within both limits keep a sample size of 1. If one side is much smaller than
        // requested, its ratio can round to 0; the decoder treats values up to 1 as 1.
        if (height > reqHeight || width > reqWidth) {
            // This is roughly the target sampling ratio.
            inSampleSize = Math.min(Math.round(height / (float) reqHeight), Math.round(width / (float) reqWidth));
        }

        // --- Decode Bitmap with inSampleSize set ---

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        // Returns null when the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
    }

    /**
     * Fetches the list of asset thumbnails from the server and displays them
     * in the provided RecyclerView.
     * @param context The context.
     * @param assetType The type of asset to list.
     * @param thumbnailsRecyclerView The RecyclerView to populate.
     */
    public static void showAssetThumbnails(
            final Activity context,
            final CustomImageKind assetType,
            final RecyclerView thumbnailsRecyclerView)
    {
        final String apiEndpoint = getAssetListUrl(assetType);

        // The network fetch and the JSON parsing run on the shared background executor. Only
        // adapter and view work is posted back through mainHandler.
        ImageFetcher.backgroundExecutor.execute(() -> {
            try {
                String jsonString = downloadString(apiEndpoint);

                List<ThumbnailItem> items = parseAssetList(jsonString);

                // Set up the adapter and layout manager
                ImageFetcher.mainHandler.post(() -> {
                    // Tapping a thumbnail shows the full image in the preview. The same full URL
                    // is also saved as the asset for assetType.
                    ThumbnailAdapter adapter = new ThumbnailAdapter(items, item -> {

                        ImageView previewImageView =
                                context.findViewById(R.id.selected_background_preview);
                        ImageFetcher.loadImageFromUrl
                                (item.getFullUrl(), previewImageView);

                        downloadAndSaveAsset(item.getFullUrl(), context, assetType);
                    });

                    // Set the LayoutManager and Adapter on the main thread
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    thumbnailsRecyclerView.setLayoutManager(layoutManager);
                    thumbnailsRecyclerView.setAdapter(adapter);
                });

            } catch (Exception e) {
                // Any failure ends here and shows a single toast. That covers network errors, a
                // status other than 200, a null body and malformed JSON.
                LogUtil.logException("STV", e,
                        "Failed to fetch asset list for " + assetType);
                // Post the error message back to the main thread
                ImageFetcher.mainHandler.post(() ->
                        Toast.makeText(context, "Failed to load backgrounds.",
                                Toast.LENGTH_LONG).show()
                );
            }
        });
    }

    /**
     * The default branch throws, so a new CustomImageKind needs a case here and in getAssetInfo. A
     * null assetType throws NullPointerException from the switch.
     */
    public static String getAssetListUrl( CustomImageKind assetType) {
        final String baseUrl = GameState.baseUrl + "api/";
        switch (assetType) {
            case BACKGROUND:
                return baseUrl + "get_backgrounds.php";
            case CARD_BACK:
                return baseUrl + "get_cardbacks.php";
            case CARD_BASE:
                return baseUrl + "get_cardbases.php";
            default:
                throw new IllegalArgumentException("Unknown AssetType: " + assetType);
        }
    }

    /**
     * Per-kind storage details: the internal file name, the key prefix given to BackgroundPrefs,
     * and the picker dialog title.
     */
    public static class AssetInfo {
        public final String fileName;
        public final String prefKey;
        public final int titleResId;

        public AssetInfo(String fileName, String prefKey, int titleResId) {
            this.fileName = fileName;
            this.prefKey = prefKey;
            this.titleResId = titleResId;
        }
    }

    /**
     * Each kind has one fixed file name, so a new download overwrites the previous custom image of
     * that kind.
     */
    public static AssetInfo getAssetInfo(CustomImageKind assetType) {
        switch (assetType) {
            case BACKGROUND:
                return new AssetInfo
                        ("custom_background.jpg",
                                "app_main_bg",
                                R.string.select_background_image);
            case CARD_BACK:
                return new AssetInfo
                        ("custom_card_back.jpg",
                                "app_card_back",
                                R.string.select_card_back_image);
            case CARD_BASE:
                return new AssetInfo
                        ("custom_card_base.jpg",
                                "app_card_base",
                                R.string.select_card_base_image);

            default:
                throw new IllegalArgumentException("Unknown AssetType: " + assetType);
        }
    }

    /**
     * Expects a top-level JSON array of objects, each with string fields thumbnail_url and
     * full_url. An empty array gives an empty list. A missing field or a non-object element throws
     * and aborts the whole list.
     */
    public static List<ThumbnailItem> parseAssetList(String jsonString) throws JSONException {
        List<ThumbnailItem> items = new ArrayList<>();

        // Convert the entire string into a JSONArray
        JSONArray rootArray = new JSONArray(jsonString);

        // Loop through the array elements
        for (int i = 0; i < rootArray.length(); i++) {
            // Convert each array element into a JSONObject
            JSONObject jsonObject = rootArray.getJSONObject(i);

            // Parse the required paths
            String thumbnailPath = jsonObject.getString("thumbnail_url");
            String fullPath = jsonObject.getString("full_url");

            // Create the ThumbnailItem object (the model)
            ThumbnailItem item = new ThumbnailItem(thumbnailPath, fullPath);
            items.add(item);
        }

        return items;
    }

    /**
     * Performs a network request using HttpsURLConnection.
     * This is a synchronous (blocking) operation and MUST be run on a background thread.
     *
     * @param urlString The URL to connect to (must start with https).
     * @return The response body as a String, or null if there is no response body.
     * @throws IOException If a network error occurs.
     */
    public static String downloadString(String urlString) throws IOException {
        // Declared outside the try so the finally block can release whatever was opened.
        HttpsURLConnection connection = null;
        BufferedReader reader = null;

        try {
            // Must be an HTTPS URL
            URL url = new URL(urlString);

            connection = (HttpsURLConnection) url.openConnection();

            connection.setRequestMethod("GET");

            // connect() blocks until the connection is made.
            connection.connect();

            int responseCode = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, is raised as an IOException.
            if (responseCode != HttpsURLConnection.HTTP_OK) {
                throw new IOException("HTTP error code: " + responseCode);
            }

            InputStream inputStream = connection.getInputStream();
            if (inputStream == null) {
                return null;
            }

            // No charset is given, so the platform default is used (UTF-8 on Android).
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();
            String line;

            // Use StringBuilder for efficiency when appending many lines
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so every line, including the last, ends with "\n"
                // in the result.
                buffer.append(line).append("\n"); // Append the line and newline
            }

            // An empty body returns null rather than "".
            if (buffer.length() == 0) {
                return null;
            }

            // Return the final content as a String
            return buffer.toString();

        } finally {
            if (connection != null) {
                // This cleanup runs on every exit, including the early null returns and the status
                // exception.
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.logException("STV", e, "Error closing reader");
                }
            }
        }
    }

    /**
     * Writes to app-private internal storage and replaces any existing file with that name.
     * Returns null on IOException instead of throwing.
     */
    public static File saveImageToFile(Activity context, String fileName, byte[] imageBytes) {
        // Use try-with-resources to ensure the stream is closed
        try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // Write the bytes to the file
            fos.write(imageBytes);
            // openFileOutput writes into getFilesDir(), so this File names the data just written.
            return new File(context.getFilesDir(), fileName);
        } catch (IOException e) {
            LogUtil.logException("STV", e, "Save image to file failed STV1");
            return  null;
        }
    }

    /**
     * Downloads an asset image from the given URL and saves it to internal storage
     * using a file name determined by the asset type.
     *
     * The network and file I/O run on a background thread.
     *
     * @param url The URL of the image to download.
     * @param context The Activity context used for file storage and UI updates.
     * @param assetType The type of asset (BACKGROUND, CARD_BACK, etc.) to generate the correct file name.
     */
    public static void downloadAndSaveAsset(
            final String url,
            final Activity context,
            final CustomImageKind assetType) {
        // Resolved before the task is queued, so an unknown kind throws on the caller's thread.
        final AssetInfo assetInfo = getAssetInfo(assetType);

        ImageFetcher.backgroundExecutor.execute(() -> {
            // A null result means the download failed. Nothing is written and the previously saved
            // asset stays in place.
            final byte[] originalBytes = ImageFetcher.downloadBytes(url);
            if (originalBytes == null) {
                ImageFetcher.mainHandler.post(() ->
                        Toast.makeText(context, "Failed to download image data." , Toast.LENGTH_LONG).show());
                return;
            }

            // Backgrounds are stored exactly as downloaded; only card images are shrunk.
            byte[] finalBytes = originalBytes;
            // Pre-scale CARD_BACK and CARD_BASE images relative to the screen size
            if (assetType == CustomImageKind.CARD_BACK ||
                    assetType == CustomImageKind.CARD_BASE) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) context.getSystemService
                        (Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);

                final int screenMax =
                        Math.max(metrics.widthPixels, metrics.heightPixels);
                // Example: a 1080x2400 screen gives screenMax 2400 and targetSize 300.
                final int targetSize = screenMax / 8;

                // Decode only the bounds to read the original size
                final BitmapFactory.Options options =
                        new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(originalBytes, 0,
                        originalBytes.length, options);

                final int originalWidth = options.outWidth;
                final int originalHeight = options.outHeight;

                // When the bytes cannot be read, the bounds stay at -1 and the download is saved
                // unscaled.
                if (originalWidth <= 0 || originalHeight <= 0) {
                    LogUtil.logError("STV",
                            "Failed to decode original image dimensions.");
                } else {
                    // Calculate the target dimensions, maintaining aspect ratio
                    float aspectRatio = (float) originalWidth / originalHeight;
                    int targetWidth, targetHeight;

                    // The longer side is fitted to targetSize. With targetSize 300, a 1200x800
                    // image (ratio 1.5) becomes 300x200 and an 800x1200 image becomes 200x300.
                    if (originalWidth > originalHeight) {
                        // Landscape: Set max width, scale height
                        targetWidth = targetSize;
                        targetHeight = Math.round(targetSize / aspectRatio);
                    } else {
                        // Portrait or Square: Set max height, scale width
                        targetHeight = targetSize;
                        targetWidth = Math.round(targetSize * aspectRatio);
                    }

                    Bitmap scaledBitmap = null;

                    // Sampling first keeps the full-resolution image out of memory.
                    // createScaledBitmap then corrects the sampled size to the exact target.
                    Bitmap originalBitmap =
                            decodeSampledBitmap(originalBytes, targetWidth, targetHeight);

                    if (originalBitmap != null) {
                        try {
                            // Create the scaled bitmap (markedly reduces size)
                            scaledBitmap = Bitmap.createScaledBitmap
                                    (originalBitmap, targetWidth, targetHeight, true);

                            // Convert the scaled bitmap back to byte[] (JPEG, Quality 90)
                            byte[] scaledBytes = BitmapUtils.bitmapToJpeg(scaledBitmap, 90);

                            // createScaledBitmap can return its input unchanged, so the original
                            // is recycled separately only when it is a distinct object.
                            if (originalBitmap != scaledBitmap) {
                                originalBitmap.recycle();
                            }
                            scaledBitmap.recycle();

                            LogUtil.logDebug("STV",
                                    "Image pre-scaled for " + assetType + " to " + targetWidth +
                                            "x" + targetHeight + " (Original: " +
                                            originalWidth + "x" + originalHeight + ")");

                            // This replaces the big byte[] with a small one
                            finalBytes = scaledBytes;

                        } catch (Exception e) {
                            // On any failure, finalBytes stays as the original download and is
                            // saved as is.
                            LogUtil.logException("STV", e, "Scaling failed for " + assetType);
                            // finalBytes remains originalBytes, process continues but uses large data
                        }
                    } else {
                        LogUtil.logError("STV", "Failed to decode downloaded image bytes.");
                    }
                }
            }

            // File I/O stays on the background thread; only the preference write and UI work are
            // posted.
            final File savedImageFile =
                    saveImageToFile(context, assetInfo.fileName, finalBytes);

            // Runnable for updating the UI thread
            ImageFetcher.mainHandler.post(() -> {

                // The preference is changed only after the file exists, so a failed save leaves
                // the previous setting in effect.
                if (savedImageFile != null) {
                    BackgroundPrefs backgroundPrefs =
                            new BackgroundPrefs(context);
                    // Stores the bare file name under the kind's prefix and marks that prefix as
                    // IMAGE_FILENAME.
                    backgroundPrefs.saveImageUri(assetInfo.prefKey, assetInfo.fileName);
                    applyAsset(context, assetType);
                } else {
                    Toast.makeText(context, "Failed to save image." , Toast.LENGTH_LONG).show();
                }

            });
        });
    }

    /**
     * A null currentAssetType throws from getAssetInfo.
     */
    public static void showThumbnailPicker(Activity context) {
        final AssetInfo assetInfo = getAssetInfo(currentAssetType);

        View thumbnailView = ViewDialogs.showTitledLayout(context,
                R.layout.thumbnail_view, R.id.thumbnail_view, assetInfo.titleResId, null);


        if (thumbnailView != null) {
            // These views are looked up on the activity, not on thumbnailView, so the ids must be
            // in the activity's current hierarchy.
            ImageView previewImageView = context.findViewById(R.id.selected_background_preview);
            RecyclerView thumbnailsRecycler = context.
                    findViewById(R.id.thumbnails_recycler_view);
            showAssetThumbnails
                    (
                            context,
                            currentAssetType,
                            thumbnailsRecycler
                    );

            previewImageView.setOnClickListener(
                    v -> ViewStack.restoreStack(context, R.id.main_view));
        }

    }

    /**
     * CARD_BACK reloads "custom_card_back.jpg" by name, which must match the CARD_BACK fileName in
     * getAssetInfo.
     */
    public static void applyAsset(Activity context,
                    CustomImageKind assetType) {
        switch (assetType) {
            case BACKGROUND:
                SettingsPanel.applyMainBackground(context);
                break;
            case CARD_BACK:
                MainActivityAccess.getMainActivity().cardBack.setImage(
                        ImageFetcher.loadRotatedBitmap(context, "custom_card_back.jpg"));
                ViewStack.restoreStack(context, R.id.main_view);
                Main.invalidateViews();
                break;
            case CARD_BASE:
                // Open the card color view
                TableauView.openCardColorView();
                break;
            default:
                // Nothing to apply for other asset types
                break;
        }
    }


}
