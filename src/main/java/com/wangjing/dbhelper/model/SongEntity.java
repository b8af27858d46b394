/*
 * A plain bean for one song, filled through setters and read through getters, with no checks on
 * any field. SongScanner fills it, and SongHistory stores it through fastjson. fastjson names its
 * JSON keys after these accessors, so renaming one changes the stored format.
 */
package com.wangjing.dbhelper.model;

/**
 * A song: a local audio file (filePath) and, once uploaded, its remote address (fileUrl).
 * duration is in milliseconds.
 */
public class SongEntity {
    private String title;
    private String singer;
    private String fileName;
    private String filePath;
    private String fileUrl;
    /**
     * Zero when the file's tags give no duration or the value cannot be parsed as an int.
     */
    private int duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
