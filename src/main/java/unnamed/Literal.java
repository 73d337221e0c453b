package unnamed;

//Создание литерала
public class Literal extends Argument
{
    //Задание имени и значения
    public Literal(String paramName, String paramValue)
    {
        super(paramName, paramValue);
    }

    //Только значение, без имени
    public Literal(String paramValue)
    {
        // Creates a value without a name; name stays null.
        super(null, paramValue);
    }
}
