/*
 * Holds the Intent extra names that a caller puts on the launch Intent. GalleryTabActivity reads
 * some of them in onCreate to set its title and orientation, which tabs appear and which drawables
 * they use.
 */
package com.km.gallerywithstickerlibrary.gallery;

public class GalleryIntentKeys
{

    public static String titleOfScreen = "title_of_screen";
    public static String flickrEnable = "flickr_enable";
    public static String topBackgroundEnable = "top_background_enable";
    public static String flickrSearchIcon = "flickr_search_icon";
    public static String selectedGalleryTabIcon = "selected_icon_for_gallery_tab";
    public static String selectedTopBackgroundTabIcon = "selected_icon_for_top_background_tab";
    public static String topBackgroundImage = "bg_image_of_top_background";
    /**
     * Read with getBooleanExtra defaulting to false, so portrait is requested unless the caller
     * sets it to true.
     */
    public static String landscape = "landscape";
    public static String multiSelectionDoneIcon = "selector_for_mutliselection_done_btn";
    public static String minPhoto = "min_photo";
    public static String maxPhoto = "max_photo";
    public static String multiSelection = "multi_selection";
    
}
