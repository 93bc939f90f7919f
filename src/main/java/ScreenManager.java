// 切换画布的当前屏幕。
final class ScreenManager
{
  private SmsGameCanvas canvas = null;

  void attach( SmsGameCanvas canvas )
  {
    this.canvas = canvas;
  }

  /**
   * 把 to 设为画布的当前屏幕；restart 为 true 时 to 重新开始。
   */
  void open( Screen from, Screen to, boolean restart )
  {
    to.canvas = canvas;
    if( restart )
      to.start();
    canvas.stateManager = to;
  }
}
