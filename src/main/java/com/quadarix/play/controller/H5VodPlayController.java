package com.quadarix.play.controller;

/**
 * The player of H5 entries opened as vod (play mode 8): the same flow as the full-screen H5
 * player, which finds the programme by mData.linkValue and tagType.
 */
public class H5VodPlayController extends H5FullPlayController {
}
