// Stand-in for PictureSelector 3.x (com.luck.picture.lib, not served by any registry): one picked media file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private long id;
    private String path;
    private String realPath;
    private String fileName;
    private String mimeType;
    private long duration;
    private long size;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    /**
     * Falls back to path when realPath is null, which PictureSelector's own getter does not do.
     */
    public String getRealPath() { return realPath != null ? realPath : path; }
    public void setRealPath(String realPath) { this.realPath = realPath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
}
