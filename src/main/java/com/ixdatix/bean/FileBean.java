package com.ixdatix.bean;

/**
 * A file of an upload list: one already on the server (hits "hits", with its id and the address
 * of its file) or one picked on the device (with its local path); its shown name, and its type
 * ("i" for an image).
 */
public class FileBean {
    private String file_id, file_name, filename, type, hits, path;

    public String getFile_id() {
        return file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFilename() {
        return filename;
    }

    public String getType() {
        return type;
    }

    public String getHits() {
        return hits;
    }

    public String getPath() {
        return path;
    }
}
