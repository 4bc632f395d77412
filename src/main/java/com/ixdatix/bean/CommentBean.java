package com.ixdatix.bean;

import java.util.List;

/**
 * A comment on a post or a video as Gson reads it from the service: who wrote it (name, image, and
 * their id as status, or user_id for videos, with the writer's type "s" student or "a" admin), the
 * text and how long ago it was written.
 */
public class CommentBean {
    private String comment_id;
    private String name;
    private String image;
    private String comment;
    private String duration;
    private String status;
    private String user_id;
    private String type;

    /** The index of the comment with this id in comments, or -1 when none has it. */
    public static int indexOf(List<CommentBean> comments, String commentId) {
        for (int i = 0; i < comments.size(); i++) {
            if (commentId != null && commentId.equals(comments.get(i).getComment_id())) {
                return i;
            }
        }
        return -1;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDuration() {
        return duration;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getType() {
        return type;
    }
}
