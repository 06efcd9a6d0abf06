/*
 * Holds one stored row; flowno can only be written from outside, savetime can be written and read,
 * and id has no accessor at all.
 */
package jqs.d4.client.poster.bean;

/**
 * A waybill handed over on this device (table of the "order" database), kept a week so it is not
 * scanned twice.
 */
public class Pkg {

	private int id;// 主键，DbUtils 自动生成
	private String flowno;
	private long savetime;

	public void setFlowno(String flowno) {
		this.flowno = flowno;
	}

	public long getSavetime() {
		return savetime;
	}

	public void setSavetime(long savetime) {
		this.savetime = savetime;
	}
}
