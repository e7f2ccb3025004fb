/*
 * Holds one news item in nine string fields, of which only the headline, icon and date have
 * getters. Being Serializable with only String fields, the object carries all nine through default
 * serialization, including the id, description, link, status, type and newApp that have setters
 * only.
 */
package com.vellenor.bloodbank.models;

import java.io.Serializable;

/**
 * A news item; passed to the news detail screen as a Serializable extra.
 */
public class NewsModel implements Serializable {

    private String id;
    private String newsDesc;
    /**
     * The icon is held as text with no check that it is set, so a reader has to allow for null.
     */
    private String newsIcon;
    private String newsLink;
    private String newsStatus;
    private String newsType;
    private String newApp;
    private String onDate;
    private String newsHead;

    public void setId(String id) {
        this.id = id;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public String getNewsIcon() {
        return newsIcon;
    }

    public void setNewsIcon(String newsIcon) {
        this.newsIcon = newsIcon;
    }

    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public void setNewsStatus(String newsStatus) {
        this.newsStatus = newsStatus;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public void setNewApp(String newApp) {
        this.newApp = newApp;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getNewsHead() {
        return newsHead;
    }

    public void setNewsHead(String newsHead) {
        this.newsHead = newsHead;
    }
}
