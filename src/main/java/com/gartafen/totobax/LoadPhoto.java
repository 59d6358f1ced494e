package com.gartafen.totobax;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the picture at the given URL and shows it in the ImageView; a failed download leaves
 * the view as it was.
 */
public class LoadPhoto extends AsyncTask<String, Void, Bitmap> {
    ImageView imageView;

    public LoadPhoto(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first URL is read.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A failed read gives null, the same as an undecodable picture, and onPostExecute then
            // does nothing.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread, so the view can be set here.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
