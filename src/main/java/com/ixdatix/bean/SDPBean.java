/*
 * Gson fills the public fields by name from the service's JSON, and screens then read and rewrite
 * them through the accessors. Not every field has both: post_by1 can only be set, while
 * post_by_image, fav and the student wall's fields can only be read, though all fields stay public
 * for direct access. Every value, counts included, is kept as a string.
 */
package com.ixdatix.bean;

import java.util.List;

/**
 * A wall post as Gson reads it from the service: the college's posts (post_id, title, desc, type
 * "t" text, "i" images, "v" video links, "d" documents, "a" audio, file_list and file_count, the
 * counts, the last comment and the reader's like and fav flags) and the student wall's (des, files,
 * profile, college, remaining_day). fileList is the split file_list (or files) that the screens
 * build, and like is turned by them into "<like>Hit<fav>". DataHelper keeps the same fields.
 */
public class SDPBean {
    /**
     * Gson maps each field to the JSON key of the same name by default, so renaming a field,
     * last_cooment_user included, changes which key it reads.
     */
    public String post_id;
    public String title;
    public String desc;
    public String type;
    public String post_by;
    public String post_by1;
    public String post_by_image;
    public String post_date;
    /**
     * Counts arrive as strings, so adding to or comparing them needs parsing first.
     */
    public String total_like;
    public String total_comment;
    public String last_comment;
    public String last_comment_id;
    public String last_cooment_user;
    public String image;
    /**
     * After the screens' rewrite, a liked post that is not a favourite, like "1" and fav "0",
     * holds "1Hit0".
     */
    public String like;
    public String fav;
    public String file_list;
    public String file_count;
    /**
     * Null until a screen calls setFileList, unless the JSON carries a fileList key.
     */
    public List<String> fileList;
    /**
     * These five come from the student wall's JSON and have getters but no setters.
     */
    public String des;
    public String files;
    public String profile;
    public String college;
    public String remaining_day;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPost_by() {
        return post_by;
    }

    public void setPost_by(String post_by) {
        this.post_by = post_by;
    }

    /**
     * Write-only through accessors: no getter reads post_by1 back.
     */
    public void setPost_by1(String post_by1) {
        this.post_by1 = post_by1;
    }

    public String getPost_by_image() {
        return post_by_image;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getLast_comment() {
        return last_comment;
    }

    public void setLast_comment(String last_comment) {
        this.last_comment = last_comment;
    }

    public String getLast_comment_id() {
        return last_comment_id;
    }

    public void setLast_comment_id(String last_comment_id) {
        this.last_comment_id = last_comment_id;
    }

    public String getLast_cooment_user() {
        return last_cooment_user;
    }

    public void setLast_cooment_user(String last_cooment_user) {
        this.last_cooment_user = last_cooment_user;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getFav() {
        return fav;
    }

    public String getFile_list() {
        return file_list;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }

    public String getFile_count() {
        return file_count;
    }

    public void setFile_count(String file_count) {
        this.file_count = file_count;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this post.
     */
    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public String getDes() {
        return des;
    }

    public String getFiles() {
        return files;
    }

    public String getProfile() {
        return profile;
    }

    public String getCollege() {
        return college;
    }

    public String getRemaining_day() {
        return remaining_day;
    }
}
