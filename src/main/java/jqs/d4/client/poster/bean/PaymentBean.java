package jqs.d4.client.poster.bean;

public class PaymentBean {
    public boolean photo = false;
    public String name;
    public int text = 0;
    public String number;
    public String price;
    public int weight = 0;

    public PaymentBean(String number , String price ,boolean photo){
        this.photo = photo;
        this.number = number;
        this.price = price;
    }

}
