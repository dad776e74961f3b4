/*
 * Callback through which PhotoAdapter reports the file path of a tapped thumbnail.
 */
package com.km.multicamera.advanceedit;

public interface OnItemClickListener
{
    void onItemClick(String item);
}
