/*
 * Parameters by name; BaseAsyTask posts each non-null entry as one form field.
 */
package com.welravia.android.api.internal.util;

import java.util.HashMap;

/**
 * The parameters of one camera platform call, by name.
 */
public class FFCSHashMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
