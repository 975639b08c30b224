/*
 * A scrolling chain whose hit box grows with its link count, 12 units per link, and is checked
 * against the monkey's bounding rectangle. Each update moves it through Scrollable and then
 * rebuilds the hit box at the new position.
 */
package com.telvotra.gameobjects;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;

public class Chain extends Scrollable {
	private Rectangle chainGray;
	
	public Chain(float x, float y, int width, int links, float scrollSpeed) {
		super(x, y, width, links, scrollSpeed);
		chainGray = new Rectangle();
	}
	@Override
	public void reset(float positionOther, int newLinks) {
		// The new count is stored first so that later hit boxes use it; super.reset places the
		// chain (links + 1) * 12 above the other chain.
		this.links = newLinks;
		super.reset(positionOther, links);
	}
	
	public void onRestart(float x, float y, int width, int links, float scrollSpeed) {
		position.x = x;
		position.y = y;
		velocity.x = 0;
		velocity.y = scrollSpeed;
		this.width = width;
		this.links = links;
		isScrolledDown = false;
		chainGray = new Rectangle();
	}
	
	public Rectangle getChainGray() {
		return chainGray;
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// Example: 5 links at y 40 give a 12 by 60 box spanning y 40 to 100.
		chainGray.set(position.x, position.y, width, links * 12);
	}
	
	public boolean collides(Monkey monkey) {
		return Intersector.overlaps(monkey.getBoundingRectangle(), chainGray);
	}
}
