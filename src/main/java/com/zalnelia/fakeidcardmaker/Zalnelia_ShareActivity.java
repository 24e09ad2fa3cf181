package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved card at the "ImagePath" extra and sends it to another app.
 */
public class Zalnelia_ShareActivity extends Activity {
	ImageView image;
	ImageButton share, back;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_share);

		path = getIntent().getStringExtra("ImagePath");
		image = (ImageView) findViewById(R.id.image);
		share = (ImageButton) findViewById(R.id.share);
		back = (ImageButton) findViewById(R.id.back);
		// decodeFile returns null for a missing or unreadable file, which leaves the ImageView
		// empty.
		image.setImageBitmap(BitmapFactory.decodeFile(path));

		share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/jpeg");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				// The chooser asks which app receives the image every time, rather than using a
				// default.
				startActivity(Intent.createChooser(send, "Share Image"));
			}
		});

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
