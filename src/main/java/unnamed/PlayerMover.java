/*
 * Runs the player's movement loop on its own thread, making a pass every 2 ms until the static
 * stopped flag is set. Each pass scrolls the camera 3 px toward keeping the player inside the
 * screen margins. It then turns the static keyState bits into a candidate position and tests it
 * against actors and obstacles, reverting on a solid hit. Touching a task or speaking actor hands
 * control to Game2 and skips the rest of the pass. Otherwise the position is committed, and
 * animation, attack timing, regeneration and pending healing advance.
 */
package unnamed;

import menu.First;

final class PlayerMover implements Describable, Runnable {
    /**
     * Bits, as read in run: 1 down, 2 up, 4 left, 8 right, 16 attack.
     */
    public static int keyState;
    /**
     * run clears this on entry, so setting it before the loop starts has no effect.
     */
    public static boolean stopped;

    public final void run() {
        for (stopped = false; !stopped; ) {
            GameCanvas.targetX = GameCanvas.getPlayer().posX;
            if (GameCanvas.targetX + 30 > GameCanvas.worldWidth) {
                GameCanvas.getPlayer().posX = GameCanvas.worldWidth - 30;
            }
            // The 30 is the sprite size. With screenWidth 240, camera x 0 and margin 20, the view
            // scrolls right once targetX exceeds 190, as long as the world still extends past the
            // screen.
            if (GameCanvas.targetX - GameCanvas.getCamera().x + 30 + GameCanvas.getMarginX() > GameCanvas.screenWidth && GameCanvas.getCamera().x + GameCanvas.screenWidth < GameCanvas.worldWidth) {
                GameCanvas.getCameraView().x += 3;
            }
            if (GameCanvas.targetX - GameCanvas.getCamera().x - GameCanvas.getMarginX() < 0 && GameCanvas.getCamera().x > 0) {
                GameCanvas.getCameraView().x -= 3;
            }

            GameCanvas.targetY = GameCanvas.getPlayer().posY;
            if (GameCanvas.targetY + 30 > GameCanvas.worldHeight) {
                GameCanvas.getPlayer().posY = GameCanvas.worldHeight - 30;
            }
            if (GameCanvas.targetY - GameCanvas.getCamera().y + 30 + GameCanvas.getMarginY() > GameCanvas.screenHeight && GameCanvas.getCamera().y + GameCanvas.screenHeight < GameCanvas.worldHeight) {
                GameCanvas.getCameraView().y += 3;
            }
            if (GameCanvas.targetY - GameCanvas.getCamera().y - GameCanvas.getMarginY() < 0 && GameCanvas.getCamera().y > 0) {
                GameCanvas.getCameraView().y -= 3;
            }
            Player player = GameCanvas.getPlayer();
            int keys = keyState;
            boolean modifier = GameCanvas.isModifierHeld();
            int x = player.posX;
            int y = player.posY;
            int direction = 0;
            int speed = modifier ? 2 : 3;
            // Later tests overwrite direction, so vertical movement wins over horizontal. Down and
            // up together move y by -speed then +speed, netting 0.
            if ((keys & 4) != 0) {
                x -= speed;
                direction = 3;
            }

            if ((keys & 8) != 0) {
                x += speed;
                direction = 1;
            }
            if ((keys & 0x10) != 0) {
                player.attacking = true;
            }
            if ((keys & 2) != 0) {
                y -= speed;
                direction = 2;
            }
            if ((keys & 1) != 0) {
                y += speed;
                direction = 0;
            }
            if (x < 0) x = 0;
            if (y < 0) y = 0;
            // The sprite moves to the candidate first so collisions are tested there, while posX
            // and posY still hold the last committed position for reverting.
            player.sprite.setPosition(x, y);

            // The labelled one-pass loop lets a task or dialogue trigger break out and skip the
            // commit, so posX and posY stay unchanged.
            update:
            do {
                if (keys != 0) for (int i = 0; i < player.actors.size(); i++) {
                    Actor actor = (Actor) player.actors.elementAt(i);
                    if (player.sprite.collidesWith(actor.sprite, false)) {
                        // A solid actor only reverts the candidate; the scan goes on, so pickups
                        // and triggers on later actors still fire.
                        if (actor.hasCollision) {
                            x = player.posX;
                            y = player.posY;
                        }
                        if (player.attackActive) {
                            if (actor.kind == 2) {
                                ItemSprite item = (ItemSprite) player.actors.elementAt(i);
                                if (Math.abs(item.posX - x) < 15 && Math.abs(item.posY - y) < 15) {
                                    player.actors.removeElement(item);
                                    // Steps back so the actor shifted into this slot by the
                                    // removal is not skipped.
                                    i--;
                                    // Off the map and into the store the inventory is built from.
                                    GameCanvas.getCamera().remove(item.sprite);
                                    Game.getBoard().store.add(item.key);
                                }
                                // Cleared after any item contact, so later items in this same pass
                                // are not collected.
                                player.attackActive = false;
                            }
                            if (actor.kind == 3) {
                                // Keys and attack state are reset and the normal image restored
                                // before the other screen takes over.
                                GameCanvas.resetKeys();
                                player.attacking = false;
                                player.attackActive = false;
                                player.sprite.setImage(player.currentImage, 30, 30);
                                Game2.showTask((TileEntry) actor, player.mapId);
                                break update;
                            } else if (actor.kind == 4) {
                                GameCanvas.resetKeys();
                                player.attacking = false;
                                player.attackActive = false;
                                player.sprite.setImage(player.currentImage, 30, 30);
                                Game2.showDialog((SpeakingSprite) actor);
                                break update;
                            }
                        }
                    }
                }

                if (keys != 0 && player.sprite.collidesWith(player.obstacles, false)) {
                    x = player.posX;
                    y = player.posY;
                }

                player.posX = x;
                player.posY = y;
                player.sprite.setPosition(player.posX, player.posY);

                long now = System.currentTimeMillis();
                if (keys != 0) {
                    // Cycles frames 0 to 3, at most once per 50 ms, while moving and not while the
                    // attack bit is held.
                    if (now - player.lastAnimTime > 50L && (keys & 0x10) == 0) {
                        player.animFrame = (player.animFrame == 3) ? 0 : (player.animFrame + 1);
                        player.lastAnimTime = now;
                    }
                }

                if (player.attacking) {
                    if (!player.attackActive) {
                        player.attackStart = now;
                        player.attackActive = true;
                        player.sprite.setImage(player.currentAttackImage, 30, 30);
                    }
                    // An attack lasts about 300 ms from the pass that first saw attacking set.
                    if (now - player.attackStart > 300L) {
                        player.attackActive = false;
                        player.attacking = false;
                        player.sprite.setImage(player.currentImage, 30, 30);
                    }
                }
                // The sheet has four frames per direction, e.g. direction 3 and frame 2 give frame
                // 14.
                player.sprite.setFrame(player.animFrame + (direction << 2));

                if (now - player.lastRegenerationTime > 2000L) {
                    player.regenerate(player.regeneration());
                    player.lastRegenerationTime = now;
                }

                if (player.pendingHeal > 0) {
                    long timestamp = System.currentTimeMillis();
                    // Drains pendingHeal by 2 hp per 50 ms, e.g. 10 takes five steps, about 250
                    // ms; reaching max hp discards the rest.
                    if (timestamp - player.lastHealTime > 50L) {
                        player.changeHp(2);
                        player.pendingHeal -= 2;
                        player.lastHealTime = timestamp;
                    }
                    if (player.hp > player.getMaxHp()) {
                        player.hp = player.getMaxHp();
                        player.pendingHeal = 0;
                    }
                }
            } while (false);
            try {
                Thread.sleep(2L);
            } catch (InterruptedException ex) {
                First.logger.logError(ex, this);
            }
        }
    }

    public final String getTag() {
        return "Additional.class";
    }
}
