/*
 * Feeds an adapter view with saved images given as file paths. Each image is drawn by the supplied
 * Universal Image Loader instance into a recycled row view. Tapping a thumbnail opens
 * Zalnelia_ShareActivity with that image's path.
 */
package com.zalnelia.fakeidcardmaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class Zalnelia_CreationAdapter extends BaseAdapter {

	String id, bucket;
	/**
	 * The adapter keeps its own copy of the paths, so later changes to the caller's list do not
	 * reach it.
	 */
	ArrayList<String> data = new ArrayList<String>();
	private final Context mContext;
	private LayoutInflater infalter;
	ImageLoader imageLoader;
	int width = 0, height;

	public Zalnelia_CreationAdapter(Context c, ArrayList<String> imgList,
			ImageLoader imgLoader) {

		mContext = c;
		infalter = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		data.addAll(imgList);
		this.imageLoader = imgLoader;
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		width = displayMetrics.widthPixels;
		// Every thumbnail is the full screen width by half of it. For example, a screen 1080 px
		// wide gives 1080 × 540.
		height = width / 2;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as IDs, so the IDs shift after remove().
		return position;
	}

	void remove(int pos) {
		// Removes the path from the adapter's own copy only, and getCount drops by one at once.
		data.remove(pos);
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. The holder stored as the tag
		// avoids a findViewById call when a view is reused.
		if (v == null) {
			v = infalter.inflate(R.layout.zalnelia_main_row, null);
			holder = new ViewHolder();

			holder.ivThumb = (ImageView) v.findViewById(R.id.ivImageThumb);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showStubImage(R.color.back_color)
				.showImageForEmptyUri(R.color.back_color).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
				.displayer(new SimpleBitmapDisplayer()).build();
		imageLoader.displayImage(
				Uri.parse("file://" + data.get(position)).toString(),
				holder.ivThumb);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		// center the image in its parent
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.ivThumb.setLayoutParams(lp);
		holder.ivThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// position is final and captured on each bind, so a recycled row opens the path at its
		// current position.
		holder.ivThumb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, Zalnelia_ShareActivity.class);
				intent.putExtra("ImagePath", "" + data.get(position));
				mContext.startActivity(intent);
			}
		});

		return v;
	}

	private class ViewHolder {
		ImageView ivThumb;
	}
}
