/*
 * Holds one server item as plain strings set and read through bean-style accessors, each field
 * null until its setter runs. Counts such as like and share are kept as text, so any arithmetic on
 * them needs parsing first. like_status has a setter here but no getter.
 */
package com.S1.Status.getset;

/**
 * One item from the server: a video ("1"), an image ("2"), a quote ("3") or a DP image ("5").
 */
public class Homegetset {
    /**
     * Ten String fields declared together; video_thum, cat_name and cat_id keep the server's
     * underscore spelling in their accessor names.
     */
    private String id, name, tag, status, like, share, video_thum, cat_name, cat_id, like_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getVideo_thum() {
        return video_thum;
    }

    public void setVideo_thum(String video_thum) {
        this.video_thum = video_thum;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }
}
