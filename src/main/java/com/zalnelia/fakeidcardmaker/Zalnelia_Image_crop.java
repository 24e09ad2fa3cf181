/*
 * Loads one photo: from temp.jpg in the external storage root when the camera extra equals
 * "cameraimage", otherwise from the path in Zalnelia_Utils.pth. Done stores the largest centred
 * square of that photo in Zalnelia_Utils.bits and finishes with RESULT_OK, and back finishes with
 * RESULT_CANCELED.
 */
package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the photo from the camera (temp.jpg in the storage root) or the gallery
 * (Zalnelia_Utils.pth); done crops its centred square into Zalnelia_Utils.bits.
 */
public class Zalnelia_Image_crop extends Activity {
	ImageView image;
	ImageButton done, back;
	Bitmap photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_image_crop);

		image = (ImageView) findViewById(R.id.image);
		done = (ImageButton) findViewById(R.id.done);
		back = (ImageButton) findViewById(R.id.back);

		// Putting the literal first avoids a null check: a missing extra selects the gallery path.
		if ("cameraimage".equals(getIntent().getStringExtra("camera"))) {
			photo = BitmapFactory.decodeFile(new File(Environment
					.getExternalStorageDirectory(), "temp.jpg").getPath());
		} else {
			photo = BitmapFactory.decodeFile(Zalnelia_Utils.pth);
		}
		image.setImageBitmap(photo);

		done.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The side is the shorter dimension and the offsets centre it. For example, a
				// 100×60 photo gives side 60 with offsets 20 and 0, keeping the middle 60×60.
				int side = Math.min(photo.getWidth(), photo.getHeight());
				Zalnelia_Utils.bits = Bitmap.createBitmap(photo,
						(photo.getWidth() - side) / 2,
						(photo.getHeight() - side) / 2, side, side);
				// An empty intent is passed instead of null because the forms accept a crop result
				// only when its data is non-null.
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
