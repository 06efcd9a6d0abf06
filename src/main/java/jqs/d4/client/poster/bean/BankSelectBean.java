/*
 * Holds one bank entry: the logo image address, the display name and a numeric id.
 */
package jqs.d4.client.poster.bean;

public class BankSelectBean {

	public String logo;
	public String name;
	public int id;

	public BankSelectBean(String logo, String name, int id) {
		this.logo = logo;
		this.name = name;
		this.id = id;
	}
}
