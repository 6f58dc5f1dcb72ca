package com.dalritro.pipi.wallpaper.gravity.core3;

import androidx.annotation.Keep;
import com.dalritro.pipi.wallpaper.home.bean.GravityBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The gravity wallpapers a preview page swipes through, and the one to show first. */
@Keep
public class GravityBeanList implements Serializable {
    private ArrayList<GravityBean> listData;
    private int position;

    public List<GravityBean> getListData() { return listData; }
    public void setListData(List<GravityBean> list) { listData = list == null ? null : new ArrayList<>(list); }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
