// 画布上的一个屏幕：绘制自己并处理按键。
abstract class Screen
{
  // 绘制所用的画布，由 ScreenManager.open 交给屏幕。
  SmsGameCanvas canvas = null;

  /**
   * 屏幕被打开且要求重新开始时调用。
   */
  void start()
  {
  }

  abstract void render();

  abstract void press( int key );

  void release( int key )
  {
  }
}
