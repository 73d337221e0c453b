package unnamed;

/**
 * Objects passed to the logger give this tag to name themselves.
 */
public interface Describable
{

    //Возвращает метку класса
    public abstract String getTag();
}
