package com.km.cutpaste.util;

import android.graphics.Bitmap;

import com.km.aicut.utils.AppPaths;
import com.km.multiphoto.camera.R;

/** Folders and file-name suffixes of the cuts (the AI cut's AppPaths), effect ids and the bitmaps the refine screen shares. */
public class AppConfig {

	/** the cut-outs, trimmed to their content: what the paste screen and the saved-cuts gallery list */
	public static String folderPath = AppPaths.cutDir;
	public static String galleryPath = AppPaths.cutDir;
	public static String CUT_IMAGES_PATH = AppPaths.cutDir;
	/** each cut at full size (_cropped) beside the photo it was cut from (_original), for refining */
	public static String cutPath = AppPaths.advanceCutDir;

	public static String imageSuffix = AppPaths.trimmedSuffix;
	public static String cropSuffix = AppPaths.croppedSuffix;
	public static String originalSuffix = AppPaths.originalSuffix;

	/** in the order of R.array.effect_name */
	public static int[] effectIds = { R.drawable.effect_orignal_normal, R.drawable.effect_oldphoto_normal,
			R.drawable.effect_blackandwhite_normal, R.drawable.effect_sepia_normal,
			R.drawable.effect_fliphorizontal_normal, R.drawable.effect_flipvertical_normal };

	/** in the order of R.array.texture_name */
	public static int[] textureIds = { R.drawable.texture_wood, R.drawable.texture_sky, R.drawable.texture_grass };

	public static Bitmap effectBitmap;
	public static Bitmap originalEffectBitmap;
	public static Bitmap currentBitmap;
	public static Bitmap sourceBitmap;
}
