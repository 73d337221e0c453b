/*
 * Holds the hero's stats, sprite images and timers. changeHp and addXp keep the derived fields in
 * step: hp is capped at getMaxHp, the sprite switches to the sad images below a quarter of that,
 * and hpPercent and xpPercent are recomputed after each change. Environment reads and sets fields
 * such as attacking, lastAttackTime and random directly.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import menu.First;

//Игрок
public final class Player extends PositionedSprite implements Describable
{
    BackgroundManager camera;
    public boolean attacking, attackActive;
    long lastRegenerationTime, attackStart;
    public int xp, level;
    int animFrame, pendingHeal;
    public int hp;
    int baseHp,
            baseDefense,
            hpPercent,
            xpPercent;
    public int attackBonus,
            hpBonus,
            defenseBonus,
            bonusPoints;
    Image currentImage, currentAttackImage;
    private Image sadHeroImage, sadHeroAttackImage, heroImage, heroAttackImage;
    Vector actors;
    int baseAttack;
    long lastAttackTime, lastDamageTime;
    Random random;
    int mapId;
    TiledLayer obstacles;
    long lastAnimTime, lastHealTime;
    int gold;
    ScreenListener game;

    public Player(int x, int y, Vector levelActors, int levelId)
    {
        // Stats are set before the try, so they hold even if image loading fails.
        hp = baseHp = 250;
        baseAttack = 10;
        baseDefense = 1;
        random = new Random();
        try
        {
            game = Game2.currentScreen;
            actors = levelActors;
            heroImage = Image.createImage("/res/hero.png");
            heroAttackImage = Image.createImage("/res/heroattack.png");
            sadHeroImage = Image.createImage("/res/sadhero.png");
            sadHeroAttackImage = Image.createImage("/res/sadheroattack.png");
            currentImage = heroImage;
            currentAttackImage = heroAttackImage;
            sprite = new Sprite(currentImage, 30, 30);
            sprite.setPosition(x, y);
            posX = x;
            posY = y;
            mapId = levelId;
            // Calling with zero only fills hpPercent and xpPercent from the starting values, so
            // 250 of 250 gives 100.
            changeHp(0);
            addXp(0);
        }
        catch (Exception e)
        {
            First.logger.logError(e, this);
        }
    }

    public final void changeHp(int amount)
    {
        hp += amount;
        // Going below zero stops the game but does not return, so the rest still runs; exactly 0
        // does not stop it.
        if (hp < 0)
            game.stop();
        int hpCap = getMaxHp();
        if (hp > hpCap)
            hp = hpCap;
        // With a maximum of 250 the threshold is 62: hp 61 shows the sad images, 63 the normal
        // ones, and exactly 62 keeps whichever was set before.
        if (hp < hpCap >> 2)
        {
            currentImage = sadHeroImage;
            currentAttackImage = sadHeroAttackImage;
            sprite.setImage(currentImage, 30, 30);
        }
        if (hp > hpCap >> 2)
        {
            currentImage = heroImage;
            currentAttackImage = heroAttackImage;
            sprite.setImage(currentImage, 30, 30);
        }
        hpPercent = (int)((float)hp * 100F / (float)getMaxHp());
    }

    public final int getMaxHp()
    {
        // Each hp bonus point adds 2 maximum health, so 3 points give 250+6 = 256.
        return baseHp + (hpBonus << 1);
    }

    public final void addGold(int amount)
    {
        gold += amount;
    }

    public final int getAttack()
    {
        // Each attack bonus point adds 2, on top of Counter.equippedAttack.
        return baseAttack + Counter.equippedAttack + (attackBonus << 1);
    }

    public final int getDefense()
    {
        return baseDefense + (defenseBonus << 1);
    }

    public final void addXp(int amount)
    {
        xp += amount;
        // Only one level-up happens per call. Because levelUp resets xp to 0, any surplus past the
        // threshold is lost. SqrtTable.powers is indexed by level, so it needs an entry for every
        // level reached.
        if (xp >= SqrtTable.powers[level])
            levelUp();
        float f = SqrtTable.powers[level];
        // Example: 50 xp toward a threshold of 200 gives 25.
        xpPercent = (int)((float)xp / f * 100F);
    }

    public final void levelUp()
    {
        xp = 0;
        level++;
        bonusPoints += 5;
        GameCanvas.showLevelUp();
    }

    /**
     * Health regained at each regeneration tick: one point, and one more for each level.
     */
    final int regeneration()
    {
        return level + 1;
    }

    final void regenerate(int amount)
    {
        changeHp(amount);
    }

    /**
     * A potion's health is healed over time by PlayerMover, not at once.
     */
    public final void applyBonus(int amount)
    {
        pendingHeal += amount;
    }

    public final String getTag()
    {
        return "Player.class";
    }
}
