/*
 * Holds one image loaded from a jar resource; after a failed load image is null, and getWidth and
 * getHeight then throw NullPointerException.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

// 精灵池中的一格，持有一张图片。
final class Sprite
{
  Image image = null;

  /**
   * 从 jar 的资源中读入图片；读不到时 image 为 null，drawSprite 不绘制它。
   */
  void load( String name )
  {
    try
    {
      image = Image.createImage( "/" + name );
    }
    catch( IOException e )
    {
      reset();
    }
  }

  void reset()
  {
    image = null;
  }

  int getWidth()
  {
    return image.getWidth();
  }

  int getHeight()
  {
    return image.getHeight();
  }
}
