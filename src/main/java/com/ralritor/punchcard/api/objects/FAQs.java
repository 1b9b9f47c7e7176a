/*
 * Gson model of an FAQ entry (title, content, two gradient colours and a thumbnail) plus a
 * transient Status kept for each entry in the list. Gson skips transient fields and builds the
 * object through its default constructor, so each parsed entry starts as DEFAULT.
 */
package com.ralritor.punchcard.api.objects;

import com.google.gson.annotations.SerializedName;

public class FAQs
{
    /**
     * Whether the item is shown expanded; the number is the list's view type.
     */
    public enum Status {
        DEFAULT(0),
        SELECTED(1);

        private final int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Reverse of getStatus(): 1 gives SELECTED, while 0 or any other number, for example 7,
         * gives DEFAULT, so the result is never null.
         */
        public static Status getStatus(int status) {
            for (Status s : values()) {
                if (s.status == status) {
                    return s;
                }
            }
            return DEFAULT;
        }
    }

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /** Gradient colours, "#RRGGBB". */
    @SerializedName("event_color_1")
    private String eventColor1;

    @SerializedName("event_color_2")
    private String eventColor2;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    /** Screen state only, not part of the API data. */
    private transient Status status = Status.DEFAULT;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getEventColor1() {
        return eventColor1;
    }

    public String getEventColor2() {
        return eventColor2;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
