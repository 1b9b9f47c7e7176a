/*
 * Adds nothing to ContentItem; Gson fills the inherited title, content and thumbnail_url.
 */
package com.ralritor.punchcard.api.objects;

public class Experience extends ContentItem
{
}
