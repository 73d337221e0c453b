package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import menu.First;

//Объект на карте со спрайтом
public abstract class Actor extends PositionedSprite implements Describable {
    //Наличие столкновения
    public boolean hasCollision;
    //Вид объекта
    public int kind;

    //Перемещение в нужную точку и настройка столкновений
    public Actor(int x, int y, Image sprite, int collisionX, int collisionY, int collisionWidth, int collisionHeight) {
        try {
            // The collision rectangle is relative to the sprite frame. This form always has
            // collision on and kind 1.
            this.sprite = new Sprite(sprite);
            //Настройка столкновений
            this.sprite.defineCollisionRectangle(collisionX, collisionY, collisionWidth, collisionHeight);
            moveTo(x, y);
            hasCollision = true;
            kind = 1;
        } catch (Exception e) {
            First.logger.logError(e, this);
        }

    }
    //Без прямоугольника столкновений, с заданным видом
    public Actor(int x, int y, Image image, int kind) {
        try {
            sprite = new Sprite(image);
            moveTo(x, y);
            this.kind = kind;
        } catch (Exception e) {
            First.logger.logError(e, this);
        }
    }

    //Метка класса
    public final String getTag() {
        return "SObject.class";
    }
}
