package com.quadarix.play.playevent;

/** A page's listener for the comments of the playing video; the players only keep it. */
public interface OnGetDanmuListener {
}
