// Stand-in for PictureSelector 3.x (com.luck.picture.lib, not served by any registry): a folder of local media.
package com.luck.picture.lib.entity;

import java.util.ArrayList;

public class LocalMediaFolder {
    private String folderName;
    private ArrayList<LocalMedia> data = new ArrayList<>();

    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    public ArrayList<LocalMedia> getData() { return data; }
    public void setData(ArrayList<LocalMedia> data) { this.data = data; }
}
