/*
 * Key names for stored preference values: several first-run or state flags, a user entry, a
 * publish flag, and screen density, width and height.
 */
package com.zenmelia.wq.utils;

public class PreferenceFinals {
	public static final String KEY_IS_EDIT = "isFirstEdit";
	public static final String KEY_IS_FIRST = "isFirst";
	public static final String KEY_IS_CREATION = "isCreation";
	public static final String KEY_IS_TOOLS = "isFirstActionTools";
	public static final String KEY_USER = "user";
	public static final String KEY_IS_PUBLISH = "isPublish";
	public static final String KEY_DEN = "density";
	public static final String KEY_WIDTH = "width";
	public static final String KEY_HEIGHT = "height";
}
