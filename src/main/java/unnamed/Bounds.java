/*
 * Plain holder of integer character stats, package-private and zero by default.
 */
package unnamed;

public final class Bounds {
    int hp, attackBonus, level, xp;
    int hpBonus, defenseBonus;
    int bonusPoints, gold;
    int pendingHeal;
}
