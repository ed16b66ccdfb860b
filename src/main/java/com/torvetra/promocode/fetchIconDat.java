package com.torvetra.promocode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at a URL off the main thread and sets it on the ImageView. An image that
 * can't be loaded or decoded is logged and leaves the ImageView as it was.
 */
public class fetchIconDat extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    public fetchIconDat(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            return bitmap;
        } catch (IOException e) {
            Log.d("TRACE", "fetchIconDat: " + urls[0] + ": " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
