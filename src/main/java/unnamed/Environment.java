/*
 * Runs a background loop that, about every 10 ms, walks the map's monster list and handles each
 * monster near the hero. If the hero is attacking and touching a monster, the monster takes damage
 * and may die, which gives experience, quest progress and item drops. Otherwise the monster may
 * start chasing the hero, strikes the hero on contact, and is moved by its own update. The monster
 * and actor lists are the map's own vectors, so removals and drops made here change the map
 * directly. Setting stopped ends the loop, and run clears it on start.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import menu.First;

//Поток обработки монстров вокруг героя: бой, преследование, добыча
public final class Environment implements Describable, Runnable 
{
    /**
     * The hero's sprite serves as the hit area both ways: for the hero hitting monsters and for
     * monsters hitting the hero.
     */
    private Sprite hitbox;
    private int screenWidth, screenHeight, rangeX, rangeY;
    /**
     * These are the same Vector objects as the map's lists, not copies, so elements removed or
     * added here are seen by every other holder of the map.
     */
    private Vector monsters, actors;
    /**
     * Monsters the hero has struck that are still alive; a monster is added on its first hit and
     * taken out when it dies.
     */
    Vector hitMonsters;
    private BackgroundManager camera;
    private Player hero;
    private Map world;
    public boolean stopped;
    /**
     * Static, so it holds the obstacle layer of the hero from the most recently built Environment.
     */
    public static TiledLayer obstacles;
    //Границы зоны, в которой монстр замечает героя
    private int rightRange, leftRange, upRange, downRange;

    public Environment(int width, int height, Map map, BackgroundManager background)
    {
        try
        {
            screenWidth = width;
            screenHeight = height;
            world = map;
            monsters = world.monsters;
            actors = world.actors;
            // Monsters are processed within two thirds of the screen each way from the hero, which
            // is 160 by 212 pixels for a 240x320 screen; Chaser gets the same values as its hit
            // ranges.
            rangeX = (screenWidth / 3) << 1;
            rangeY = (screenHeight / 3) << 1;
            Chaser.hitRangeX = rangeX;
            Chaser.hitRangeY = rangeY;
            // The zone that wakes a monster is smaller and uneven: with width 240 a monster must
            // be less than 48 px right or 60 px left of the hero, and with height 320 less than 80
            // below or 64 above.
            rightRange = screenWidth / 5;
            leftRange = screenWidth / 4;
            upRange = screenHeight / 5;
            downRange = screenHeight / 4;
            hero = world.player;
            camera = background;
            hitbox = hero.sprite;
            hitMonsters = new Vector();
            obstacles = hero.obstacles;
        }
        catch(Exception exception)
        {
            First.logger.logError(exception, this);
        }
    }

    public final void run()
    {
        // stopped is cleared on start, and setting it to true ends the loop after the current
        // monster.
        stopped = false;
        do
        {
            if(stopped)
                break;
            try
            {
                // The index is managed by hand because a killed monster is removed from the list
                // in the middle of the loop.
                int i = 0;
                while(i < monsters.size() && !stopped)
                {
                    Chaser monster = (Chaser)monsters.elementAt(i);
                    int posX = monster.posX;
                    int posY = monster.posY;
                    // Monsters outside this box are skipped entirely, so they neither fight nor
                    // move on this pass.
                    if(Math.abs(posX - hero.posX) <= rangeX && Math.abs(posY - hero.posY) <= rangeY)
                    {
                        // Passing false makes collidesWith compare collision rectangles rather
                        // than pixels.
                        if(hero.attacking && monster.sprite.collidesWith(hitbox, false))
                        {
                            if(!hitMonsters.contains(monster))
                                hitMonsters.addElement(monster);
                            int damage = 0;
                            // Damage is rolled only if more than 300 ms have passed since the
                            // hero's last roll. Inside that window the monster still takes a zero
                            // hit and the rest of the block runs.
                            if(System.currentTimeMillis() - hero.lastAttackTime > 300L)
                            {
                                // The >>> 1 clears the sign bit, so each remainder is 0..99.
                                // Critical (10%) is checked first, so the separate 30% miss only
                                // counts on non-critical rolls, about 27% overall.
                                boolean critical = ((hero.random.nextInt() >>> 1) % 100) < 10;
                                boolean miss = ((hero.random.nextInt() >>> 1) % 100) < 30;
                                // Example at level 2 with baseAttack 10 and getAttack() returning
                                // 10: a critical deals 5*2+10 = 20, and a normal hit deals
                                // nextInt(10)+10-10, so 0..9. Any extra attack from getAttack adds
                                // to both.
                                if(critical)
                                    damage = 5 * hero.level + hero.getAttack();
                                else
                                if(miss)
                                    damage = 0;
                                else
                                    damage = hero.random.nextInt(hero.baseAttack) + hero.getAttack() - hero.baseAttack;
                                hero.lastAttackTime = System.currentTimeMillis();
                            }
                            boolean killed;
                            // A monster dies only when its health falls below zero, so exactly 0
                            // survives.
                            monster.health += -damage;
                            if(monster.health < 0)
                            {
                                monster.healthBarWidth = 0;
                                killed = true;
                            } else
                            {
                                // The bar width scales remaining health to 0..30 in float and then
                                // truncates, so 15 of 60 health gives 7.
                                monster.healthBarWidth = (int)((float)monster.health / monster.maxHealth * 30F);
                                killed = false;
                            }
                            if(killed)
                            {
                                Container quests = Game2.menuScreen.container;
                                int k = 0;
                                // Each entry that is inactive of kind 1 is treated as a kill
                                // quest for its monster type. It is refreshed once it
                                // becomes active.
                                do
                                {
                                    if(k >= quests.children.size())
                                        break;
                                    Entity entity;
                                    if(!(entity = (Entity)quests.children.elementAt(k)).isActive() && entity.getKind() == 1)
                                    {
                                        BoundedEntity bounded;
                                        if((bounded = (BoundedEntity) entity).monsterType == monster.typeIndex)
                                        {
                                            bounded.progress++;
                                            if(bounded.isActive())
                                                quests.refresh(bounded);
                                        }
                                    }
                                    k++;
                                } while(true);
                                // Clearing attacking means monsters later in this pass are not
                                // struck until attacking is set again.
                                hero.attacking = false;
                                hero.addXp(monster.experience);
                                // After removal the next monster shifts into index i, and the
                                // decrement cancels the i++ at the end of the loop so that monster
                                // is not skipped.
                                monsters.removeElementAt(i);
                                i--;
                                // The sprite must also be taken out of the camera, or the dead
                                // monster would stay in its layers.
                                camera.remove(monster.sprite);
                                hitMonsters.removeElement(monster);
                                int monsterType = monster.typeIndex;
                                int dropIds[] = new int[0];
                                // Only the first table of the monster's type is used; a type
                                // with no table drops nothing.
                                for(int l = 0; l < ItemTable.dropTables.length; l++)
                                {
                                    if(ItemTable.dropTables[l].monsterType != monsterType)
                                        continue;
                                    DropTable2 dropTable;
                                    Vector rolled = new Vector();
                                    for(int j = 0; j < (dropTable = ItemTable.dropTables[l]).entries.size(); j++)
                                    {
                                        DropEntry dropEntry = (DropEntry)dropTable.entries.elementAt(j);
                                        boolean dropped = (int)(dropTable.random.nextFloat() * 100F) < dropEntry.chance;
                                        //слот в младших 16 битах, тип в старших
                                        if(dropped)
                                            rolled.addElement(new Integer(dropEntry.slot | dropEntry.type << 16));
                                    }

                                    // E.g. slot 7 with type 3 is packed as 7 | 3<<16 = 196615.
                                    int ids[] = new int[rolled.size()];
                                    for(int n = 0; n < ids.length; n++)
                                        ids[n] = ((Integer)rolled.elementAt(n)).intValue();

                                    dropIds = ids;
                                    break;
                                }

                                for(int m = 0; m < dropIds.length; m++)
                                {
                                    int packed = dropIds[m];
                                    // Each rolled drop becomes an item sprite at the monster's
                                    // last position and joins the map's actors.
                                    PositionedSprite item = new ItemSprite(monster.posX, monster.posY, packed);
                                    actors.addElement(item);
                                    camera.insert(item.sprite, 0);
                                }

                            }
                        } else
                        {
                            // A hunting monster re-aims at the hero every pass. While touching, it
                            // deals its damage at most once per attackDelay ms.
                            if(monster.hunting)
                            {
                                int targetX = hero.posX;
                                int targetY = hero.posY;
                                monster.targetX = targetX;
                                monster.targetY = targetY;
                                monster.targetLeft = targetX < monster.posX;
                                monster.targetAbove = targetY < monster.posY;
                                if(monster.sprite.collidesWith(hitbox, false))
                                {
                                    int hit = 0;
                                    if(System.currentTimeMillis() - monster.lastAttackTime > monster.attackDelay)
                                    {
                                        monster.lastAttackTime = System.currentTimeMillis();
                                        hit = monster.damage;
                                    }
                                    // changeHp is called even when the cooldown leaves hit at 0,
                                    // which still runs its death check and image update.
                                    hero.changeHp(-hit);
                                }
                            }
                            // This test is not limited to hunting monsters. Once a monster is
                            // inside the zone it is marked moving and hunting, and this loop only
                            // ever sets those flags, never clears them.
                            if(posX - hero.posX < rightRange && posX - hero.posX > -leftRange && posY - hero.posY < downRange && posY - hero.posY > -upRange)
                            {
                                monster.moving = true;
                                monster.hunting = true;
                            }
                            // update runs only for monsters in range that the hero is not striking
                            // on this pass.
                            monster.update();
                        }
                    }
                    i++;
                }
                // The 10 ms pause sits inside the try, so a pass that throws goes straight on to
                // the next pass without pausing.
                Thread.sleep(10L);
            }
            catch(Exception e)
            {
                // Errors are logged and the loop carries on; only stopped ends it.
                First.logger.logError(e, this);
            }
        } while(true);
    }

    public final String getTag()
    {
        return "Environment.class";
    }
}
