/*
 * Serializable profile of one poster account with no logic: contact, city and company fields,
 * identity document and bank account fields, an int credit, a float rank, and int state and
 * bankstate codes.
 */
package jqs.d4.client.poster.bean;

import java.io.Serializable;

public class Poster implements Serializable {

    public int id;
    public String cityname;
    public String portrait;
    public String account;
    public String tel;
    public String accountaddress;
    public String company;
    public String companycode;
    public int companyid;
    public String idgroup;
    public String idname;
    public int credit;
    public float rank;
    public int state;
    public int bankstate;
    public String idno;
    public String idfront;
    public String idback;
    public String bankname;
    public String subbranch;
    public String bankaccount;
    public String jobno;
    public String flowno;
    public String bank;
    public String city;

}
