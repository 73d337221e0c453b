package unnamed;

import menu.First;

/**
 * Player update loop, about every 2 ms: clamp to world edges, scroll the camera 3 px, move,
 * resolve collisions, then animate.
 */
final class PlayerMover implements Describable, Runnable {
    public static int keyState;
    public static boolean stopped;

    public final void run() {
        for (stopped = false; !stopped; ) {
            GameCanvas.targetX = GameCanvas.getPlayer().posX;
            // 30 is the sprite size; the clamp acts on the stored position, while targetX keeps
            // the value read before it.
            if (GameCanvas.targetX + 30 > GameCanvas.worldWidth) {
                GameCanvas.getPlayer().posX = GameCanvas.worldWidth - 30;
            }
            // Scrolls right when the player comes within the margin of the right edge and the view
            // has not reached the world edge.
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
            Player playerCopy = GameCanvas.getPlayer();
            int keys = keyState;
            boolean modifier = GameCanvas.isModifierHeld();
            Player playerRef = playerCopy;
            int keyVar = keys;
            boolean flag = modifier;
            int x = playerRef.posX;
            int y = playerRef.posY;
            int direction = 0;
            // The modifier slows movement from 3 to 2 px per tick.
            int speed = flag ? 2 : 3;
            if ((keyVar & 4) != 0) {
                x -= speed;
                direction = 3;
            }

            if ((keyVar & 8) != 0) {
                x += speed;
                direction = 1;
            }
            if ((keyVar & 0x10) != 0) {
                playerRef.attacking = true;
            }
            if ((keyVar & 2) != 0) {
                y -= speed;
                direction = 2;
            }
            // Down is checked last, so its direction wins when vertical and horizontal keys are
            // held together.
            if ((keyVar & 1) != 0) {
                y += speed;
                direction = 0;
            }
            if (x < 0) x = 0;
            if (y < 0) y = 0;
            // The sprite moves to the new spot first so collisions are tested where the player
            // would be.
            playerRef.sprite.setPosition(x, y);

            PARENT:
            do {
                if (keyVar != 0) for (int i = 0; i < playerRef.actors.size(); i++) {
                    Actor actor = (Actor) playerRef.actors.elementAt(i);
                    if (playerRef.sprite.collidesWith(actor.sprite, false)) {
                        // A blocking actor undoes the move for this tick.
                        if (actor.hasCollision) {
                            x = playerRef.posX;
                            y = playerRef.posY;
                        }
                        if (playerRef.attackActive) {
                            if (actor.kind == 2) {
                                ItemSprite item = (ItemSprite) playerRef.actors.elementAt(i);
                                // An item is taken only within 15 px on both axes; i-- keeps the
                                // next element from being skipped after removal.
                                if (Math.abs(item.posX - x) < 15 && Math.abs(item.posY - y) < 15) {
                                    playerRef.actors.removeElement(item);
                                    i--;
                                    // Off the map and into the store the inventory is built from.
                                    GameCanvas.getCamera().remove(item.sprite);
                                    Game.getBoard().store.add(item.key);
                                }
                                playerRef.attackActive = false;
                            }
                            if (actor.kind == 3) {
                                GameCanvas.resetKeys();
                                playerRef.attacking = false;
                                playerRef.attackActive = false;
                                playerRef.sprite.setImage(playerRef.currentImage, 30, 30);
                                Game2.showTask((TileEntry) actor, playerRef.mapId);
                                // A task or dialogue contact leaves the rest of the tick, so
                                // position, animation and healing are not updated this pass.
                                break PARENT;
                            } else if (actor.kind == 4) {
                                GameCanvas.resetKeys();
                                playerRef.attacking = false;
                                playerRef.attackActive = false;
                                playerRef.sprite.setImage(playerRef.currentImage, 30, 30);
                                Game2.showDialog((SpeakingSprite) actor);
                                break PARENT;
                            }
                        }
                    }
                }

                if (keyVar != 0 && playerRef.sprite.collidesWith(playerRef.obstacles, false)) {
                    x = playerRef.posX;
                    y = playerRef.posY;
                }

                playerRef.posX = x;
                playerRef.posY = y;
                playerRef.sprite.setPosition(playerRef.posX, playerRef.posY);

                long now = System.currentTimeMillis();
                if (keyVar != 0) {
                    if (now - playerRef.lastAnimTime > 50L && (keyVar & 0x10) == 0) {
                        // Walking cycles frames 0..3 every 50 ms; the frame is animFrame +
                        // 4*direction.
                        playerRef.animFrame = (playerRef.animFrame == 3) ? 0 : (playerRef.animFrame + 1);
                        playerRef.lastAnimTime = now;
                    }
                }

                if (playerRef.attacking) {
                    if (!playerRef.attackActive) {
                        playerRef.attackStart = now;
                        playerRef.attackActive = true;
                        playerRef.sprite.setImage(playerRef.currentAttackImage, 30, 30);
                    }
                    // An attack shows attackImage for 300 ms, then returns to idle.
                    if (now - playerRef.attackStart > 300L) {
                        playerRef.attackActive = false;
                        playerRef.attacking = false;
                        playerRef.sprite.setImage(playerRef.currentImage, 30, 30);
                    }
                }
                playerRef.sprite.setFrame(playerRef.animFrame + (direction << 2));

                if (now - playerRef.lastRegenerationTime > 2000L) {
                    playerRef.regenerate(playerRef.regeneration());
                    playerRef.lastRegenerationTime = now;
                }

                Player p = playerRef;
                if (p.pendingHeal > 0) {
                    long timestamp = System.currentTimeMillis();
                    // Heals 2 every 50 ms until the pending amount is used or health reaches the
                    // maximum.
                    if (timestamp - p.lastHealTime > 50L) {
                        p.changeHp(2);
                        p.pendingHeal -= 2;
                        p.lastHealTime = timestamp;
                    }
                    if (p.hp > p.getMaxHp()) {
                        p.hp = p.getMaxHp();
                        p.pendingHeal = 0;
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
