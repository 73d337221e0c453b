/*
 * Drives random rain on a background thread: run polls every 5 ms, and every 5 seconds either
 * counts down an active spell or, with a 10 percent chance, starts a new RainEffect that lasts ten
 * more checks. All state is static, so render and run share the constructor's size, the current
 * effect and its countdown.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import menu.First;

public final class Weather implements Describable, Runnable
{
  public Weather(int width, int height)
  {
    Weather.width = width;
    Weather.height = height;
  }

  public static void render(Graphics g)
  {
    if(remaining > 0)
    {
      effect.draw(g);
    }
  }

  public final void run()
  {
    // Setting stopped to true from elsewhere ends this loop; so does clearing weatherEnabled.
    stopped = false;

    while(GameCanvas.weatherEnabled && !stopped)
    {
      // lastCheck starts at zero, so the first pass checks at once.
      if((System.currentTimeMillis() - lastCheck) > 5000)
      {
        if(remaining > 0)
        {
          remaining--;
        }
        else
        {
          // nextInt(100) > 89 holds only for 90 to 99, ten of the hundred values.
          if(random.nextInt(100) > 89)
          {
            effect = 
              new RainEffect(width, height);
            remaining += 10;
          }
        }

        lastCheck = System.currentTimeMillis();
      }

      if(remaining > 0)
      {
        effect.update();
      }

      try
      {
        Thread.sleep(5);
      }
      catch(InterruptedException e)
      {
        First.logger.logError(e, this);
      }
    }
  }

  public final String getTag()
  {
    return "Weather.class";
  }

  private static Random random = new Random();
  private static int remaining;
  private static long lastCheck;
  private static WeatherBase effect;
  private static int width;
  private static int height;

  public static boolean stopped;
}
