/* Stand-in for the Baidu map SDK (a renderer): the style of a Graphic, which nothing draws. */
package com.baidu.mapapi.map;

public class Symbol {
	public void setLineSymbol(Color color, int width) {
	}

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}
}
