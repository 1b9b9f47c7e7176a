package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

/**
 * The fields that events, guides, trips and sponsors (hot deals) share: a card with a title, its text
 * and a thumbnail.
 */
public abstract class ContentItem
{
    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
