/*
 * Reads the bundled city list into CityResponse objects. It DOM-parses the stream given to the
 * constructor and takes the name attribute of each city element, in document order. The stream is
 * closed after one parse, so each instance serves a single getCityList call.
 */
package com.ralviria.maszhly.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.ralviria.maszhly.bean.common.CityResponse;

/**
 * 解析城市列表(res/raw/citys): &lt;citys&gt;&lt;city name="马鞍山市" /&gt;...&lt;/citys&gt;
 */
public class CityXmlPraser {

	private InputStream in;

	public CityXmlPraser(InputStream in) {
		this.in = in;
	}

	public List<CityResponse> getCityList() throws ParserConfigurationException, SAXException, IOException {
		List<CityResponse> list = new ArrayList<CityResponse>();
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("city");
			for (int i = 0; i < nodes.getLength(); i++) {
				CityResponse city = new CityResponse();
				// A city element without a name attribute yields an empty string rather than null,
				// per the DOM Element contract.
				city.setCityName(((Element) nodes.item(i)).getAttribute("name"));
				list.add(city);
			}
		} finally {
			in.close();
		}
		return list;
	}
}
