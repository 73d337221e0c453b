/*
 * Keeps item stat names, per-type equip rules and counts, and item icons that are loaded on
 * demand. The static block builds the icon path tables. Each getter loads an icon on its first
 * request and caches it, and reset drops the caches so icons load again.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

//Набор инструментов для загрузки иконок предметов
public final class Units {
    //Названия характеристик
    public static final String[] statNames = {
            "Неизвестно", "Атака", "Защита", "Реген.", "Жизнь"
    };
    //Можно ли надеть несколько предметов этого типа
    public static final boolean[] multipleEquippable = {true, false, true, true};
    /**
     * Count of equipped items per type, indexed by type minus 1 (Group.kind - 1).
     */
    public static byte[] equipCounts = new byte[4];
    //Нахождение иконок
    private static String[] questionPaths = {
            "/res/inv/question.png"
    };
    /**
     * The 30 sword and shield paths are numbered from 1, so index 0 maps to sword1.png.
     */
    private static String[] swordPaths = new String[30];
    private static String[] shieldPaths = new String[30];
    /**
     * Only index 0 of hpPaths is filled by the static block; the other entries stay null.
     */
    private static String[] hpPaths = new String[30];
    private static Image[] swordImages = new Image[30];
    private static Image[] questionImages = new Image[1];
    private static Image[] shieldImages = new Image[30];
    private static Image[] hpImages = new Image[30];
    public static Image tickImage;

    static {
        try {
            //Нужно обращаться к папке с ресурсами
            tickImage = Image.createImage("/res/inv/tick.png");
            //Жесткое нахождение иконок с использованием циклов
            for (int i = 1; i <= swordPaths.length; i++)
                swordPaths[i - 1] = "/res/inv/sword" + i + ".png";
            for (int i = 1; i <= shieldPaths.length; i++)
                shieldPaths[i - 1] = "/res/inv/shield" + i + ".png";
            // This loop runs once and writes hp1.png to index 0 only.
            for (int i = 1; i <= 1; i++)
                hpPaths[0] = "/res/inv/hp" + 1 + ".png";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Сброс кэша иконок предметов
    public static void reset() {
        swordImages = new Image[30];
        questionImages = new Image[1];
        shieldImages = new Image[30];
        // After reset the hp cache has a single slot, so only index 0 can be requested.
        hpImages = new Image[1];
    }

    //Поиск иконки вопроса
    public static Image getQuestionImage(int index) {
        // A failed load prints the error and leaves the slot null, so the getter returns null and
        // tries again on the next call.
        if (questionImages[index] == null)
            try {
                questionImages[index] = Image.createImage(questionPaths[index]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        return questionImages[index];
    }

    //Поиск иконки меча
    public static Image getSwordImage(int index) {
        // Same load-once pattern as the question icon.
        if (swordImages[index] == null)
            try {
                swordImages[index] = Image.createImage(swordPaths[index]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        return swordImages[index];
    }

    //Поиск иконки щита
    public static Image getShieldImage(int index) {
        if (shieldImages[index] == null)
            try {
                shieldImages[index] = Image.createImage(shieldPaths[index]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        return shieldImages[index];
    }

    //Поиск иконки здоровья
    public static Image getHpImage(int index) {
        if (hpImages[index] == null)
            try {
                hpImages[index] = Image.createImage(hpPaths[index]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        return hpImages[index];
    }

}
