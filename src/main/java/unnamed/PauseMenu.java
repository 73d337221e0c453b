package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The pause menu: the hero's level and XP, then health, attack and defence, with the bonus points
 * left in the title. Choosing one of the three spends a point on it; Settings opens the settings
 * form and Back returns to the game.
 */
public final class PauseMenu extends List implements CommandListener {

    private Player hero;

    private Command backCommand = new Command("Назад", Command.BACK, 1);

    private Command settingsCommand = new Command("Настройки", Command.SCREEN, 2);

    public PauseMenu(Player hero) {
        super("", List.IMPLICIT);
        this.hero = hero;
        addCommand(backCommand);
        addCommand(settingsCommand);
        setCommandListener(this);
        refresh();
    }

    private void refresh() {
        deleteAll();
        setTitle("Очки: " + hero.bonusPoints);
        // The level must stay below the length of SqrtTable.powers.
        append("Уровень " + hero.level + ", опыт " + hero.xp + "/" + SqrtTable.powers[hero.level], null);
        // The row order is fixed: 0 level, 1 health, 2 attack, 3 defence. commandAction depends on
        // it.
        append(Units.statNames[4] + ": " + hero.hp + "/" + hero.getMaxHp(), null);
        append(Units.statNames[1] + ": " + hero.getAttack(), null);
        append(Units.statNames[2] + ": " + hero.getDefense(), null);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            Game2.clearScreen();
        } else if (c == settingsCommand) {
            new SettingsScreen(this);
        } else if (c == List.SELECT_COMMAND && hero.bonusPoints > 0 && getSelectedIndex() > 0) {
            int chosen = getSelectedIndex();
            switch (chosen) {
                case 1:
                    hero.hpBonus++;
                    break;
                case 2:
                    hero.attackBonus++;
                    break;
                // This is row 3, defence.
                default:
                    hero.defenseBonus++;
            }
            hero.bonusPoints--;
            // Recomputes the health bar against the new maximum.
            hero.changeHp(0);
            refresh();
            // refresh rebuilt the list, so the cursor is put back on the chosen row.
            setSelectedIndex(chosen, true);
        }
    }
}
