/*
 * Holds the state of the collage being edited in one lazily created, process-wide instance that
 * callers reach through getInstance. The state is the item list, a background bitmap, an anchor
 * object, the chosen template and style, canvas width, height and rect, and the saved and locked
 * flags. Items are appended with addItem or replaced with setItems. They are resized with
 * resizeItemsToCanvas once canvasRect is set, and released with recycleItems or reset.
 */
package com.km.multicamera.crazaart.common;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.km.multicamera.crazaart.addText.items.TextItem;
import com.km.multicamera.crazaart.collageedit.items.CollageBorder;
import com.km.multicamera.crazaart.collageedit.items.ImageSticker;
import com.km.multicamera.crazaart.collageedit.items.TextSticker;
import com.km.multicamera.crazaart.jsonutil.Template;
import com.km.multicamera.crazaart.jsonutil.TemplateStyle;

import java.util.ArrayList;
import java.util.List;

public class CollageState {
    /**
     * Created on the first getInstance call and kept afterwards; nothing here sets it back to
     * null.
     */
    private static CollageState instance;
    /**
     * Static, so it belongs to the class rather than to the instance; the private constructor
     * fills it once, when getInstance first builds the instance.
     */
    private static List<Object> items;
    private Bitmap background;
    private Object anchor;
    private Template template;
    private TemplateStyle templateStyle;
    private float canvasWidth;
    private float canvasHeight;
    private boolean saved;
    private boolean locked;
    private RectF canvasRect;

    private CollageState() {
        items = new ArrayList<>();
    }

    public static CollageState getInstance() {
        if (instance == null) {
            instance = new CollageState();
        }
        return instance;
    }

    public RectF getCanvasRect() {
        return canvasRect;
    }

    public List<Object> getItems() {
        return items;
    }

    public Bitmap getBackground() {
        return background;
    }

    public Object getAnchor() {
        return anchor;
    }

    public Template getTemplate() {
        return template;
    }

    public TemplateStyle getTemplateStyle() {
        return templateStyle;
    }

    public float getCanvasHeight() {
        return canvasHeight;
    }

    public float getCanvasWidth() {
        return canvasWidth;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Clears the items and both flags only; background, anchor, template, style and canvas values
     * keep their current values.
     */
    public void reset() {
        recycleItems();
        locked = false;
        saved = false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setCanvasRect(RectF canvasRect) {
        this.canvasRect = canvasRect;
    }

    public void addItem(Object item) {
        items.add(item);
    }

    /**
     * The list must be an ArrayList, or the cast throws ClassCastException; it is stored as given,
     * so later changes made through the caller's reference show up here.
     */
    public void setItems(List<Object> items) {
        CollageState.items = (ArrayList<Object>) items;
    }

    /**
     * Only ImageSticker entries have their bitmaps recycled, and each must hold a bitmap at this
     * point; every entry, of any type, is then dropped by the clear.
     */
    public void recycleItems() {
        for (Object o : items) {
            if (o instanceof ImageSticker) {
                ImageSticker sticker = (ImageSticker) o;
                Bitmap b = sticker.getBitmap();
                b.recycle();

            }

        }
        items.clear();
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    /**
     * Nulls the field after recycling, so a second call does nothing.
     */
    public void recycleBackground() {
        if (background != null) {
            background.recycle();
            background = null;
        }
    }

    public void setAnchor(Object anchor) {
        this.anchor = anchor;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public void setTemplateStyle(TemplateStyle templateStyle) {
        this.templateStyle = templateStyle;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setCanvasHeight(float canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public void setCanvasWidth(float canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    /**
     * canvasRect must be set first. Its float size is cut to int, so a rect 719.6 wide gives items
     * a width of 719. Only the four listed item types are updated, and objects of any other type
     * are skipped.
     */
    public void resizeItemsToCanvas() {
        for (Object o : items) {
            if (o instanceof ImageSticker) {
                ((ImageSticker) o).setCanvasSize((int) canvasRect.width(), (int) canvasRect.height());
            } else if (o instanceof CollageBorder) {
                ((CollageBorder) o).setCanvasSize((int) canvasRect.width(), (int) canvasRect.height());
            } else if (o instanceof com.km.multicamera.crazaart.addText.items.TextItem) {
                ((TextItem) o).setCanvasSize((int) canvasRect.width(), (int) canvasRect.height());
            } else if (o instanceof com.km.multicamera.crazaart.collageedit.items.TextSticker) {
                ((TextSticker) o).setCanvasSize((int) canvasRect.width(), (int) canvasRect.height());
            }

        }
    }


}
