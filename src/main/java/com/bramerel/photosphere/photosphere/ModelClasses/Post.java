/*
 * Carries one feed post between the database and the list screens; tests write Post objects under
 * Posts/<key> and expect the Home list to show their username and time. The database maps fields
 * through the getters, so getPost_image reads and writes the key post_image, and the is-getters
 * read and write the keys like, share and comment.
 */
package com.bramerel.photosphere.photosphere.ModelClasses;

/**
 * One post of the feed: who posted it, when, the picture's link and its like, share and comment
 * flags. The no-arg constructor and setters let the database map a stored post back into this class.
 */
public class Post {

    String username, time, post_image;
    boolean like, share, comment;

    public Post() {

    }

    /**
     * Only the picture link is set; the name and time stay null and the three flags stay false.
     */
    public Post(String post_image) {
        this.post_image = post_image;
    }

    /**
     * The arguments go username, time, image, then the three flags; tests pass times such as 10:30
     * as plain text.
     */
    public Post(String username, String time, String post_image, boolean like, boolean share, boolean comment) {
        this.username = username;
        this.time = time;
        this.post_image = post_image;
        this.like = like;
        this.share = share;
        this.comment = comment;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPost_image() {
        return post_image;
    }

    public void setPost_image(String post_image) {
        this.post_image = post_image;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }
}
