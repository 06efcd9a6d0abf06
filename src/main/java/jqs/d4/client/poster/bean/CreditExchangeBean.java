/*
 * Credit exchange option: credits needed, id, index and money amount.
 */
package jqs.d4.client.poster.bean;

/**
 * 信用抵用的对象
 */
public class CreditExchangeBean {
    public int creditNeed;
    public int id;
    public int index;
    public int rmb;
}
