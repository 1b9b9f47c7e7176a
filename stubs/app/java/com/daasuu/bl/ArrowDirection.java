// Stand-in for the BubbleLayout library's ArrowDirection (library not served here): the side of the
// bubble that carries the arrow.
package com.daasuu.bl;

public enum ArrowDirection {
    LEFT, TOP, RIGHT, BOTTOM
}
