/*
 * An enemy sprite with 25-pixel frames that wanders inside an area and stops when blocked. Each
 * update either rolls for a new random target or steps one pixel (two while hunting) towards the
 * current one. It then tests the new spot against nearby actors and Environment.obstacles, falls
 * back to the old spot on a hit, picks an animation frame from its facing and commits the position
 * with moveTo. Its stats come from the Enemies tables indexed by typeIndex.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import menu.First;

public final class Chaser extends PositionedSprite implements Describable {

    public int targetX;

    public int targetY;

    private int frameIndex;

    private int areaWidth;

    private int areaHeight;

    public int experience;

    public boolean moving;

    public boolean targetLeft;

    public boolean targetAbove;

    public boolean hunting;

    private long lastFrameTime;

    public long lastAttackTime;

    private Vector actors;

    public int damage;

    public int attackDelay;

    public int health;

    public int maxHealth;

    private Random random;

    public int tier;

    public int healthBarWidth;

    public int typeIndex;

    /**
     * Shared by every Chaser: the largest x and y distance at which an actor is tested for sprite
     * collision.
     */
    public static int hitRangeX;

    public static int hitRangeY;

    /**
     * 0 down, 1 right, 2 up, 3 left, taken from the last step; times four it selects the frame
     * row.
     */
    private int facing = 0;

    public Chaser(int posX, int posY, int typeIndex,
            Vector actors, int areaWidth, int areaHeight,
            int experience, int tier) {
        // An exception while reading the Enemies tables or loading the image is logged, and the
        // fields not yet set keep their defaults.
        try {
            this.experience = experience;
            this.damage = Enemies.damages[typeIndex];
            this.maxHealth = Enemies.hitPoints[typeIndex];
            this.attackDelay = Enemies.attackDelays[typeIndex];
            this.health = this.maxHealth;
            this.actors = actors;
            // Four 25-pixel frames for each of the four facings.
            this.sprite = new Sprite(Enemies.loadImage(typeIndex), 25, 25);
            this.moveTo(posX, posY);
            this.areaWidth = areaWidth;
            this.areaHeight = areaHeight;
            this.typeIndex = typeIndex;
            this.tier = tier;
            this.random = new Random();
        } catch (Exception e) {
            First.logger.logError(e, this);
        }
        return;
    }

    public final void update() {

        final int step = this.hunting ? 2 : 1;

        int curX = this.posX;
        int curY = this.posY;

        if (!this.moving) {
            // nextInt(100) > 50 holds for 49 of the 100 values, so an idle chaser starts a move on
            // a little under half of its updates.
            boolean roll = this.random.nextInt(100) > 50;
            if (roll) {
                this.moving = true;
                // Targets run from 0 to size minus 26, so a 25-pixel frame placed there stays
                // inside the area; the direction flags are fixed at this point.
                this.targetX = this.random.nextInt(this.areaWidth - 25);
                this.targetLeft = targetX < curX;
                this.targetY = this.random.nextInt(this.areaHeight - 25);
                this.targetAbove = targetY < curY;
            }
        } else {
            boolean xDone = false;
            boolean yDone = false;

            if (curX != this.targetX) {
                curX += this.targetLeft ? -step : step;
            } else {
                xDone = true;
            }
            if (curY != this.targetY) {
                curY += this.targetAbove ? -step : step;
            } else {
                yDone = true;
            }

            // While hunting, reaching the target does not stop the chaser; only a collision clears
            // moving.
            if (!this.hunting) {
                if (yDone && xDone) {
                    this.moving = false;
                }
            }

            if (curX > this.posX) {
                this.facing = 1;
            }
            if (curX < this.posX) {
                this.facing = 3;
            }
            if (curY < this.posY) {
                this.facing = 2;
            }
            // The vertical checks come last, so a diagonal step faces up or down.
            if (curY > this.posY) {
                this.facing = 0;
            }

        }

        // Returns before any sprite change while idle, including the update that just reached its
        // target.
        if (!this.moving) {
            return;
        }

        // The sprite is placed at the candidate spot first so the collision tests check where it
        // would go; moveTo at the end commits this or the old spot.
        this.sprite.setPosition(curX, curY);

        int idx = 0;
        Actor actor;

        for (; idx < this.actors.size(); idx++) {
            actor = (Actor) this.actors.elementAt(idx);

            // The distance check skips far actors before collidesWith, which with false compares
            // frame rectangles rather than pixels.
            if (Math.abs(curX - actor.posX) <= hitRangeX &&
                    Math.abs(curY - actor.posY) <= hitRangeY &&
                    actor.hasCollision &&
                    this.sprite.collidesWith(((ObjectSprite) actor).sprite,
                            false)) {
                this.moving = false;
                this.hunting = false;

                // Going back to posX and posY undoes this step.
                curX = this.posX;
                curY = this.posY;
            }
        }

        if (this.sprite.collidesWith(Environment.obstacles, false)) {
            curX = this.posX;
            curY = this.posY;

            this.moving = false;
            this.hunting = false;
        }

        if (this.moving) {
            // Four animation frames per facing direction
            int frameBase = facing << 2;

            int nextFrame;

            long currentTimeMillis = System.currentTimeMillis();

            // The frame advances only after more than 50 ms and wraps from 3 to 0; facing 3 with
            // frameIndex 2 shows frame 14.
            if (this.moving && currentTimeMillis - this.lastFrameTime > 50) {
                nextFrame = this.frameIndex;
                this.frameIndex = nextFrame == 3 ? 0 : nextFrame + 1;
                this.lastFrameTime = currentTimeMillis;
            }

            this.sprite.setFrame(frameBase +
                    this.frameIndex);
        } else {
            this.sprite.setFrame(0);
        }

        this.moveTo(curX, curY);
    }

    public final String getTag() {
        return "DObject.class";
    }

}
