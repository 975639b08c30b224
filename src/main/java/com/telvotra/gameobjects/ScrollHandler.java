/*
 * Owns four chains and three wall pieces, moves them every frame, and recycles each piece that
 * passes y 192 back above the others. Chains alternate between x 0 and x 116 and are stacked
 * upward by random lengths. Every recycled chain scores a point through GameWorld. When the score
 * is a multiple of 5, every piece and the monkey speed up by 1. stop halts all scrolling, and
 * onRestart rebuilds the start layout with fresh random lengths.
 */
package com.telvotra.gameobjects;

import com.telvotra.gameworld.GameWorld;
import com.telvotra.mmehelpers.AssetLoader;

import java.util.Random;

public class ScrollHandler {

	private GameWorld gameWorld;
	private Chain chain1, chain2, chain3, chain4;
	private WallScroller wall1, wall2, wall3;
	public static final int SCROLL_SPEED = 68;
	private Random r;
	private int links, links2, links3, links4, height1, height2, height3,
			height4;

	public ScrollHandler(GameWorld gameWorld) {
		r = new Random();
		this.gameWorld = gameWorld;

		//ladder 1
		links = (r.nextInt(2) + 2) * 2 + 1;
		// The first chain has 5 or 7 links. With 7 it spans 84, so it starts at 120 - 84 = 36.
		height1 = 120 - links * 12;

		//ladder 2
		links2 = (r.nextInt(3) + 1) * 2 + 1;
		// Each later chain has 3, 5 or 7 links and sits (links + 1) * 12 above the previous one,
		// leaving a 12 gap. Example: height1 36 with links2 3 gives 36 - 48 = -12.
		height2 = (height1 - ((links2 + 1) * 12)) ;

		//ladder 3
		links3 = (r.nextInt(3) + 1) * 2 + 1;
		height3 = (height2 - ((links3 + 1) * 12));

		//ladder 4
		links4 = (r.nextInt(3) + 1) * 2 + 1;
		height4 = (height3 - ((links4 + 1) * 12));

		chain1 = new Chain(0, height1, 12, links, SCROLL_SPEED);
		chain2 = new Chain(116, height2, 12, links2, SCROLL_SPEED);
		chain3 = new Chain(0, height3, 12, links3, SCROLL_SPEED);
		chain4 = new Chain(116, height4, 12, links4, SCROLL_SPEED);

		// Each wall piece is 192 tall, so the three pieces are stacked end to end upward.
		wall1 = new WallScroller(0, 0, 128, SCROLL_SPEED);
		wall2 = new WallScroller(0, -192, 128, SCROLL_SPEED);
		wall3 = new WallScroller(0, -384, 128, SCROLL_SPEED);
	}

	public void stop() {
		chain1.stop();
		chain2.stop();
		chain3.stop();
		chain4.stop();
		wall1.stop();
		wall2.stop();
		wall3.stop();
	}

	public boolean collides(Monkey monkey) {
		return (chain1.collides(monkey) || chain2.collides(monkey)
				|| chain3.collides(monkey) || chain4.collides(monkey));
	}

	public void update(float delta) {
		chain1.update(delta);
		chain2.update(delta);
		chain3.update(delta);
		chain4.update(delta);

		// Each recycled chain goes above the one before it in the ring 1, 4, 3, 2, so the
		// alternating left and right pattern continues.
		if (chain1.isScrolledDown()) {
			int newLinks = (r.nextInt(3) + 1) * 2 + 1;
			chain1.reset(chain4.getY(), newLinks);
			point();
			scrollInc();
		}

		if (chain2.isScrolledDown) {
			int newLinks = (r.nextInt(3) + 1) * 2 + 1;
			chain2.reset(chain1.getY(), newLinks);
			point();
			scrollInc();

		}

		if (chain3.isScrolledDown) {
			int newLinks = (r.nextInt(3) + 1) * 2 + 1;
			chain3.reset(chain2.getY(), newLinks);
			point();
			scrollInc();
		}

		if (chain4.isScrolledDown()) {
			int newLinks = (r.nextInt(3) + 1) * 2 + 1;
			chain4.reset(chain3.getY(), newLinks);
			point();
			scrollInc();
		}

		wall1.update(delta);
		wall2.update(delta);
		wall3.update(delta);

		// Only wall2 and wall3 leapfrog, each placed 192 above the other. wall1 is never reset
		// here.
		if (wall2.isScrolledDown()) {
			wall2.reset(wall3.getY());
		}

		if (wall3.isScrolledDown()) {
			wall3.reset(wall2.getY());
		}
	}

	/**
	 * Reuses the existing objects and repeats the constructor's layout with new random lengths.
	 */
	public void onRestart() {
		//ladder 1
		links = (r.nextInt(2) + 2) * 2 + 1;
		height1 = 120 - links * 12;

		//ladder 2
		links2 = (r.nextInt(3) + 1) * 2 + 1;
		height2 = (height1 - ((links2 + 1) * 12)) ;

		//ladder 3
		links3 = (r.nextInt(3) + 1) * 2 + 1;
		height3 = (height2 - ((links3 + 1) * 12));

		//ladder 4
		links4 = (r.nextInt(3) + 1) * 2 + 1;
		height4 = (height3 - ((links4 + 1) * 12));

		chain1.onRestart(0, height1, 12, links, SCROLL_SPEED);
		chain2.onRestart(116, height2, 12, links2, SCROLL_SPEED);
		chain3.onRestart(0, height3, 12, links3, SCROLL_SPEED);
		chain4.onRestart(116, height4, 12, links4, SCROLL_SPEED);
		wall1.onRestart(0, 0, 128, SCROLL_SPEED);
		wall2.onRestart(0, -192, 128, SCROLL_SPEED);
		wall3.onRestart(0, -384, 128, SCROLL_SPEED);
	}

	private void scrollInc() {

		// point runs first, so the score tested here already includes the new point. Example:
		// reaching 10 adds 1 to every speed. The monkey gets the same increase so it keeps pace
		// with the chains.
		if(gameWorld.getScore() % 5 == 0) {
				wall1.velocity.y += 1;
				wall2.velocity.y += 1;
				wall3.velocity.y += 1;
				chain1.velocity.y += 1;
				chain2.velocity.y += 1;
				chain3.velocity.y += 1;
				chain4.velocity.y += 1;
				gameWorld.getMonkey().setVelocityY(gameWorld.getMonkey().getVelocityY() + 1);
		}
		
	}

	private void point() {
		gameWorld.addScore(1);
		AssetLoader.point.play();
	}
	
	public Chain getChain1() {
		return this.chain1;
	}
	
	public Chain getChain2() {
		return this.chain2;
	}
	
	public Chain getChain3() {
		return this.chain3;
	}
	
	public Chain getChain4() {
		return this.chain4;
	}
	
	public WallScroller getWallScroller1() {
		return this.wall1;
	}
	
	public WallScroller getWallScroller2() {
		return this.wall2;
	}
	
	public WallScroller getWallScroller3() {
		return this.wall3;
	}
}
