/*
 * A bare ContentItem subtype; Gson maps title, content and thumbnail_url into the inherited
 * fields.
 */
package com.ralritor.punchcard.api.objects;

public class MyTrip extends ContentItem
{
}
