package com.dalritro.pipi.wallpaper.home.bean;

import androidx.annotation.Keep;
import java.io.Serializable;

/** One falling element of a landing wallpaper group: its material picture and how many fall. */
@Keep
public class LandingElementBean implements Serializable {
    private int id;
    private String materialNo;
    private String imgUrl;
    private int count = 1;

    public int getId() { return id; }
    public String getMaterialNo() { return materialNo != null ? materialNo : String.valueOf(id); }
    public void setMaterialNo(String materialNo) { this.materialNo = materialNo; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
