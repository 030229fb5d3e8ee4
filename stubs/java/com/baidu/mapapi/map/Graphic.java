/* Stand-in for the Baidu map SDK (a renderer): a shape with its style, which nothing draws. */
package com.baidu.mapapi.map;

public class Graphic {
	public Graphic(Geometry geometry, Symbol symbol) {
	}
}
