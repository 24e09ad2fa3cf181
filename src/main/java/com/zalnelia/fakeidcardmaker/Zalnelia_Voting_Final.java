/*
 * Shows the voter card preview built from values that the edit screen left in static fields, and
 * saves it as a JPEG. onCreate fills the text views and image from those statics, and creates the
 * output folder before any save can run. Tapping save captures the frame layout as a bitmap and
 * writes it to that folder. It then asks the media scanner to index the file and opens the share
 * screen with the file path. Back closes this screen and returns to the edit screen.
 */
package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

public class Zalnelia_Voting_Final extends Activity {

    private File mGalleryFolder;
    private static String FOLDER_NAME = "";
    public static Uri mImageUri;
    ImageButton save, back;
    FrameLayout frame;
    ImageView img;
    TextView father_name, name, gender, dob;
    boolean isImageEffectable = false;
    String applicationName;
    /**
     * Path of the last file saved; passed to the share screen as the "ImagePath" extra.
     */
    String send;

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalnelia_voting_final);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        applicationName = getResources().getString(R.string.app_name);
        FOLDER_NAME = "" + applicationName;
        // applicationName must be assigned first, because createFolders names the output folder
        // after it.
        mGalleryFolder = createFolders();
        frame =  findViewById(R.id.frame);
        save = findViewById(R.id.save);
        back = findViewById(R.id.back);
        img =  findViewById(R.id.image);
        father_name=findViewById(R.id.father);
        dob = findViewById(R.id.dob);
        gender=findViewById(R.id.gender);
        name=findViewById(R.id.name);
        // These statics are written by Zalnelia_VotingEdit; this screen only reads them once, at
        // creation.
        if(Zalnelia_VotingEdit.ismale)
        {
            gender.setText("Male");
        }
        else {
            gender.setText("Female");
        }
        name.setText(Zalnelia_VotingEdit.st_name);
        father_name.setText(Zalnelia_VotingEdit.st_father);
        dob.setText(Zalnelia_VotingEdit.st_date);
        img.setImageBitmap(Zalnelia_Utils.bits);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The share screen is opened only when the save returns true, so send holds the
                // new file's path by then.
                if (saveImage()) {
                    Toast.makeText(getApplicationContext(), "Image Saved in " + applicationName, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Zalnelia_Voting_Final.this, Zalnelia_ShareActivity.class);
                    i.putExtra("ImagePath", send + "");
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Saves the frame as a JPEG in the gallery folder.
     *
     * @return the boolean
     */
    private boolean saveImage() {
        boolean save_image = true;
        File newFile = null;
        // If the folder is missing, newFile stays null; newFile.getPath() then throws, the catch
        // block runs, and the method returns false.
        if (mGalleryFolder != null && mGalleryFolder.exists()) {
            // The name carries the current time in milliseconds, so saves made in separate
            // milliseconds never overwrite each other.
            newFile = new File(mGalleryFolder, "cameff_" + System.currentTimeMillis() + ".jpg");
        }
        try {
            Bitmap selectedImage = getFrameBitmap();
            mImageUri = Uri.parse("file://" + newFile.getPath());
            send = newFile.getPath();
            isImageEffectable = false;
            final FileOutputStream fos = new FileOutputStream(newFile);
            try {
                // The result of compress at quality 70 becomes the method's return value, unless
                // an exception later sets it to false.
                save_image = selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws.
                fos.close();
            }
            // Scanning registers the new JPEG with the media store so that gallery apps can list
            // it.
            MediaScannerConnection.scanFile(this, new String[]{
                            newFile.getAbsolutePath()}, new String[]{"image/jpeg"},
                    null);
        } catch (Exception ec) {
            ec.printStackTrace();
            save_image = false;
        }
        return save_image;
    }

    /**
     * Gets the Frame view bitmap.
     *
     * @return the frame bitmap
     */
    public Bitmap getFrameBitmap() {
        frame.postInvalidate();
        frame.setDrawingCacheEnabled(true);
        frame.buildDrawingCache();
        // createBitmap copies the cache, so the returned bitmap stays valid after
        // destroyDrawingCache releases the cache.
        Bitmap bm = Bitmap.createBitmap(frame.getDrawingCache());
        frame.destroyDrawingCache();
        return bm;
    }

    /**
     * Create folders in sd card.
     *
     * @return the file
     */
    private File createFolders() {
        File baseDir;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getExternalStorageDirectory();
        }
        // Each failure path falls back to the storage root. For example, if mkdirs fails, images
        // are saved directly into external storage.
        if (baseDir == null)
            return Environment.getExternalStorageDirectory();
        File appFolder = new File(baseDir, applicationName);
        if (appFolder.exists())
            return appFolder;
        if (appFolder.mkdirs())
            return appFolder;
        return Environment.getExternalStorageDirectory();
    }

    @Override
    public void onBackPressed() {
        finish();
        // With CLEAR_TOP, an existing edit screen in the task is brought forward and the
        // activities above it are closed, rather than a new copy being stacked.
        Intent il = new Intent(Zalnelia_Voting_Final.this , Zalnelia_VotingEdit.class);
        il.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(il);
    }
}
