package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class WeatherBase {
   /**
    * speed starts at 11. width and height are set once by the constructor.
    */
   int speed = 11;
   int width;
   int height;


   public WeatherBase( int width, int height ) {
      this.width = width;
      this.height = height;
   }

   public abstract void update();

   public abstract void draw( Graphics graphics );
}
