package unnamed;

public final class Attack
{

    public int nameIndex;
    public int amount;

    /**
     * The byte argument is ignored.
     */
    public Attack(int index, int value, byte b)
    {
        this(index, value);
    }

    private Attack(int index, int value)
    {
        nameIndex = index;
        amount = value;
    }

    //Текстовое описание бонуса
    public final String toString()
    {
        // nameIndex must be 0..4 to fall inside Units.statNames.
        return (new StringBuffer()).append(Units.statNames[nameIndex]).append(": +").append(amount).toString();
    }
}
