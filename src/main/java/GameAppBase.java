/*
 * MIDlet that shows a single game canvas and starts its game; pausing and destroying do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 游戏的 MIDlet，程序入口。
public class GameAppBase
  extends MIDlet
{
  private SmsGameCanvas canvas = null;

  /**
   * 第一次启动时创建主画布，设为当前屏幕并开始主线程。
   */
  protected void startApp()
  {
    // A repeated startApp keeps the first canvas.
    if( canvas == null )
    {
      canvas = new SmsGameCanvas( this );
      Display.getDisplay( this ).setCurrent( canvas );
      canvas.startGame();
    }
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp( boolean unconditional )
  {
  }
}
