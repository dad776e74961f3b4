/*
 * Holds fixed integer identifiers for array resources, one compile-time constant per array name,
 * used exactly as given.
 */
package com.km.textartlibnew;

public final class ArrayResources {

  public static final int font_names = 2130903048;

  public static final int font_path = 2130903049;

  public static final int image_ids_candy = 2130903051;

  public static final int image_ids_hot_metal = 2130903052;

  public static final int image_ids_text = 2130903053;

  public static final int material_colors = 2130903054;

}
