/*
 * Declares nothing of its own; its title, content and thumbnail come from ContentItem.
 */
package com.ralritor.punchcard.api.objects;

public class Sponsors extends ContentItem
{
}
