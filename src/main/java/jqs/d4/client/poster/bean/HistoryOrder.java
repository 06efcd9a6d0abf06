/*
 * Public fields for one past order, with no logic; takeintime is a long.
 */
package jqs.d4.client.poster.bean;

public class HistoryOrder {
    public double preprice;
    public String cname;
    public String flowid;
    public String remark;
    public String start;
    public String ctel;
    public long takeintime;
}
