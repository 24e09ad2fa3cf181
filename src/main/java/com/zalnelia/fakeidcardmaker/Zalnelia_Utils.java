/*
 * Static fields that carry the photo between activities. The forms set pth and selectedImageUri,
 * and the crop screen writes its square result to bits.
 */
package com.zalnelia.fakeidcardmaker;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Shared photo state: the forms store the gallery pick here, Zalnelia_Image_crop reads it and
 * leaves the cropped photo in bits, which every form and card shows.
 */
public class Zalnelia_Utils {
	public static Uri selectedImageUri;
	public static String pth;
	public static Bitmap bits;
}
