package com.ralritor.punchcard.interfaces;

/**
 * Receives the reward of a tapped punch card cell or unclaimed reward image.
 */
public interface PunchCardClick {
    void onItemClick(Object object);
}
