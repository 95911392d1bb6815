/*
 * Plain value holder for one key drawn by the keyboard views. It holds the normal and focused
 * drawable resource IDs, the key's rectangle in the owning view's pixels, and either a single
 * label in mKey or a character group in mCharacters. Constructors and setters store what they are
 * given without validation or copying.
 */
package com.quadarix.viewmodule.search.keyboardNew;

public class KeyInfo {

	/*
	 * 普通背景
	 */
	private int mNormal;
	
	/*
	 * 按下背景
	 */
	private int mFocused;

	/*
	 * X-Coordinate
	 */
	private int mLocationX;
	
	/*
	 * Y-Coordinate
	 */
	private int mLocationY;
	
	/*
	 * width
	 */
	private int mWidth;
	
	/*
	 * height
	 */
	private int mHeight;
	/*
	 * 字符
	 */
	private String mKey;
	
	/*
	 * 多个字符
	 */
	private String[] mCharacters;
	
	/**
	 * All ints stay 0 and both labels null; the grid builders fill the fields through setters.
	 */
	public KeyInfo(){
		
	}
	
	/**
	 * Creates a key with no label, so getmKey and getmCharacters return null.
	 */
	public KeyInfo(int mNormal, int mFocused, int mLocationX,
			int mLocationY, int mWidth, int mHeight) {
		this.mNormal = mNormal;
		this.mFocused = mFocused;
		this.mLocationX = mLocationX;
		this.mLocationY = mLocationY;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	/**
	 * Single-label key, used by KeyAllView for the wide clear and delete keys.
	 */
	public KeyInfo(String mKey,int mNormal, int mFocused, int mLocationX,
			int mLocationY, int mWidth, int mHeight) {
		this.mKey = mKey;
		this.mNormal = mNormal;
		this.mFocused = mFocused;
		this.mLocationX = mLocationX;
		this.mLocationY = mLocationY;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}

	/**
	 * Multi-character key. KeyT9FocusView draws the last entry as the digit and the other entries
	 * together as the letters.
	 */
	public KeyInfo(String[] mCharacters,int mNormal, int mFocused, int mLocationX,
			int mLocationY, int mWidth, int mHeight) {
		this.mCharacters = mCharacters;
		this.mNormal = mNormal;
		this.mFocused = mFocused;
		this.mLocationX = mLocationX;
		this.mLocationY = mLocationY;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
	}
	public String[] getmCharacters() {
		return mCharacters;
	}


	public int getmFocused() {
		return mFocused;
	}


	public int getmHeight() {
		return mHeight;
	}


	public String getmKey() {
		return mKey;
	}


	public int getmLocationX() {
		return mLocationX;
	}


	public int getmLocationY() {
		return mLocationY;
	}


	public int getmNormal() {
		return mNormal;
	}


	public int getmWidth() {
		return mWidth;
	}

	public void setmCharacters(String[] mCharacters) {
		this.mCharacters = mCharacters;
	}


	public void setmFocused(int mFocused) {
		this.mFocused = mFocused;
	}


	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}


	public void setmKey(String mKey) {
		this.mKey = mKey;
	}


	public void setmLocationX(int mLocationX) {
		this.mLocationX = mLocationX;
	}


	public void setmLocationY(int mLocationY) {
		this.mLocationY = mLocationY;
	}


	public void setmNormal(int mNormal) {
		this.mNormal = mNormal;
	}


	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}
	
	
	
}
