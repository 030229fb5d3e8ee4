/*
 * Maps one shopping place to the shoppingcenter table through xUtils annotations; beyond the
 * inherited Ambitus data it holds only its key and three code fields, all text.
 */
package com.ralviria.maszhly.bean.db.guide;

import com.ralviria.maszhly.bean.db.scenic.Ambitus;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "shoppingcenter")
public class AbShoppingCenter extends Ambitus {
	/**
	 * The text id is the primary key, while the region, owner and company codes are plain columns,
	 * so many rows may share any of them.
	 */
	@Id
	private String ambitusId;// 字符串类型的景区ID
	private String xzqhCode;// 行政区划
	private String clientId;// 所有人ID
	private String enterpriseCode;// 公司代码
	
	public String getAmbitusId() {
		return ambitusId;
	}
	public void setAmbitusId(String ambitusId) {
		this.ambitusId = ambitusId;
	}
	public String getXzqhCode() {
		return xzqhCode;
	}
	public void setXzqhCode(String xzqhCode) {
		this.xzqhCode = xzqhCode;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	
	public String getEnterpriseCode() {
		return enterpriseCode;
	}
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}
	
}
