/*
 * Serializable record of one catalog item, with names, picture, remark, int prices and stock, sold
 * counts, int flags and long create and update times, held in public fields with no logic.
 */
package jqs.d4.client.poster.bean;

import java.io.Serializable;

public class CommBean implements Serializable {
	/**
	 * Fixed at 1, so Java serialization keeps treating stored forms as this class even after
	 * fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;
	public String createAccount;
	public long createTime;
	public int deleted;
	public int id;
	public String itemDetail;
	public String itemName;
	public String itemPic;
	public int itemType;
	public int memberLimit;
	public int merchantPrice;
	public int originalPrice;
	public String remark;
	public int selledCount;
	public int sortIndex;
	public int isSell;
	public int inventory;
	public int availableInventory;
	public int isOnlineItem;
	public int isVirtualItem;
	public long updateTime;
	public int isRecommend;
	public int sellCredit;
	public int sellMoney;
}
