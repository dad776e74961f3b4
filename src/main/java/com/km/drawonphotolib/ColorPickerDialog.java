/*
 * Builds an overlay view where the user picks a color in HSV form with an optional alpha, chooses
 * one of eighteen brush styles and a brush size, and sees a live preview of the resulting brush.
 * Touch handlers on the hue strip, the saturation/brightness square and the alpha strip write into
 * the shared hsv array and the alpha field. getColor packs those into an ARGB int, and nearly
 * every change ends in onBrushSelected, which builds a new drawingObject from that color and
 * brushSize and hands it to the PreviewCanvas. A StrokeParams given to the constructor is turned
 * into a brush by loadBrush instead of the default dashed brush. Confirming sends the color to the
 * ColorPickerListener and the brush to the DrawingObjectListener, while cancelling sends null as
 * the brush; the visibility flags are static, so every instance shares them.
 */
package com.km.drawonphotolib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.km.drawonphotolib.brush.Brush;
import com.km.drawonphotolib.brush.BlurBrush;
import com.km.drawonphotolib.brush.BlurBrush2;
import com.km.drawonphotolib.brush.DashBrush;
import com.km.drawonphotolib.brush.DashedBrush;
import com.km.drawonphotolib.brush.FlowerBrush;
import com.km.drawonphotolib.brush.GradientBrush;
import com.km.drawonphotolib.brush.InnerBlurBrush;
import com.km.drawonphotolib.brush.JitterBrush;
import com.km.drawonphotolib.brush.MultiStrokeBrush;
import com.km.drawonphotolib.brush.OuterBlurBrush;
import com.km.drawonphotolib.brush.PenBrush;
import com.km.drawonphotolib.brush.PenBrush2;
import com.km.drawonphotolib.brush.SmoothBrush;
import com.km.drawonphotolib.brush.SolidBlurBrush;
import com.km.drawonphotolib.brush.SprayBrush;
import com.km.drawonphotolib.brush.SprayBrush2;
import com.km.drawonphotolib.brush.StampBrush;
import com.km.drawonphotolib.brush.StarBrush;
import com.km.drawonphotolib.brushstyles.BrushGroupBinder;
import com.km.drawonphotolib.brushstyles.BrushIconIds;
import com.km.drawonphotolib.brushstyles.BrushIconTable;
import com.km.drawonphotolib.brushstyles.BrushSelectionListener;
import com.km.drawonphotolib.brushstyles.DrawingObjectListener;
import com.km.drawonphotolib.brushstyles.PreviewCanvas;
import com.km.drawonphotolib.brushstyles.SelectionPrefs;
import com.km.drawonphotolib.shape.StrokeParams;

/**
 * A color and brush picker shown as an overlay view.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener, BrushSelectionListener
{
	/**
	 * Fixed at construction. When false, the starting color is forced opaque, and the alpha strip,
	 * its cursor and the overlay are hidden; the alpha strip also never gets a touch handler.
	 */
	private final boolean alphaEnabled;

	/**
	 * Receives the confirm and cancel results. When it is null, both buttons do nothing at all,
	 * including hiding the view and notifying brushStyleCallback.
	 */
	final ColorPickerListener listener;
	/**
	 * Holds hue in degrees [0, 360) and saturation and brightness in [0, 1], as filled by
	 * Color.colorToHSV. The touch handlers write into it and getColor reads it, so apart from
	 * alpha it is the only record of the chosen color.
	 */
	final float[] hsv = new float[3];

	/**
	 * alpha ranges over 0..255 and is kept apart from hsv; screenWidth and screenHeight are the
	 * display size in pixels.
	 */
	int alpha, screenWidth, screenHeight;

	/**
	 * brushSize starts at 15 and follows the size SeekBar (0..30), feeding both the stroke width
	 * and the density of every rebuilt brush. viewWidth and viewHeight are the display size handed
	 * to StarBrush and FlowerBrush.
	 */
	@SuppressWarnings("FieldCanBeLocal")
	private int currentBrushType, brushSize = 15, defaultSize = 3, viewWidth, viewHeight;
	/**
	 * Static, so all instances share them. firstOpen makes the next constructed view start hidden
	 * and is set back to true on confirm, cancel or reset; dialogShowing backs isShowing.
	 */
	@SuppressWarnings("RedundantFieldInitialization")
	private static boolean firstOpen = true, dialogShowing = false;
	/**
	 * Cursor marking the current alpha on the alpha slider.
	 */
	final ImageView alphaCursor;
	LinearLayout dialogLayout;
	/**
	 * The two lock layouts are made visible by disableControls and hidden by enableControls.
	 */
	private LinearLayout lockLayout,
			lockColorLayout,
			naturalLayout1,
			naturalLayout2,
			naturalLayout3;
	private Context context;

	private View dialogView;
	private SeekBar sizeSeekBar;
	@SuppressWarnings("FieldCanBeLocal")
	private ImageView yesButton, noButton;
	final View hueView,
			oldColorView,
			newColorView,
			overlayView;
	final ColorPickerSquare satBriView;
	final ImageView hueCursor,
			satBriCursor,
			alphaCheckeredView;
	final ViewGroup viewContainer;
	private DrawOnPhotoLibBase state;
	/**
	 * Set only when the constructor receives a non-null StrokeParams; loadBrush reads it and needs
	 * it to be non-null.
	 */
	private StrokeParams brushConfig;
	/**
	 * The brush shown in the preview and handed out on confirm. It is replaced with a new object,
	 * not updated, on almost every color, alpha, size or brush change.
	 */
	private Brush drawingObject;
	/**
	 * Holds either a DrawableResources brush icon id from the icon groups or, after construction
	 * with a StrokeParams, that object's getStartY value. onBrushSelected matches it against the
	 * icon ids to rebuild the brush.
	 */
	private int brushId;
	/**
	 * Set to false right after construction from a StrokeParams, and set to true by every
	 * onBrushSelected call.
	 */
	private boolean brushFromConfig;
	private DrawingObjectListener brushStyleCallback;
	private PreviewCanvas previewCanvas;

	/**
	 * Inflates the layout, seeds hsv and alpha from color, and wires every touch handler. It then
	 * builds the first brush, either from brushConfig or as a dashed brush of size 15, and finally
	 * binds the three brush icon groups. brushStyleCallback must be non-null whenever listener is
	 * non-null, because the confirm and cancel handlers call it without a check.
	 */
	public ColorPickerDialog(Context context, int color, boolean alpha, ColorPickerListener listener, DrawingObjectListener brushStyleCallback, StrokeParams brushConfig)
	{
		this.alphaEnabled = alpha;
		this.listener = listener;
		this.brushStyleCallback = brushStyleCallback;
		this.context = context;
		state = new DrawOnPhotoLibBase();
		if (!alpha)
		{
			// Forces the alpha byte to 0xff, so 0x00336699 becomes 0xff336699 and a color without
			// alpha support is always opaque.
			color = 0xff000000 | color;
		}
		Color.colorToHSV(color, hsv);
		// Alpha is stored separately because the hsv array carries no alpha.
		this.alpha = Color.alpha(color);
		PreferenceManager.getDefaultSharedPreferences(this.context);
		dialogView = LayoutInflater.from(context).inflate(LayoutResources.draw_on_photo_lib_ambilwarna_dialog, null);

		DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();

		dialogLayout = (LinearLayout) dialogView.findViewById(IdResources.ambilwarna_dialogView);

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// the view starts hidden the first time it is created
		if (firstOpen)
		{
			dialogView.setVisibility(View.GONE);
			firstOpen = false;
		}

		lockLayout = (LinearLayout) dialogView.findViewById(IdResources.seekbar_lock);
		lockColorLayout = (LinearLayout) dialogView.findViewById(IdResources.layout_lockcolor);

		sizeSeekBar = (SeekBar) dialogView.findViewById(IdResources.seekbar_size);
		// Limits the brush size to 0..30; brushSize and the size restored from brushConfig are fed
		// through this bar.
		sizeSeekBar.setMax(30);

		Log.e("Progress Value(Constructor)", "" + brushSize);
		// Registered before the setProgress calls further down, so those calls already run
		// onProgressChanged and rebuild the brush.
		sizeSeekBar.setOnSeekBarChangeListener(this);

		yesButton = (ImageView) dialogView.findViewById(IdResources.imageYes);
		noButton = (ImageView) dialogView.findViewById(IdResources.imageNo);

		// Same values as screenWidth and screenHeight; used only as the size passed to StarBrush
		// and FlowerBrush.
		viewWidth = context.getResources().getDisplayMetrics().widthPixels;
		viewHeight = context.getResources().getDisplayMetrics().heightPixels;

		hueView = dialogView.findViewById(IdResources.ambilwarna_viewHue);
		satBriView = (ColorPickerSquare) dialogView.findViewById(IdResources.ambilwarna_viewSatBri);
		hueCursor = (ImageView) dialogView.findViewById(IdResources.ambilwarna_cursor);
		oldColorView = dialogView.findViewById(IdResources.ambilwarna_oldColor);
		newColorView = dialogView.findViewById(IdResources.ambilwarna_newColor);
		satBriCursor = (ImageView) dialogView.findViewById(IdResources.ambilwarna_target);
		viewContainer = (ViewGroup) dialogView.findViewById(IdResources.ambilwarna_viewContainer);
		overlayView = dialogView.findViewById(IdResources.ambilwarna_overlay);
		alphaCursor = (ImageView) dialogView.findViewById(IdResources.ambilwarna_alphaCursor);
		alphaCheckeredView = (ImageView) dialogView.findViewById(IdResources.ambilwarna_alphaCheckered);

		overlayView.setVisibility(alpha ? View.VISIBLE : View.GONE);
		alphaCursor.setVisibility(alpha ? View.VISIBLE : View.GONE);
		alphaCheckeredView.setVisibility(alpha ? View.VISIBLE : View.GONE);

		// The square draws its colors for the starting hue.
		satBriView.setHue(getHue());
		oldColorView.setBackgroundColor(color);
		newColorView.setBackgroundColor(color);

		// The overlay only refreshes the preview and returns false, so it never consumes the
		// touch.
		overlayView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
				{
					updatePreview();
				}
				return false;
			}
		});

		hueView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
				{
					float y = event.getY();
					// Clamps y into the strip. A y past the bottom becomes the height minus 0.001,
					// which keeps the hue just above 0.
					if (y < 0.f) y = 0.f;
					if (y > hueView.getMeasuredHeight()) y = hueView.getMeasuredHeight() - 0.001f;
					// Maps the top of the strip to 360 and the bottom to 0. With a height of 300,
					// y = 75 gives 360 - 1.2 * 75 = 270.
					float hue = 360.f - 360.f / hueView.getMeasuredHeight() * y;
					// 360 and 0 are the same hue and hsv keeps hue below 360, so the top edge
					// wraps to 0.
					if (hue == 360.f) hue = 0.f;
					ColorPickerDialog.this.setHue(hue);

					// update view
					satBriView.setHue(getHue());
					// hsv is updated first, so the cursor, the new-color swatch and the rebuilt
					// preview brush all read the new hue.
					updateHueCursor();
					newColorView.setBackgroundColor(getColor());
					updatePreview();

					// Consuming the event keeps the following move and up events of the gesture
					// coming to this strip.
					return true;
				}
				return false;
			}
		});

		if (alpha)
		{
			// Attached only when alpha is enabled; otherwise alpha keeps its starting value.
			alphaCheckeredView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
					{

						float y = event.getY();
						if (y < 0.f) y = 0.f;
						if (y > alphaCheckeredView.getMeasuredHeight()) y = alphaCheckeredView.getMeasuredHeight() - 0.001f;
						// Same mapping as the hue strip, but onto 0..255 and rounded. With a
						// height of 255, y = 51 gives 255 - 51 = 204, and the top is fully opaque.
						final int a = Math.round(255.f - 255.f / alphaCheckeredView.getMeasuredHeight() * y);
						ColorPickerDialog.this.setAlpha(a);

						// update view
						updateAlphaCursor();
						// Shifting binds before & and |, so this puts a into the top byte of
						// getColor's RGB. Since setAlpha already stored a, the result equals
						// getColor().
						final int c = a << 24 | ColorPickerDialog.this.getColor() & 0xffffff;
						newColorView.setBackgroundColor(c);
						updatePreview();

						return true;
					}
					return false;
				}
			});
		}

		satBriView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
				{

					float x = event.getX();
					float y = event.getY();
					// x and y are clamped to the square's bounds, so saturation and brightness
					// stay within 0..1.
					if (x < 0.f) x = 0.f;
					if (x > satBriView.getMeasuredWidth()) x = satBriView.getMeasuredWidth();
					if (y < 0.f) y = 0.f;
					if (y > satBriView.getMeasuredHeight()) y = satBriView.getMeasuredHeight();
					// Saturation grows from left to right and brightness falls from top to bottom.
					// On a 200 by 200 square, x = 50 and y = 150 give saturation 0.25 and
					// brightness 0.25.
					ColorPickerDialog.this.setSaturation(1.f / satBriView.getMeasuredWidth() * x);
					ColorPickerDialog.this.setBrightness(1.f - 1.f / satBriView.getMeasuredHeight() * y);
					// Rebuilds the current brush type so that it takes the new color.
					onBrushSelected(brushId);
					// update view
					updateSatBriCursor();
					newColorView.setBackgroundColor(getColor());

					return true;
				}
				return false;
			}
		});

		yesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When listener is null, everything is skipped, including hiding the view and
				// delivering the brush.
				if (listener != null)
				{
					listener.onColorSelected(ColorPickerDialog.this, getColor());
					// Hands over the brush last built with the final color, size and alpha.
					brushStyleCallback.onDrawingObjectSet(drawingObject);
					dialogView.setVisibility(View.GONE);
					// Lets the next constructed picker start hidden again.
					firstOpen = true;
					ColorPickerDialog.dialogShowing = false;
				}

			}
		});

		// Uses a touch listener, not a click listener, so every touch event on the button runs the
		// cancel path, and it returns true for each one.
		noButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (listener != null)
				{
					listener.onCancel(ColorPickerDialog.this);
					// null tells the brush callback that no brush was chosen.
					brushStyleCallback.onDrawingObjectSet(null);
					dialogView.setVisibility(View.GONE);
					firstOpen = true;
					ColorPickerDialog.dialogShowing = false;
				}
				return true;
			}
		});

		// Measured sizes and positions are zero until the first layout, so the cursors can only be
		// placed once it has run. The listener removes itself so that it runs just once.
		dialogView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout()
			{
				updateHueCursor();
				if (alphaEnabled) updateAlphaCursor();
				updateSatBriCursor();
				// Only with alpha enabled does this first pass also paint the overlay gradient and
				// rebuild the preview brush.
				if (alphaEnabled) updatePreview();
				dialogView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// Looked up before either branch because both branches hand their brush to it.
		this.previewCanvas = (PreviewCanvas) dialogView.findViewById(IdResources.preview);
		// A given StrokeParams takes precedence over the default brush: its getStartY selects the
		// brush type, and loadBrush copies its other values.
		if (brushConfig != null)
		{
			this.brushFromConfig = false;
			this.brushConfig = brushConfig;
			this.brushId = brushConfig.getStartY();
			brushSize = this.brushConfig.getSize();
			// Changing the bar's value fires onProgressChanged, which builds a brush from brushId.
			// loadBrush then replaces that brush with the one built from brushConfig.
			sizeSeekBar.setProgress(brushConfig.getSize());
			this.loadBrush();
		}
		else
		{
			//set default brush;
			brushId = DrawableResources.draw_on_photo_lib_btn_brush_11_normal;
			drawingObject = new DashedBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(brushSize);
			drawingObject.setBrushType(BrushIconIds.DASHED);
			// Because the listener is already set, moving from 0 to 15 runs onProgressChanged and
			// onBrushSelected, which replace the brush above with a new DashedBrush built the same
			// way.
			sizeSeekBar.setProgress(brushSize);
			previewCanvas.setDrawingObject(drawingObject);
			previewCanvas.invalidate();
			// Stores the selected-state icon id of the default brush through SelectionPrefs.
			SelectionPrefs.saveSelection(context, DrawableResources.draw_on_photo_lib_btn_brush_11_selected);
		}

		naturalLayout1 = (LinearLayout) dialogView.findViewById(IdResources.linearLayout_natural1);
		// Each group binder receives this object as its BrushSelectionListener, along with an icon
		// table and the matching effect names; icon taps come back through onBrushSelected.
		BrushGroupBinder.bindFirstGroup(context, naturalLayout1, ColorPickerDialog.this, BrushIconTable.normalIconsGroup1, context.getResources().getStringArray(BrushEffectNameResources.brush_effect_name_1));

		naturalLayout2 = (LinearLayout) dialogView.findViewById(IdResources.linearLayout_natural2);
		BrushGroupBinder.bindSecondGroup(context, naturalLayout2, ColorPickerDialog.this, BrushIconTable.normalIconsGroup2, context.getResources().getStringArray(BrushEffectNameResources.brush_effect_name_2));

		naturalLayout3 = (LinearLayout) dialogView.findViewById(IdResources.linearLayout_natural3);
		BrushGroupBinder.bindThirdGroup(context, naturalLayout3, ColorPickerDialog.this, BrushIconTable.normalIconsGroup3, context.getResources().getStringArray(BrushEffectNameResources.brush_effect_name_3));

	}

	/**
	 * Writers for the hsv slots used by the touch handlers. They store values unchecked, so
	 * callers clamp first.
	 */
	private void setHue(float hue)
	{
		hsv[0] = hue;
	}

	private void setSaturation(float sat)
	{
		hsv[1] = sat;
	}

	private void setBrightness(float val)
	{
		hsv[2] = val;
	}

	/**
	 * Rebuilds the brush for the current brushId and paints the overlay with a top-to-bottom
	 * gradient from the opaque current color to fully transparent. It then reapplies alpha to the
	 * brush and redraws the preview.
	 */
	private void updatePreview()
	{
		this.onBrushSelected(this.brushId);
		final GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.HSVToColor(hsv), 0});
		overlayView.setBackgroundDrawable(gd);

		// drawingObject stays null only when no branch has built a brush yet.
		if (drawingObject != null)
		{
			drawingObject.setAlpha((int) this.getAlphaFloat());
			previewCanvas.invalidate();
		}


	}

	/**
	 * Used for the SPRAY_2, STAR and FLOWER brushes. It shows both lock layouts and disables the
	 * size bar and the color views, and disabled views no longer run their touch listeners.
	 */
	private void disableControls()
	{
		this.alphaCheckeredView.setEnabled(false);
		this.lockColorLayout.setVisibility(View.VISIBLE);
		this.lockLayout.setVisibility(View.VISIBLE);
		sizeSeekBar.setEnabled(false);
		hueView.setEnabled(false);
		oldColorView.setEnabled(false);
		newColorView.setEnabled(false);
		satBriView.setEnabled(false);
		overlayView.setEnabled(false);
		alphaCursor.setEnabled(false);

	}

	/**
	 * Returns the int alpha 0..255 as a float. Callers cast it back to int, so the value is never
	 * scaled.
	 */
	private float getAlphaFloat()
	{

		return alpha;
	}

	/**
	 * Takes RGB from hsv and replaces the alpha byte with alpha. With alpha 128 and hsv giving
	 * 0xff3366cc, the result is 0x803366cc.
	 */
	private int getColor()
	{
		return Color.HSVToColor(hsv) & 0x00ffffff | alpha << 24;
	}

	private float getHue()
	{
		return hsv[0];
	}

	private float getSaturation()
	{
		return hsv[1];
	}

	private float getBrightness()
	{
		return hsv[2];
	}

	/**
	 * Reverse of disableControls; every brush type other than SPRAY_2, STAR and FLOWER uses it.
	 */
	private void enableControls()
	{
		this.alphaCheckeredView.setEnabled(true);
		this.lockColorLayout.setVisibility(View.GONE);
		this.lockLayout.setVisibility(View.GONE);
		sizeSeekBar.setEnabled(true);
		hueView.setEnabled(true);
		oldColorView.setEnabled(true);
		newColorView.setEnabled(true);
		satBriView.setEnabled(true);
		overlayView.setEnabled(true);
		alphaCursor.setEnabled(true);
	}

	private void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	/**
	 * Resets only the shared static flags and leaves the view's visibility as it is.
	 */
	public void reset()
	{
		firstOpen = true;
		dialogShowing = false;
	}

	/**
	 * Builds drawingObject from brushConfig: getStartY picks the brush class, getEndX gives its
	 * color, getSize its stroke width, getStartX its alpha and getEndY its density, and the offset
	 * is set to the same BrushIconIds constant. Unlike onBrushSelected, it ignores the picker's
	 * hsv and alpha. It needs brushConfig and previewCanvas to be set. When getStartY matches no
	 * branch, drawingObject and the control state keep their previous values, yet are still handed
	 * to the preview.
	 */
	public void loadBrush()
	{
		if (this.brushConfig.getStartY() == BrushIconIds.PEN_2)
		{
			// currentBrushType is recorded only on this path, never by onBrushSelected.
			this.currentBrushType = BrushIconIds.PEN_2;
			this.drawingObject = new PenBrush2();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.PEN_2);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.MULTI_STROKE)
		{
			this.currentBrushType = BrushIconIds.MULTI_STROKE;
			this.drawingObject = new MultiStrokeBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.MULTI_STROKE);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.SPRAY_2)
		{
			this.currentBrushType = BrushIconIds.SPRAY_2;
			this.drawingObject = new SprayBrush2();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.SPRAY_2);
			// The SPRAY_2, STAR and FLOWER brushes lock the color and size controls; every other
			// brush unlocks them.
			this.disableControls();
		}

		else if (this.brushConfig.getStartY() == BrushIconIds.JITTER)
		{
			this.currentBrushType = BrushIconIds.JITTER;
			this.drawingObject = new JitterBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.JITTER);
			this.enableControls();
		}

		else if (this.brushConfig.getStartY() == BrushIconIds.STAR)
		{
			this.currentBrushType = BrushIconIds.STAR;
			// The star and flower brushes are constructed with the display size in pixels.
			this.drawingObject = new StarBrush(this.viewWidth, this.viewHeight);
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.STAR);
			this.disableControls();
		}

		else if (this.brushConfig.getStartY() == BrushIconIds.FLOWER)
		{
			this.currentBrushType = BrushIconIds.FLOWER;
			this.drawingObject = new FlowerBrush(this.viewWidth, this.viewHeight);
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.FLOWER);
			this.disableControls();
		}

		else if (this.brushConfig.getStartY() == BrushIconIds.SPRAY)
		{
			this.currentBrushType = BrushIconIds.SPRAY;
			this.drawingObject = new SprayBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.SPRAY);
			this.enableControls();
		}

		else if (this.brushConfig.getStartY() == BrushIconIds.PEN)
		{
			this.currentBrushType = BrushIconIds.PEN;
			this.drawingObject = new PenBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.PEN);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.BLUR)
		{
			this.currentBrushType = BrushIconIds.BLUR;
			this.drawingObject = new BlurBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.BLUR);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.INNER_BLUR)
		{
			this.currentBrushType = BrushIconIds.INNER_BLUR;
			this.drawingObject = new InnerBlurBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.INNER_BLUR);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.OUTER_BLUR)
		{
			this.currentBrushType = BrushIconIds.OUTER_BLUR;
			this.drawingObject = new OuterBlurBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.OUTER_BLUR);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.SOLID_BLUR)
		{
			this.currentBrushType = BrushIconIds.SOLID_BLUR;
			this.drawingObject = new SolidBlurBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.SOLID_BLUR);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.GRADIENT)
		{
			this.currentBrushType = BrushIconIds.GRADIENT;
			this.drawingObject = new GradientBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.GRADIENT);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.SMOOTH)
		{
			this.currentBrushType = BrushIconIds.SMOOTH;
			this.drawingObject = new SmoothBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.SMOOTH);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.BLUR_2)
		{
			this.currentBrushType = BrushIconIds.BLUR_2;
			this.drawingObject = new BlurBrush2();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.BLUR_2);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.DASHED)
		{
			this.currentBrushType = BrushIconIds.DASHED;
			this.drawingObject = new DashedBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.DASHED);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.DASH)
		{
			this.currentBrushType = BrushIconIds.DASH;
			this.drawingObject = new DashBrush();
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.DASH);
			this.enableControls();
		}
		else if (this.brushConfig.getStartY() == BrushIconIds.STAMP)
		{
			this.currentBrushType = BrushIconIds.STAMP;
			// The stamp brush is the only one built with the Context.
			this.drawingObject = new StampBrush(this.context);
			this.drawingObject.setColor(this.brushConfig.getEndX());
			this.drawingObject.setStrokeWidth(this.brushConfig.getSize());
			this.drawingObject.setAlpha(this.brushConfig.getStartX());
			this.drawingObject.setDensity(this.brushConfig.getEndY());
			this.drawingObject.setBrushType(BrushIconIds.STAMP);
			this.enableControls();
		}
		// Runs after every branch, so the preview always shows the latest drawingObject.
		this.previewCanvas.setDrawingObject(drawingObject);
		this.previewCanvas.invalidate();

	}

	/**
	 * Hides the view and clears the shared showing flag. Unlike confirm and cancel, it leaves
	 * firstOpen alone.
	 */
	public void hide()
	{
		ColorPickerDialog.dialogShowing = false;
		dialogView.setVisibility(View.GONE);
	}

	/**
	 * Sets the shared flag, so isShowing on any instance reports true afterwards.
	 */
	public void show()
	{
		ColorPickerDialog.dialogShowing = true;
		dialogView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the inflated root. This class never attaches it anywhere, so the caller adds it to
	 * its own layout.
	 */
	public View getView()
	{
		return dialogView;
	}

	/**
	 * @param brushId is the id of the selected brush
	 */
	@Override
	public void onBrushSelected(int brushId)
	{
		// Maps each of the eighteen brush icon ids to a new brush built from the current color,
		// alpha and brushSize, which serves as both stroke width and density, and tags it with the
		// matching BrushIconIds offset. It is also called internally with the stored brushId
		// whenever color, alpha or size changes, so the brush is rebuilt rather than updated. An
		// unknown id leaves drawingObject and the control state unchanged, though brushId is still
		// stored.
		this.brushFromConfig = true;
		// Stored so that later color, alpha and size changes rebuild the same brush type.
		this.brushId = brushId;
		if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_1_normal)
		{
			this.drawingObject = new PenBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.PEN);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_2_normal)
		{
			this.drawingObject = new BlurBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.BLUR);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_3_normal)
		{

			this.drawingObject = new InnerBlurBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.INNER_BLUR);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_4_normal)
		{
			this.drawingObject = new OuterBlurBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.OUTER_BLUR);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_5_normal)
		{
			this.drawingObject = new SolidBlurBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.SOLID_BLUR);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_6_normal)
		{
			this.drawingObject = new StampBrush(this.context);
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.STAMP);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_7_normal)
		{
			this.drawingObject = new SmoothBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.SMOOTH);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_8_normal)
		{
			this.drawingObject = new BlurBrush2();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.BLUR_2);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_9_normal)
		{
			this.drawingObject = new GradientBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.GRADIENT);
			this.enableControls();
		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_10_normal)
		{
			this.drawingObject = new DashBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.DASH);
			this.enableControls();

		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_11_normal)
		{

			this.drawingObject = new DashedBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.DASHED);
			this.enableControls();

		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_12_normal)
		{

			this.drawingObject = new PenBrush2();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.PEN_2);
			this.enableControls();

		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_13_normal)
		{
			this.drawingObject = new MultiStrokeBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.MULTI_STROKE);
			this.enableControls();

		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_14_normal)
		{
			this.drawingObject = new SprayBrush2();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.SPRAY_2);
			// As in loadBrush, SPRAY_2 locks the controls.
			this.disableControls();

		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_15_normal)
		{
			this.drawingObject = new JitterBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.JITTER);
			this.enableControls();

		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_16_normal)
		{
			this.drawingObject = new StarBrush(this.viewWidth, this.viewHeight);
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.STAR);
			this.disableControls();

		}
		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_17_normal)
		{
			this.drawingObject = new FlowerBrush(this.viewWidth, this.viewHeight);
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.FLOWER);
			this.disableControls();
		}

		else if (brushId == DrawableResources.draw_on_photo_lib_btn_brush_18_normal)
		{
			this.drawingObject = new SprayBrush();
			drawingObject.setColor(this.getColor());
			drawingObject.setStrokeWidth(this.brushSize);
			drawingObject.setAlpha((int) this.getAlphaFloat());
			drawingObject.setDensity(this.brushSize);
			drawingObject.setBrushType(BrushIconIds.SPRAY);
			this.enableControls();

		}
		// Reached for any id, matched or not, so the preview is always redrawn.
		this.previewCanvas.setDrawingObject(drawingObject);
		this.previewCanvas.invalidate();

	}

	/**
	 * Fires both for user drags and for programmatic setProgress calls. The progress, 0..30,
	 * becomes both the stroke width and the density of the rebuilt brush, and 0 is passed through
	 * unchanged.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		this.brushSize = progress;
		this.onBrushSelected(this.brushId);
	}

	/**
	 * Nothing is needed at the start or end of a drag, since every progress step has already
	 * rebuilt the brush.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

	/**
	 * Reads the static flag, so it reflects the last show, hide, confirm, cancel or reset on any
	 * instance.
	 */
	public boolean isShowing()
	{
		return ColorPickerDialog.dialogShowing;
	}

	/**
	 * callback to receive the selected/cancelled color
	 */
	public interface ColorPickerListener
	{
		/**
		 * Called when the user clicks on the OK button.
		 */
		void onColorSelected(ColorPickerDialog dialog, int color);

		/**
		 * Called when the user touches the cancel button.
		 */
		void onCancel(ColorPickerDialog dialog);

	}

	/**
	 * Adjust the alpha slider to the entered alpha value.
	 */
	protected void updateAlphaCursor()
	{
		// Alpha 255 sits at the top of the strip and 0 at the bottom. With a height of 200 and
		// alpha 51, y = 200 - 40 = 160.
		final float y = alphaCheckeredView.getMeasuredHeight() - (getAlphaFloat() * alphaCheckeredView.getMeasuredHeight() / 255.f);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alphaCursor.getLayoutParams();
		// Margins are measured from the container's content area, hence the padding is subtracted.
		// Half the cursor size is subtracted so the cursor centers on the strip's left edge and on
		// y.
		layoutParams.leftMargin = (int) (alphaCheckeredView.getLeft() - Math.floor(alphaCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (alphaCheckeredView.getTop() + y - Math.floor(alphaCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

		alphaCursor.setLayoutParams(layoutParams);
	}

	/**
	 * Adjust the hue slider cursor to the selected hue.
	 */
	protected void updateHueCursor()
	{
		// Inverse of the touch mapping: with a height of 300, hue 270 gives y = 300 - 225 = 75.
		float y = hueView.getMeasuredHeight() - (getHue() * hueView.getMeasuredHeight() / 360.f);
		// Hue 0 is drawn at the top, matching the touch handler, which wraps the top edge's 360 to
		// 0.
		if (y == hueView.getMeasuredHeight()) y = 0.f;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor.getLayoutParams();
		layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(hueCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (hueView.getTop() + y - Math.floor(hueCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

		hueCursor.setLayoutParams(layoutParams);
	}

	/**
	 * Adjust the saturation and brightness cursor to the selected color.
	 */
	protected void updateSatBriCursor()
	{
		// Inverse of the square's touch mapping. Saturation 0.25 and brightness 0.75 on a 200 by
		// 200 square put the cursor's center at x = 50, y = 50.
		final float x = getSaturation() * satBriView.getMeasuredWidth();
		final float y = (1.f - getBrightness()) * satBriView.getMeasuredHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) satBriCursor.getLayoutParams();
		// Uses the same centering and padding adjustment as the other cursors.
		layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(satBriCursor.getMeasuredWidth() / 2) - viewContainer.getPaddingLeft());
		layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(satBriCursor.getMeasuredHeight() / 2) - viewContainer.getPaddingTop());

		satBriCursor.setLayoutParams(layoutParams);
	}
}
