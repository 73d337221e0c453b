/*
 * Holds a string key and value; only key is hidden outside the package.
 */
package unnamed;

//Пара строк: ключ и значение
public final class StringPair {

    String key;
    public String value;

    private StringPair(String key, String value, byte paramByte) {
        this.key = key;
        this.value = value;
    }

    StringPair(String key, String value) {
        this(key, value, (byte)0);
    }
}
