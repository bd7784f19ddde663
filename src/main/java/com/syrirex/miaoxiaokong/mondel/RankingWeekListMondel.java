/*
 * Bean for one weekly ranking row with six String fields. dianzan has only a setter here, while
 * money, name, photo, tel and tuijian each have a getter and setter. All start null, and money is
 * kept as text rather than as a number.
 */
package com.syrirex.miaoxiaokong.mondel;

public class RankingWeekListMondel {

    private String dianzan;
    private String money;
    private String name;
    private String photo;
    private String tel;
    private String tuijian;

    public void setDianzan(String dianzan) {
        this.dianzan = dianzan;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTuijian() {
        return tuijian;
    }

    public void setTuijian(String tuijian) {
        this.tuijian = tuijian;
    }
}
