/*
 * Serializable value object for one channel: name, id, channel URL, thumbnail path, a date string
 * and two flags. New instances start unselected with channel set to true. Nothing here checks the
 * strings, so any of them stays null until it is set.
 */
package com.norsafen.model;

import java.io.Serializable;

public class Channel implements Serializable {
    private String name;
    private String id;
    private String chURL;
    private String thumbURL;
    private String exDate;
    /**
     * PlaylistAdapter reads this to decide whether a row is highlighted.
     */
    private boolean selected = false;
    private boolean channel = true;

    public boolean isChannel() {
        return channel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getExDate() {
        return exDate;
    }

    public void setExDate(String created_at) {
        this.exDate = created_at;
    }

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

    public String getChURL() {
        return chURL;
    }

    public void setChURL(String chURL) {
        this.chURL = chURL;
    }

    /**
     * A path relative to WebService.imgURL; PlaylistAdapter joins the two to load the logo.
     */
    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }
}
