/*
 * Base for vertically scrolling pieces: each update moves the piece by velocity times frame time
 * and flags it once y passes 192. reset moves it back above another piece and clears the flag, and
 * stop zeroes its vertical speed.
 */
package com.telvotra.gameobjects;

import com.badlogic.gdx.math.Vector2;

public class Scrollable {
	protected Vector2 position;
	protected Vector2 velocity;
	protected int width;
	protected int links;
	protected boolean isScrolledDown;
	
	public Scrollable (float x, float y, int width, int links, float scrollSpeed) {
		this.position = new Vector2(x, y);
		this.velocity = new Vector2(0, scrollSpeed);
		this.width = width;
		this.links = links;
		this.isScrolledDown = false;
	}
	
	public void update(float delta) {
		position.add(velocity.cpy().scl(delta));
		if (position.y > 192) {
			isScrolledDown = true;
		}
	}
	
	public void reset(float positionOther, int links) {
		// The piece goes (links + 1) * 12 above the other, truncated to an integer. Example: other
		// at -12 with 5 links gives -12 - 72 = -84.
		position.y = (int) (positionOther - ((links + 1) * 12));
		isScrolledDown = false;
	}
	
	public boolean isScrolledDown() {
		
		return this.isScrolledDown;
	}
	
	public int getWidth() {
		
		return this.width;
	}
	
	public float getX() {
		
		return this.position.x;
	}
	
	public float getY() {
		
		return this.position.y;
	}
	
	public int getLinks() {
		
		return links;
	}
	
	public void stop() {
		velocity.y = 0;
	}
}
