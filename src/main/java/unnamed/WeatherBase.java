package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class WeatherBase {
   /**
    * size starts at 11. x and y are set once by the constructor.
    */
   int size = 11;
   int x;
   int y;


   public WeatherBase( int x, int y ) {
      this.x = x;
      this.y = y;
   }

   public abstract void update();

   public abstract void draw( Graphics graphics );
}
