/*
 * Static registry holding the filter entries in the order they are offered, plus two shared
 * sticker collections. The array holds 30 entries, each named exactly as its enum constant, in an
 * order that differs from the enum: Gray comes third and Greenish, Expose and EarlyBird come
 * before Posterize. Alpha, EarlyBird2 and DXeffect4 through DXeffect39 have no entry.
 */
package com.km.multicamera.crazaart.filter;

import com.km.gallerywithstickerlibrary.sticker.Sticker;
import com.km.gallerywithstickerlibrary.sticker.StickerCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterRegistry {
    /**
     * The array reference is final but its slots are not, so the order here is the order any index
     * into it sees.
     */
    public static final FilterItem[] filterItems = new FilterItem[]{
            new FilterItem(FilterItem.FilterType.Original, "Original"),
            new FilterItem(FilterItem.FilterType.Sepia, "Sepia"),
            new FilterItem(FilterItem.FilterType.Gray, "Gray"),
            new FilterItem(FilterItem.FilterType.Saturate, "Saturate"),
            new FilterItem(FilterItem.FilterType.Contrast, "Contrast"),
            new FilterItem(FilterItem.FilterType.Sharpen, "Sharpen"),
            new FilterItem(FilterItem.FilterType.Blur, "Blur"),
            new FilterItem(FilterItem.FilterType.Gama, "Gama"),
            new FilterItem(FilterItem.FilterType.Greenish, "Greenish"),
            new FilterItem(FilterItem.FilterType.Expose, "Expose"),
            new FilterItem(FilterItem.FilterType.EarlyBird, "EarlyBird"),
            new FilterItem(FilterItem.FilterType.Lomo, "Lomo"),
            new FilterItem(FilterItem.FilterType.Posterize, "Posterize"),
            new FilterItem(FilterItem.FilterType.Invert, "Invert"),
            new FilterItem(FilterItem.FilterType.Brighten, "Brighten"),
            new FilterItem(FilterItem.FilterType.BoostRed, "BoostRed"),
            new FilterItem(FilterItem.FilterType.Adjust, "Adjust"),
            new FilterItem(FilterItem.FilterType.Slumber, "Slumber"),
            new FilterItem(FilterItem.FilterType.Perpeta, "Perpeta"),
            new FilterItem(FilterItem.FilterType.Bluegreen, "Bluegreen"),
            new FilterItem(FilterItem.FilterType.Sepia2, "Sepia2"),
            new FilterItem(FilterItem.FilterType.Pop1, "Pop1"),
            new FilterItem(FilterItem.FilterType.Pop2, "Pop2"),
            new FilterItem(FilterItem.FilterType.RedScale, "RedScale"),
            new FilterItem(FilterItem.FilterType.Anna1, "Anna1"),
            new FilterItem(FilterItem.FilterType.Anna2, "Anna2"),
            new FilterItem(FilterItem.FilterType.Toster, "Toster"),
            new FilterItem(FilterItem.FilterType.DXeffect1, "DXeffect1"),
            new FilterItem(FilterItem.FilterType.DXeffect2, "DXeffect2"),
            new FilterItem(FilterItem.FilterType.DXeffect3, "DXeffect3")
    };
    /**
     * Mutable static lists shared by the whole process; they start empty and nothing here fills
     * them.
     */
    public static ArrayList<StickerCategory> stickers = new ArrayList<>();
    /**
     * Each element maps a string key to a list of stickers.
     */
    public static ArrayList<HashMap<String, ArrayList<Sticker>>> stickerGroups = new ArrayList<>();
}
