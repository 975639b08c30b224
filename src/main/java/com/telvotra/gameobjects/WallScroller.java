/*
 * A 192-tall scrolling wall piece. update moves it down and flags it once y passes 192, and reset
 * places it exactly one piece above another. onRestart puts back the position, speed and width
 * given by the caller.
 */
package com.telvotra.gameobjects;

import com.badlogic.gdx.math.Vector2;

public class WallScroller {
	
	protected int bricks;
	protected Vector2 position;
	protected Vector2 velocity;
	protected int width;
	protected boolean isScrolledDown;
	
	public WallScroller(float x, float y, int width, float scrollSpeed) {
		this.position = new Vector2(x, y);
		this.velocity = new Vector2(0, scrollSpeed);
		this.width = width;
		this.isScrolledDown = false;
	}
	
	public void onRestart(float x, float y, int width, float scrollSpeed) {
		this.position.x = x;
		this.position.y = y;
		this.velocity.x = 0;
		this.velocity.y = scrollSpeed;
		this.width = width;
		this.isScrolledDown = false;
	}
	
	public void update(float delta) {
		// Vertical speed comes from the scroll speed, plus any increases from ScrollHandler.
		position.add(velocity.cpy().scl(delta));
		if (position.y > 192) {
			isScrolledDown = true;
		}
	}
	
	public void reset(float positionOther) {
		// Example: another wall at y 10 sends this one to 10 - 192 = -182. The result is truncated
		// to an integer.
		position.y = (int) (positionOther - 192);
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
	
	public void stop() {
		velocity.y = 0;
	}
}
