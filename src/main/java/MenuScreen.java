// 主菜单：开始游戏或退出。
final class MenuScreen
  extends Screen
{
  private static final String[] items = { "开始游戏", "退出游戏" };

  int selected = 0;

  void render()
  {
    canvas.drawMenuList( items, selected );
  }

  void press( int key )
  {
    // Both moves wrap; adding length - 1 before the modulo steps back from 0 to 1 without going
    // negative.
    if( key == -1 )
      selected = ( selected + items.length - 1 ) % items.length;
    else if( key == -2 )
      selected = ( selected + 1 ) % items.length;
    else if( key == -6 )
    {
      // Index 0 starts a fresh round, and any other index exits.
      if( selected == 0 )
        canvas.screenManager.open( this, canvas.playScreen, true );
      else
        canvas.exitGame();
    }
  }
}
