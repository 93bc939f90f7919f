/*
 * Keeps one record per RMS store, and treats any record in the purchase store as the game being
 * unlocked.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// 用 RMS 保存游戏数据和永久权限的购买记录。
final class Storage
{
  // 购买永久权限后写入这个记录仓库。
  private static final String PURCHASE = "purchase";

  /**
   * 把四个值按大端序各存为 4 个字节。
   */
  static byte[] pack( int lives, int score, int timer, int balance )
  {
    int[] values = { lives, score, timer, balance };
    byte[] data = new byte[16];
    for( int i = 0; i < data.length; i++ )
      data[i] = (byte)( values[i / 4] >> ( 24 - 8 * ( i % 4 ) ) );
    return data;
  }

  /**
   * 把 data 存为记录仓库 name 中唯一的一条记录，替换以前的记录。
   */
  static void write( String name, byte[] data )
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore( name, true );
      // An empty store gets its first record, which RMS numbers 1; otherwise record 1 is
      // overwritten.
      if( store.getNumRecords() == 0 )
        store.addRecord( data, 0, data.length );
      else
        store.setRecord( 1, data, 0, data.length );
      store.closeRecordStore();
    }
    catch( RecordStoreException e )
    {
    }
  }

  /**
   * 购买完成：记下购买，永久解除试玩限制。
   */
  static void clear()
  {
    write( PURCHASE, new byte[]{ 1 } );
  }

  static boolean isUnlocked()
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore( PURCHASE, false );
      boolean unlocked = store.getNumRecords() > 0;
      store.closeRecordStore();
      return unlocked;
    }
    catch( RecordStoreException e )
    {
      // A missing store counts as locked, because opening with create false throws.
      return false;
    }
  }
}
