/*
 * Serializable content entry whose identity is its id alone: equals and hashCode both read only
 * id, so hashed collections treat any two entries sharing an id as one.
 */
package jqs.d4.client.poster.bean;

import java.io.Serializable;

public class CommContentBean implements Serializable {
	public int child_type;
	public int createTime;
	public int id;
	public int isRecommend;
	public int like;
	public int order;
	public String pic;
	public String remark;
	public int share;
	public int show;
	public String targetUrl;
	public int type;

	// 同一条目（id 相同）只列一次
	@Override
	public boolean equals(Object o) {
		return o instanceof CommContentBean && ((CommContentBean) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
