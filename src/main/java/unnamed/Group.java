package unnamed;

import javax.microedition.lcdui.Image;

//Предмет инвентаря
public abstract class Group
{
    protected int kind;
    public String name, description;
    public Image icon;
    public Attack[] bonuses;
    public boolean equipped;
    public int slot;

    //Надеть или снять предмет с учётом числа надетых предметов того же типа
    public final void toggleEquip()
    {
        if(!equipped)
        {
            // kind is a 1-based item type. A type whose flag is false can be equipped once;
            // further calls do nothing.
            if(Units.multipleEquippable[kind - 1] || Units.equipCounts[kind - 1] == 0)
            {
                Units.equipCounts[kind - 1]++;
                equipped = true;
            }
        } else
        {
            Units.equipCounts[kind - 1]--;
            equipped = false;
        }
    }

    public final int getKind()
    {
        return kind;
    }
}
