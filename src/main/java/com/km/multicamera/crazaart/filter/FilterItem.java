/*
 * Immutable pair of a filter type and its display name, with the enum listing every filter type
 * the app can name.
 */
package com.km.multicamera.crazaart.filter;

public class FilterItem {
    /**
     * Display label; FilterRegistry sets it to the constant's own spelling.
     */
    private final String name;
    private final FilterType type;

    public FilterItem(FilterType type, String name) {
        super();
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public FilterType getType() {
        return type;
    }

    /**
     * Constant order fixes each ordinal; FilterRegistry lists only some of these, in its own
     * order, so code indexing that list by position cannot use ordinal().
     */
    public enum FilterType {
        Original,
        Sepia,
        Saturate,
        Contrast,
        Sharpen,
        Blur,
        Gama,
        Posterize,
        Invert,
        Alpha,
        Brighten,
        BoostRed,
        Adjust,
        Slumber,
        Perpeta,
        Greenish,
        Expose,
        EarlyBird,
        Lomo,
        Bluegreen,
        Sepia2,
        Pop1,
        Pop2,
        RedScale,
        Anna1,
        Anna2,
        EarlyBird2,
        Gray,
        Toster,
        DXeffect1,
        DXeffect2,
        DXeffect3,
        DXeffect4,
        DXeffect5,
        DXeffect6,
        DXeffect7,
        DXeffect8,
        DXeffect9,
        DXeffect10,
        DXeffect11,
        DXeffect12,
        DXeffect13,
        DXeffect14,
        DXeffect15,
        DXeffect16,
        DXeffect17,
        DXeffect18,
        DXeffect19,
        DXeffect20,
        DXeffect21,
        DXeffect22,
        DXeffect23,
        DXeffect24,
        DXeffect25,
        DXeffect26,
        DXeffect27,
        DXeffect28,
        DXeffect29,
        DXeffect30,
        DXeffect31,
        DXeffect32,
        DXeffect33,
        DXeffect34,
        DXeffect35,
        DXeffect36,
        DXeffect37,
        DXeffect38,
        DXeffect39

    }
}
