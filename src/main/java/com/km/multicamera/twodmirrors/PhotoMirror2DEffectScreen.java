package com.km.multicamera.twodmirrors;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;

import com.km.multicamera.threedmirrors.mirror.MirrorSurface;
import com.km.multicamera.threedmirrors.mirror.PhotoMirrorEffectScreen;
import com.km.multicamera.threedmirrors.mirror.ReflectionType;
import com.km.multiphoto.camera.R;

/**
 * Activity uses to create 2D photo mirrors, effects: the mirror screen's body on the 2D mirror view
 */
@TargetApi(12)
public class PhotoMirror2DEffectScreen extends PhotoMirrorEffectScreen implements
		TwoDMirrorView.TapListener {
	public static String croppedImage;

	public PhotoMirror2DEffectScreen() {
		threeDMode = false;
	}

	/*
	 * The screen shows the layout with the 2D mirror view
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_editeffect_screen_2d);
	}

	@Override
	protected String croppedImagePath() {
		return croppedImage;
	}

	@Override
	protected MirrorSurface findMirrorView() {
		TwoDMirrorView view = (TwoDMirrorView) findViewById(R.id.mirrorView);
		view.setOnTapListener(this);
		return view;
	}

	/*
	 * Scales the photo to fit the mirror view
	 */
	@Override
	protected void onMirrorViewLaidOut() {
		float scale = Math.min(mirrorView.getWidth() / (float) originalBitmap.getWidth(),
				mirrorView.getHeight() / (float) originalBitmap.getHeight());
		originalBitmap = Bitmap.createScaledBitmap(originalBitmap,
				Math.round(originalBitmap.getWidth() * scale),
				Math.round(originalBitmap.getHeight() * scale), true);
	}

	/*
	 * Apply the selected mirror: a two-way side, a four-way mode, a reflection or a colour effect
	 */
	@Override
	protected void applyMirrorEffect(int selectedResId) {
		TwoDMirrorView mirrorView = (TwoDMirrorView) this.mirrorView;
		int[] sides = {R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4};
		int[] effects = {R.drawable.m9, R.drawable.m10, R.drawable.m11, R.drawable.m12};
		int[] effectCodes = {201, 202, 203, 208};
		for (int i = 0; i < sides.length; i++) {
			if (selectedResId == sides[i])
				mirrorView.setTwoMirrorType(TwoMirror.MirrorSide.values()[i]);
			if (selectedResId == effects[i]) {
				mirrorView.setTwoMirrorType(mirrorView.getTwoMirrorType());
				mirrorView.setTwoMirrorEffect(effectCodes[i]);
				mirrorView.setTwoMirrorType(mirrorView.getTwoMirrorType());
			}
		}
		if (selectedResId == R.drawable.m5) {
			mirrorView.setFourMirrorType(FourMirror.FourMirrorMode.FOUR_MIRROR_DEFAULT);
		} else if (selectedResId == R.drawable.m6) {
			mirrorView.setFourMirrorType(FourMirror.FourMirrorMode.FOUR_MIRROR_INVERTED);
		} else if (selectedResId == R.drawable.m7 || selectedResId == R.drawable.m8) {
			mirrorView.setTwoMirrorType(mirrorView.getTwoMirrorType());
			mirrorView.setTwoMirrorReflactionType(selectedResId == R.drawable.m7
					? ReflectionType.WATER : ReflectionType.GLASS);
			mirrorView.setTwoMirrorType(mirrorView.getTwoMirrorType());
		}
	}

	/*
	 * Apply two mirror effect which is having reflections
	 */
	@Override
	public void applyDefaultReflection(View view) {

		mirrorView.setMaskBitmap(null);
		((TwoDMirrorView) mirrorView).setTwoMirrorType(TwoMirror.MirrorSide.LEFT_MIRROR);
	}
}
