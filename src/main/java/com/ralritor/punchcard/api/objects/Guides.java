/*
 * Adds no fields; every value comes from ContentItem's title, content and thumbnail_url keys.
 */
package com.ralritor.punchcard.api.objects;

public class Guides extends ContentItem
{
}
