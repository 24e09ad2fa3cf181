/*
 * Launcher menu. Each of four buttons starts its card's form through open, and the grid below
 * lists every .jpg in the app-named folder under external storage, which is the folder the card
 * screens save into. The image loader singleton is initialised before the grid adapter receives
 * it. The list is rebuilt in onResume, so returning from a save refreshes it.
 */
package com.zalnelia.fakeidcardmaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * Menu of the four card makers, above the cards saved in <external storage>/<app_name>.
 */
public class Zalnelia_MainActivity extends Activity {
	GridView grid;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zalnelia_main);

		imageLoader = ImageLoader.getInstance();
		// The loader has to be initialised before the adapter built in onResume uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		grid = (GridView) findViewById(R.id.grid);

		open(R.id.adhar, Zalnelia_AdharEdit.class);
		open(R.id.credit, Zalnelia_CreditEdit.class);
		open(R.id.doctor, Zalnelia_DoctorEdit.class);
		open(R.id.voter, Zalnelia_VotingEdit.class);
	}

	/**
	 * maker is final so the anonymous listener can capture it.
	 */
	private void open(int id, final Class<?> maker) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Zalnelia_MainActivity.this, maker));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again each time, so a card saved a moment ago shows.
		ArrayList<String> images = new ArrayList<String>();
		File[] files = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.app_name)).listFiles();
		// listFiles returns null when the folder does not exist, as before the first save, and the
		// grid is then empty.
		if (files != null) {
			for (File file : files) {
				// Only the name's ending is checked, so a file such as notes.txt is skipped.
				if (file.getName().endsWith(".jpg")) {
					images.add(file.getPath());
				}
			}
		}
		grid.setAdapter(new Zalnelia_CreationAdapter(this, images, imageLoader));
	}
}
