/*
 * Moves the player between the left and right sides while it drifts down at the scroll speed.
 * update adds acceleration toward the current side into velocity, and velocity into position. It
 * then clamps the position and rebuilds a 10 by 12 hit box on the side being faced. onClick and
 * onSwipe lift the monkey by a fixed step at once, and a swipe also flips the side. The alive,
 * jumping and movable flags gate these actions, and onRestart resets all of them.
 */
package com.telvotra.gameobjects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.telvotra.mmehelpers.AssetLoader;

public class Monkey {
	public static final float JUMP_HEIGHT = -23.84f;
	private Vector2 position;
	private Vector2 velocity;
	private Vector2 acceleration;
	private float rotation;
	private int width;
	private int height;
	private boolean isJumping;
	private boolean movable;
	private boolean isLeft;
	private boolean isWalking;
	private boolean wasClicked;
	private boolean alive;
	private Rectangle boundingRectangle;
	
	public Monkey(float x, float y, int width, int height) {
		this.width = width;
		this.height = height;
		position = new Vector2(x, y);
		velocity = new Vector2(0, ScrollHandler.SCROLL_SPEED);
		acceleration = new Vector2(-460, 0);
		isLeft = true;
		isWalking = true;
		movable = true;
		wasClicked = false;
		alive = true;
		boundingRectangle = new Rectangle();
	}
	
	public void onRestart() {
		position.x = 13;
		position.y = 97;
		velocity.y = ScrollHandler.SCROLL_SPEED;
		isLeft = true;
		isWalking = true;
		movable = true;
		wasClicked = false;
		alive = true;
		isJumping = false;
		velocity.x = 0;
	}

	public void update(float delta) {
		
		// Once x leaves 7 to 102, movable stays false until onRestart, and x is then pinned to 0
		// or 106 below.
		if (position.x < 7 || position.x > 102) {
			movable = false;
		}
		
		// Keeps the monkey from going above the top edge.
		if (position.y < 0) {
			position.y = 0;
		}
		
		if (isLeft) {
			acceleration.x = -460;

 
			// Acceleration is scaled by frame time. At 60 fps, -460 adds about -7.7 per frame, and
			// speed is capped at 200 either way.
			velocity.add(acceleration.cpy().scl(delta));
			if (velocity.x < -200)
				velocity.x = -200;

			position.add(velocity.cpy().scl(delta));
			// The hit box sits 12 below position.y. It starts at x on the left side and at x + 10
			// on the right.
			boundingRectangle.set(position.x, position.y + 12, 10, 12);
			
			// While walking, x is held to the band 12 to 95.
			if (isWalking && position.x < 12)
				position.x = 12;

			if (!movable)
				position.x = 0;

		} else {
			acceleration.x = 460;

 
			velocity.add(acceleration.cpy().scl(delta));
			if (velocity.x > 200)
				velocity.x = 200;
 
			position.add(velocity.cpy().scl(delta));
			boundingRectangle.set(position.x + 10, position.y + 12, 10, 12);
			
			if (isWalking && position.x > 95)
				position.x = 95;

			if (!movable)
				position.x = 106;

		}

	}
	
	public void setJumping(boolean isJumping) {
		this.isJumping = isJumping;
	}
	
	public boolean getJumping() {
		return this.isJumping;
	}

	/**
	 * The jump moves y directly rather than through velocity. wasClicked is set even when the jump
	 * is refused.
	 */
	public void onClick() {
		
		if (!isJumping && movable && alive) {
			position.y += JUMP_HEIGHT;
			AssetLoader.jump.play();
		}
		wasClicked = true;
	}

	public void onSwipe() {
		
		if (!isJumping && alive) {
			
			if (isLeft)
				isLeft = false;
			else
				isLeft = true;

			// After the flip, sideways speed is set to 136 toward the new side, and acceleration
			// then takes it up to the 200 cap.
			if (isLeft)
				velocity.x = -136;
			else
				velocity.x = 136;
			
			AssetLoader.swipe.play();
			position.y += JUMP_HEIGHT;
		}
	}
	
	//Getters for monkey

	public float getX() {
		return this.position.x;
	}

	public float getY() {
		return this.position.y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getRotation() {
		return this.rotation;
	}
	
	public boolean getIsLeft() {
		return this.isLeft;
	}

	public Rectangle getBoundingRectangle() {
		return this.boundingRectangle;
	}

	public void setWalking(boolean isWalking) {
		this.isWalking = isWalking;
	}

	public void setWasClicked(boolean wasClicked) {
		this.wasClicked = wasClicked;
	}

	public boolean getWasClicked() {
		return this.wasClicked;
	}

	public boolean getAlive() {
		return this.alive;
	}
	
	public void setAlive(boolean life) {
		this.alive = life;
	}

	public void setVelocityY (float veloc) {
		this.velocity.y = veloc;
	}
	
	public float getVelocityY() {
		return this.velocity.y;
	}
}
