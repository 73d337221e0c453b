package unnamed;

//Аргумент с именем и значением
public abstract class Argument extends ScriptValue
{
    /**
     * name may be null for a value-only literal.
     */
    public String name;
    public String value;

    //Задание имени и значения
    Argument(String paramName, String paramValue)
    {
        name = paramName;
        value = paramValue;
    }
}
