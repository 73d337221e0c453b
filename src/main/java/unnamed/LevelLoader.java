/*
 * Parses a script stream with a quest command handler, keeping the target container in a static
 * field so handlers can reach it during parsing. The stream is closed whether or not parsing
 * fails, and the same container is returned.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import menu.First;

//Загружает скрипт из потока в контейнер
public final class LevelLoader implements Describable
{
    private static final String[] keywords = {
        "speak", "kill", "rspeak"
    };
    /**
     * Holds the container of the last load so command handlers can reach it through getContainer.
     */
    private static Container container;

    public static Container load(InputStream inStream, Container levelContainer)
    {
        try
        {
            // This must be set before parsing starts because handlers read it through
            // getContainer. It is shared by all loads.
            container = levelContainer;
            QuestCommandHandler qsh = new QuestCommandHandler();
            ScriptRunner.parseScript(inStream, qsh);
        }
        catch(Exception ex)
        {
            First.logger.logError(ex, new LevelLoader());
        }
        finally
        {
            try
            {
                inStream.close();
            }
            catch(IOException ex)
            {
                First.logger.logError(ex, new LevelLoader());
                // Parse errors are only logged, but a failed close is also reported to
                // RecordStorage.
                RecordStorage.reportFailure();
            }
        }
        // The container is returned even when parsing failed, so it may be only partly filled.
        return levelContainer;
    }

    public final String getTag()
    {
        return "QLoader.class";
    }

    static Container getContainer()
    {
        return container;
    }

    static String[] getKeywords()
    {
        return keywords;
    }

    static String[] toStringArray(Vector vect)
    {
        String[] strings = new String[vect.size()];
        for(int i = 0; i < vect.size(); i++)
            strings[i] = (String)vect.elementAt(i);
        return strings;
    }
}
